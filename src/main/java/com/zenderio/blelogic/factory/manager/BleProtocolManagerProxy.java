/*
 * Wraps another protocol manager and forwards each call to it, guarding every call with a null
 * check on the wrapped instance. When no manager is set, methods that return a value give null and
 * respClearJumpHistoryList does nothing. Callers must therefore handle null frames, events, lists
 * and versions. The check runs on each call rather than once, because the field is neither final
 * nor private and can be reassigned from within the package.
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

public class BleProtocolManagerProxy implements BleIProtocolManager {
    /**
     * May be null; the constructor accepts a null argument without complaint.
     */
    BleIProtocolManager manager;
    public BleProtocolManagerProxy(BleIProtocolManager manager){
        this.manager=manager;
    }
    @Override
    public byte[] reqSendClockGetHistory() {
        if(manager!=null){
            return manager.reqSendClockGetHistory();
        }
        return null;
    }
    @Override
    public byte[] reqUpdateCount() {
        if(manager!=null){
            return manager.reqUpdateCount();
        }
        return null;
    }

    @Override
    public byte[] reqUpdateCountWidthShake(int timer) {
        if(manager!=null){
            return manager.reqUpdateCountWidthShake(timer);
        }
        return null;
    }

    @Override
    public byte[] reqReadyCount() {
        if(manager!=null){
            return manager.reqReadyCount();
        }
        return null;
    }

    @Override
    public byte[] reqEndCount() {
        if(manager!=null){
            return manager.reqEndCount();
        }
        return null;
    }

    @Override
    public byte[] reqNumLed(byte num) {
        if(manager!=null){
            // Without a manager this gives null, whereas BleProtocolManagerDYL answers with an
            // empty array, so callers may see either result.
            return manager.reqNumLed(num);
        }
        return null;
    }

    @Override
    public byte[] reqSendCmdData(byte[] dataValues) {
        if(manager!=null){
            return manager.reqSendCmdData(dataValues);
        }
        return null;
    }
    @Override
    public byte[] reqPause() {
        // The pause call carries no timer here; the wrapped manager supplies it.
        if(manager!=null){
            return manager.reqPause();
        }
        return null;
    }

    @Override
    public byte[] reqEffectShake(int deviation) {
        if(manager!=null){
            // The deviation is handed on unchanged; its effect depends on the wrapped manager.
            return manager.reqEffectShake(deviation);
        }
        return null;
    }

    @Override
    public byte[] reqEffectNoShake() {
        if(manager!=null){
            return manager.reqEffectNoShake();
        }
        return null;
    }

    @Override
    public byte[] reqSpace() {
        if(manager!=null){
            return manager.reqSpace();
        }
        return null;
    }

    @Override
    public byte[] reqAckOk(byte[]current) {
        if(manager!=null){
            return manager.reqAckOk(current);
        }
        return null;
    }

    @Override
    public byte[] reqAckError() {
        if(manager!=null){
            return manager.reqAckError();
        }
        return null;
    }

    @Override
    public BleHareInfoEvent parceHareInfEvent(byte[] DataValues) {
        if(manager!=null){
            // Parse results are forwarded unchanged; the proxy keeps no state beyond the wrapped
            // manager.
            return manager.parceHareInfEvent(DataValues);
        }
        return null;
    }

    @Override
    public BleHistoryJumpEvent parceHistoryJumpEvent(byte[] DataValues) {
        if(manager!=null){
            return manager.parceHistoryJumpEvent(DataValues);
        }
        return null;
    }

    @Override
    public BleHistoryStepEvent parceHistoryStepEvent(byte[] DataValues) {
        if(manager!=null){
            return manager.parceHistoryStepEvent(DataValues);
        }
        return null;
    }

    @Override
    public BleHistoryEndEvent parceHistoryEndEvent(byte[] DataValues) {
        if(manager!=null){
            return manager.parceHistoryEndEvent(DataValues);
        }
        return null;
    }

    @Override
    public BleCountNormalEvent parceCountNormalEvent(byte[] DataValues) {
        if(manager!=null){
            return manager.parceCountNormalEvent(DataValues);
        }
        return null;
    }

    @Override
    public BleCountLastEvent parceCountLastEvent(byte[] DataValues) {
        if(manager!=null){
            return manager.parceCountLastEvent(DataValues);
        }
        return null;
    }

    @Override
    public BleCountReadyEvent parceCountReadyEvent(byte[] DataValues) {
        if(manager!=null){
            return manager.parceCountReadyEvent(DataValues);
        }
        return null;
    }

    @Override
    public BleForceReadyEvent parceForceReadyEvent(byte[] DataValues) {
        if(manager!=null){
            return manager.parceForceReadyEvent(DataValues);
        }
        return null;
    }

    @Override
    public List<BleHistoryJumpEvent> getJumpHistoryList() {
        // The same null guard, written as a conditional; the list is the wrapped manager's own and
        // is not copied here.
        return manager != null ? manager.getJumpHistoryList() : null;
    }

    @Override
    public void respClearJumpHistoryList() {
        // With no manager the clear is silently skipped, and getJumpHistoryList returns null in
        // that state.
        if(manager!=null){
            manager.respClearJumpHistoryList();
        }
    }

    @Override
    public String getLoopVersion() {
        if(manager!=null){
            return manager.getLoopVersion();
        }
        // A null version shows that no manager is set, since BleProtocolManagerDYL always returns
        // a non-null tag.
        return null;
    }

    @Override
    public byte[] reqLed(byte num) {
        // Follows the same guard, so an absent manager yields null rather than an empty frame.
        if(manager!=null){
            return manager.reqLed(num);
        }
        return null;
    }
}
