/*
 * Declares two nested contracts for one device protocol. Response turns received byte arrays into
 * typed events, and Request builds outgoing command byte arrays, some of which take a timer or
 * deviation value.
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

public interface BleCmd {

    /**
     * Each parse method takes one raw frame; clearJumpHistoryList resets the jump history the
     * implementer has gathered.
     */
    interface Response{
        BleHareInfoEvent parceHareInfEvent(byte[] DataValues);
        BleHistoryJumpEvent parceHistoryJumpEvent(byte[] DataValues);
        BleHistoryStepEvent parceHistoryStepEvent(byte[] DataValues);
        BleHistoryEndEvent parceHistoryEndEvent(byte[] DataValues);
        BleCountNormalEvent parcePkNormalEvent(byte[] DataValues);
        BleCountLastEvent parcePkLastEvent(byte[] DataValues);
        BleCountReadyEvent parcePkReadyEvent(byte[] DataValues);
        BleForceReadyEvent parceForceReadyEvent(byte[] DataValues);
        void clearJumpHistoryList();
    }

    interface Request{
        byte[] reqEndCount();
        /**
         * Unlike the other request methods, this one returns an int rather than a frame.
         */
        int reqSendCmdData(byte[] dataValues);
        byte[]  getTemperature();
        byte[] reqSendClockGetHistory();
        byte[] reqUpdateCount(int timer);
        byte[] reqUpdateCountWidthShake(int timer);
        byte[] reqReadyCount();
        byte[] reqPause(int timer);
        byte[] reqEffect(int deviation);
        byte[] reqSpace();
        byte[] reqAckRetry();
        /**
         * Takes the next frame, while reqAckRetry takes no argument.
         */
        byte[] reqAckOk(byte[] next);
    }
}
