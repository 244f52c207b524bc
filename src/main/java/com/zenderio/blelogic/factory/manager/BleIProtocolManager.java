/*
 * Defines the protocol layer between the app and a device. The req methods return command frames
 * as byte arrays for the caller to send, and the parce methods turn received frames into typed
 * events. A jump history list collects parsed records until it is cleared.
 */
package com.zenderio.blelogic.factory.manager;

import com.zenderio.blelogic.Event.BleCountLastEvent;
import com.zenderio.blelogic.Event.BleCountNormalEvent;
import com.zenderio.blelogic.Event.BleCountReadyEvent;
import com.zenderio.blelogic.Event.BleForceReadyEvent;
import com.zenderio.blelogic.Event.BleHareInfoEvent;
import com.zenderio.blelogic.Event.BleHistoryEndEvent;
import com.zenderio.blelogic.Event.BleHistoryJumpEvent;
import com.zenderio.blelogic.Event.BleHistoryStepEvent;

import java.util.List;

public interface BleIProtocolManager {
    /**
     * Takes no timer, so the timer value is left to the implementation.
     */
    byte[] reqUpdateCount();
    byte[] reqSpace();
    byte[] reqUpdateCountWidthShake(int timer);
    byte[] reqSendClockGetHistory();
    byte[] reqSendCmdData(byte[] dataValues);
    byte[] reqEndCount();
    byte[] reqReadyCount();
    byte[] reqNumLed(byte num);
    byte[] reqLed(byte num);
    byte[] reqPause();
    byte[] reqEffectShake(int deviation);
    byte[] reqEffectNoShake();
    /**
     * The DYL implementation answers this with its retry frame.
     */
    byte[] reqAckError();
    byte[] reqAckOk(byte[] next);

    BleHareInfoEvent parceHareInfEvent(byte[] DataValues);
    BleHistoryJumpEvent parceHistoryJumpEvent(byte[] DataValues);
    BleHistoryStepEvent parceHistoryStepEvent(byte[] DataValues);
    BleHistoryEndEvent parceHistoryEndEvent(byte[] DataValues);
    BleCountNormalEvent parceCountNormalEvent(byte[] DataValues);
    BleCountLastEvent parceCountLastEvent(byte[] DataValues);
    BleCountReadyEvent parceCountReadyEvent(byte[] DataValues);
    BleForceReadyEvent parceForceReadyEvent(byte[] DataValues);
    /** The history records parsed since the last clear. */
    List<BleHistoryJumpEvent> getJumpHistoryList();
    void respClearJumpHistoryList();
    /**
     * Returns a fixed tag for each implementation, such as "loop1" from BleProtocolManagerDYL.
     */
    String getLoopVersion();
}
