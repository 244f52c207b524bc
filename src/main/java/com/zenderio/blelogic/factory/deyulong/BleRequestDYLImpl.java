/*
 * Builds the ASCII command frames sent to the rope, writes each through reqSendCmdData and returns
 * the bytes to the caller. Frames that carry a check byte store the XOR of their leading bytes in
 * a fixed slot. The ready, temperature and ack frames carry none, and reqEffect and reqSpace send
 * nothing and return null.
 */
package com.zenderio.blelogic.factory.deyulong;

import android.text.TextUtils;

import com.zenderio.blelogic.factory.manager.BleCmd;
import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.utils.BleLogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BleRequestDYLImpl implements BleCmd.Request{

    private String TAG = "ble_cmd";
    private BleExService service;

    public BleRequestDYLImpl(BleExService bleService){
        this.service = bleService;
    }

    @Override
    public byte[] reqSendClockGetHistory() {
        Calendar c = Calendar.getInstance();
        // Local time from the default time zone, 24-hour clock: 14 ASCII digits after 's', whatever
        // digits the phone's language writes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String dateString = "s" + formatter.format(c.getTime());
        // TextUtils.isEmpty(null) is true, so the else branch runs and '1' is appended.
        if(!TextUtils.isEmpty(null)){
            if((((String) null).equals("0"))) {
                dateString += "0";
            }
            else{
                dateString += "1";
            }
        }
        else{
            dateString += "1";
        }
        dateString += "1" + "\r\n";


        // The frame is 's', 14 digits, '1', '1', CR, LF: 19 bytes. The XOR of bytes 0-15
        // overwrites byte 16, the second '1'.
        byte[] cmdBuf = dateString.getBytes();

        int parity = 0;
        for (int i = 0; i < 16; i++) {
            parity ^= cmdBuf[i];
        }

        cmdBuf[16] = (byte) parity;
        reqSendCmdData(cmdBuf);
        return cmdBuf;
    }

    @Override
    public int reqSendCmdData(byte[] request) {
        // Returns -1 without a service, otherwise whatever the write returns.
        if(service!=null){
            return service.writeDataToDevice(request);
        }
        return -1;
    }

    @Override
    public byte[] reqUpdateCount(int sec) {
        byte[] cmdBuf = new byte[]{'o', 'e', 0x30, 0x30, 0x30, 0x30, 0x71, 0x0D, 0x0A};
        // ORing a digit into 0x30 gives its ASCII character, e.g. sec 45 yields '4' and '5'; only
        // 0-99 keeps both bytes digits. The XOR of bytes 0-5 then replaces the 0x71 in byte 6.
        cmdBuf[4] |= sec / 10;
        cmdBuf[5] |= sec % 10;
        byte parity = 0;
        for (int i = 0; i < 6; i++)
            parity = (byte) (parity ^ cmdBuf[i]);
        cmdBuf[6] = parity;
        reqSendCmdData(cmdBuf);
        return cmdBuf;
    }

    @Override
    public byte[] reqUpdateCountWidthShake(int sec) {
        // The sec argument is ignored.
        return reqUpdateCount(60);//固定倒计时00:60
    }

    @Override
    public byte[] reqReadyCount() {
        BleLogUtil.d(TAG+"_ready","reqReadyCount");
        // Fixed frame sent as is: no check byte is computed, so byte 6 stays 0x71.
        byte[] cmdBuf = new byte[]{'o', 'k', 0x30, 0x30, 0x36, 0x30, 0x71, 0x0D, 0x0A};
        reqSendCmdData(cmdBuf);
        return cmdBuf;

    }

    @Override
    public byte[] reqEndCount() {
        // Same bytes as reqUpdateCount(0).
        byte[] cmdBuf = new byte[]{'o', 'e', 0x30, 0x30, 0x30, 0x30, 0x71, 0x0D, 0x0A};
        byte parity = 0;
        for (int i = 0; i < 6; i++)
            parity = (byte) (parity ^ cmdBuf[i]);
        cmdBuf[6] = parity;
        reqSendCmdData(cmdBuf);
        return cmdBuf;
    }

    @Override
    public byte[] reqEffect(int effect) {
        return null;
    }

    @Override
    public byte[] reqSpace() {
        return null;
    }

    @Override
    public byte[] getTemperature() {
        byte[] cmdBuf = new byte[]{'b', 't', 'e','m', 0x0D, 0x0A};
        reqSendCmdData(cmdBuf);

        return cmdBuf;
    }

    @Override
    public byte[] reqAckRetry() {
        byte[] cmdBuf = new byte[]{'f', 0};
        reqSendCmdData(cmdBuf);

        return cmdBuf;
    }

    @Override
    public byte[] reqAckOk(byte[] validData) {
        // Echoes byte 17 of a history frame, the check byte parceHistoryJumpEvent has just
        // verified; validData needs at least 18 bytes.
        byte[] cmdBuf = new byte[]{'e', validData[17]};
        reqSendCmdData(cmdBuf);
        return cmdBuf;
    }

    @Override
    public byte[] reqPause(int sec) {
        // Like reqUpdateCount except that byte 2 is '1' rather than '0', e.g. sec 30 gives
        // '1','0','3','0' before the check byte.
        byte[] cmdBuf = new byte[]{'o', 'e', 0x31, 0x30, 0x30, 0x30, 0x71, 0x0D, 0x0A};
        cmdBuf[4] |= sec / 10;
        cmdBuf[5] |= sec % 10;
        byte parity = 0;
        for (int i = 0; i < 6; i++)
            parity = (byte) (parity ^ cmdBuf[i]);
        cmdBuf[6] = parity;
        reqSendCmdData(cmdBuf);
        return cmdBuf;
    }
}
