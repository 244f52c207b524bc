/*
 * Implements the protocol layer for one device family by delegating to a request builder and a
 * response parser, both created in the constructor. Most req methods forward to the builder and
 * fill in fixed values where the interface takes fewer arguments. The parce methods forward to the
 * parser under its own method names. The jump history list lives in the parser and is reached
 * through it.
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
import com.zenderio.blelogic.factory.deyulong.BleRequestDYLImpl;
import com.zenderio.blelogic.factory.deyulong.BleResponceDYLImpl;
import com.zenderio.blelogic.operate.BleExService;

import java.util.List;

public class BleProtocolManagerDYL implements BleIProtocolManager {
    BleRequestDYLImpl request;
    BleResponceDYLImpl responce;
    BleExService service;
    public BleProtocolManagerDYL(BleExService bleExService) {
        // The builder must exist before the parser, because the parser is constructed with it.
        service = bleExService;
        request=new BleRequestDYLImpl(service);
        responce=new BleResponceDYLImpl(request);
    }
    @Override
    public byte[] reqUpdateCount() {
        // Uses a fixed timer of 60 because the interface method takes none.
        return request.reqUpdateCount(60);
    }

    @Override
    public byte[] reqUpdateCountWidthShake(int timer) {
        return request.reqUpdateCountWidthShake(timer);
    }

    @Override
    public byte[] reqSendClockGetHistory() {
        return request.reqSendClockGetHistory();
    }

    @Override
    public byte[] reqSendCmdData(byte[] dataValues) {
        return null;
    }

    @Override
    public byte[] reqEndCount() {
        return request.reqEndCount();
    }

    @Override
    public byte[] reqReadyCount() {
        return request.reqReadyCount();
    }

    @Override
    public byte[] reqNumLed(byte num) {
        return new byte[0];
    }

    @Override
    public byte[] reqLed(byte num) {
        return new byte[0];
    }

    @Override
    public byte[] reqPause() {
        // reqPause also gets the fixed timer of 60.
        return request.reqPause(60);
    }

    @Override
    public byte[] reqEffectShake( int deviation) {
        // Shake and no-shake both go through reqEffect, with 1 here and 0 in reqEffectNoShake.
        return request.reqEffect(1);
    }

    @Override
    public byte[] reqEffectNoShake() {
        return request.reqEffect(0);
    }

    @Override
    public byte[] reqSpace() {
        return request.reqSpace();
    }

    @Override
    public byte[] reqAckError() {

        // An error acknowledgement is sent as the builder's retry frame.
        return request.reqAckRetry();
    }

    @Override
    public byte[] reqAckOk(byte[] next) {
        return request.reqAckOk(next);
    }

    @Override
    public BleHareInfoEvent parceHareInfEvent(byte[] DataValues) {
        return responce.parceHareInfEvent(DataValues);
    }

    @Override
    public BleHistoryJumpEvent parceHistoryJumpEvent(byte[] DataValues) {
        return responce.parceHistoryJumpEvent(DataValues);
    }

    @Override
    public BleHistoryStepEvent parceHistoryStepEvent(byte[] DataValues) {
        return responce.parceHistoryStepEvent(DataValues);
    }

    @Override
    public BleHistoryEndEvent parceHistoryEndEvent(byte[] DataValues) {
        return responce.parceHistoryEndEvent(DataValues);
    }

    @Override
    public BleCountNormalEvent parceCountNormalEvent(byte[] DataValues) {
        // The interface's Count events map to the parser's Pk methods, pairing normal, last and
        // ready by name.
        return responce.parcePkNormalEvent(DataValues);
    }

    @Override
    public BleCountLastEvent parceCountLastEvent(byte[] DataValues) {
        return responce.parcePkLastEvent(DataValues);
    }

    @Override
    public BleCountReadyEvent parceCountReadyEvent(byte[] DataValues) {
        return responce.parcePkReadyEvent(DataValues);
    }

    @Override
    public BleForceReadyEvent parceForceReadyEvent(byte[] DataValues) {
        return responce.parceForceReadyEvent(DataValues);
    }

    @Override
    public List<BleHistoryJumpEvent> getJumpHistoryList() {
        // Returns the parser's jumpEventList field itself, so the caller holds the same list
        // object the parser holds.
        return responce.jumpEventList;
    }

    @Override
    public void respClearJumpHistoryList() {
        responce.clearJumpHistoryList();
    }

    @Override
    public String getLoopVersion() {
        // Constant tag identifying this protocol implementation.
        return "loop1";
    }
}
