/*
 * Turns device frames into event objects: hardware info, history jump records, the history end
 * count, and the ready and force-ready signals, while the two count frames go to
 * BleResponceDYLCount. For history records it answers the device through bleRequest, acknowledging
 * a frame whose check byte matches and asking for a retry otherwise. Accepted records are appended
 * to jumpEventList, and lastJumpEvent holds the previous one so that a repeat arriving straight
 * after it is dropped. clearJumpHistoryList empties the list but keeps lastJumpEvent.
 */
package com.zenderio.blelogic.factory.deyulong;

import com.zenderio.blelogic.Event.BleCountLastEvent;
import com.zenderio.blelogic.Event.BleCountNormalEvent;
import com.zenderio.blelogic.Event.BleCountReadyEvent;
import com.zenderio.blelogic.Event.BleForceReadyEvent;
import com.zenderio.blelogic.Event.BleHareInfoEvent;
import com.zenderio.blelogic.Event.BleHistoryEndEvent;
import com.zenderio.blelogic.Event.BleHistoryJumpEvent;
import com.zenderio.blelogic.Event.BleHistoryStepEvent;
import com.zenderio.blelogic.factory.manager.BleCmd;
import com.zenderio.blelogic.utils.BleFormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BleResponceDYLImpl implements BleCmd.Response{

    /**
     * Sender for the ack and retry replies to history frames.
     */
    private BleRequestDYLImpl bleRequest;

    public BleResponceDYLImpl(BleRequestDYLImpl bleCmdSender){
        this.bleRequest = bleCmdSender;
    }

    byte[] lastSendData;

    @Override
    public BleHareInfoEvent parceHareInfEvent(byte[] validData) {

        // Frame: 0x0E, three battery digits in the low nibbles of bytes 1-3, firmware version in
        // byte 4.
        if(validData==null||validData.length<5||validData[0]!=0x0E){
            return null;
        }
        BleHareInfoEvent event = new BleHareInfoEvent();
        //电量由3位数字组成，按 x*300/255 换算
        String battery = "";
        battery+=(validData[1] & 0xF);
        battery+=(validData[2] & 0xF);
        battery+=(validData[3] & 0xF);
        int batteryNum;
        try{
            batteryNum = Integer.parseInt(battery.trim());
        }catch (Exception e){
            return null;
        }
        // Scales the raw reading by 300/255 in integer math: raw 90 gives 27000/255 = 105, passed
        // on as 1.05 and level 5 since 102 <= 105 < 108.
        batteryNum = (batteryNum *3*100 /255);

        event.battery = BleFormatUtil.formatD2(batteryNum*1f/100);
        //等级：0~6，分界为 93/96/99/102/105/108
        if(batteryNum<93){
            event.batteryLevel = 0;
        }
        else if(batteryNum<96){
            event.batteryLevel = 1;
        }
        else if(batteryNum<99){
            event.batteryLevel = 2;
        }
        else if(batteryNum<102){
            event.batteryLevel = 3;
        }
        else if(batteryNum<105){
            event.batteryLevel = 4;
        }
        else if(batteryNum<108){
            event.batteryLevel = 5;
        }
        else{
            event.batteryLevel = 6;
        }

        //版本用1字节表示
        float firmwarVer = ( (validData[4]&0xFF) * 1f / 10);
        event.firmwareVersionCode = BleFormatUtil.formatD1(firmwarVer);
        event.firmwareVersion = "V" + BleFormatUtil.formatD1(firmwarVer);

        return event;
    }

    /**
     * Every accepted record is added here until clearJumpHistoryList runs.
     */
    public List<BleHistoryJumpEvent> jumpEventList = new ArrayList<>();

    private BleHistoryJumpEvent lastJumpEvent = null;

    @Override
    public BleHistoryJumpEvent parceHistoryJumpEvent(byte[] validData) {

        if(validData==null){
            return null;
        }
        if (validData[0] == 0x0B) {
            // A record needs more than 18 bytes, and the XOR of bytes 0-16 must equal byte 17. The
            // device gets reqAckOk on a match; a short or mismatched frame gets reqAckRetry and
            // yields null.
            if (validData.length > 18){
                int parity = 0;
                for (int k = 0; k < 17; k++)
                    parity ^= validData[k];
                //校验结果
                if(parity == validData[17]){
                    bleRequest.reqAckOk(validData);
                }else{
                    bleRequest.reqAckRetry();
                    return null;
                }
            } else {
                //长度不够
                bleRequest.reqAckRetry();
                return null;
            }
            // Uses the default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            BleHistoryJumpEvent event = new BleHistoryJumpEvent();
            Date startTime = BleResponseDYLHistory.startTime(validData);
            // Times are kept as whole seconds since the epoch.
            event.startTime = startTime.getTime() / 1000;
            event.startTimeFormat = formatter.format(startTime);
            Date endTime = BleResponseDYLHistory.endTime(validData);
            event.endTime = endTime.getTime() / 1000;
            event.endTimeFormat = formatter.format(endTime);
            event.temperature = BleResponseDYLHistory.getTemperature(validData);
            event.jumpCount = BleResponseDYLHistory.getJumpCount(validData);
            // abs keeps the duration positive even if the end time precedes the start.
            event.runTimeSec = (int) Math.abs(event.endTime - event.startTime);

            //过滤大于8小时的记录
            if(event.runTimeSec>(3600*8)){
                // Records over 28800 seconds are dropped here, after the ack has already been
                // sent.
                return null;
            }

            //去掉重复项
            if (lastJumpEvent == null) {
                lastJumpEvent = event;
            }
            else{
                // Only the immediately preceding accepted record is compared, via
                // BleHistoryJumpEvent.equals; a repeat separated by another record is kept.
                if(lastJumpEvent.equals(event)){
                    return null;
                }
                lastJumpEvent = event;
            }
            jumpEventList.add(lastJumpEvent);
            return event;
        }
        return null;
    }

    @Override
    public BleHistoryStepEvent parceHistoryStepEvent(byte[] validData) {

        // Returns null for every input; neither case does anything.
        if(validData!=null){
            switch (validData[0]){
                case 0x0A: {
                    break;
                }
                case 0x0B: {
                    break;
                }
            }
        }
        return null;
    }

    @Override
    public BleHistoryEndEvent parceHistoryEndEvent(byte[] validData) {
        if(validData==null){
            return null;
        }
        // End frame: two 0x64 bytes, then the record count as two digits from the low nibbles of
        // bytes 2-3, e.g. 0x31 0x35 gives 15; at least 5 bytes are required.
        if ( validData.length > 4 && validData[0] == 0x64 && validData[1] == 0x64) {
            try{
                int itemCount = 0;
                String totalRecords = "";
                totalRecords+=(validData[2] & 0xF);
                totalRecords+=(validData[3] & 0xF);
                itemCount = Integer.parseInt(totalRecords.trim());
                BleHistoryEndEvent event = new BleHistoryEndEvent();
                event.itemCount = itemCount;
                return event;
            }
            catch (Exception e){
                return null;
            }

        }
        return null;
    }

    @Override
    public void clearJumpHistoryList() {
        // lastJumpEvent is left as is, so after clearing, a first record equal to it is still
        // dropped.
        jumpEventList.clear();
    }

    @Override
    public BleCountNormalEvent parcePkNormalEvent(byte[] data) {
        return BleResponceDYLCount.getPkNormalEvent(data);
    }

    @Override
    public BleCountLastEvent parcePkLastEvent(byte[] data) {
        return BleResponceDYLCount.getPkLastEvent(data);
    }

    @Override
    public BleCountReadyEvent parcePkReadyEvent(byte[] data) {//nk\r\n
        // Only the first four bytes are checked; longer arrays still match.
        if(data.length<4){
            return null;
        }
        if(data[0]==(byte)0x6e && data[1]==(byte)0x6b  && data[2]==0x0D && data[3]==0x0A){
                return new BleCountReadyEvent(true);
        }

        return null;
    }

    @Override
    public BleForceReadyEvent parceForceReadyEvent(byte[] data) {
        boolean isForceReady = false;
        // Arrays shorter than 7 bytes give null; longer ones match on their first seven bytes
        // alone.
        if(data.length<7){
            return null;
        }
        if((data[0] == (byte)0x6c && data[1] == (byte)0x6f
                && data[2] == (byte)0x6e && data[3] == (byte)0x67
                && data[4] == (byte)0x6b && data[5] == (byte)0x65
                && data[6] == (byte)0x79)){
            isForceReady = true;
        }
        if(isForceReady){
            return new BleForceReadyEvent();

        }
        return null;
    }
}
