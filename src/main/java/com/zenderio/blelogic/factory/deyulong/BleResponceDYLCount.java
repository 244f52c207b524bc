/*
 * Parses the two 13-byte count frames: 'n','s' for a running count and 'n','e' for the final one,
 * both ending in CR LF at bytes 11-12. Each method reads five count digits from the low nibbles of
 * bytes 2-6 and three temperature digits from bytes 7-9. Byte 10 is left unread, and each method
 * returns null when the header or the trailer does not match.
 */
package com.zenderio.blelogic.factory.deyulong;

import com.zenderio.blelogic.Event.BleCountLastEvent;
import com.zenderio.blelogic.Event.BleCountNormalEvent;

public class BleResponceDYLCount {


    /**
     *
     * 以“ns”开头，“\r\n”结尾
     * 表示正常倒计时跳绳。
     第2~6字节是跳绳次数，每一个字节取低4位表示1位数字。
     第7~9字节是温度的3位数字。
     * @param validData
     * @return
     */
    public static BleCountNormalEvent getPkNormalEvent(byte[] validData){
        if(  validData[0]!= 'n'
                ||(validData.length<13)||
                validData[1] != 's'||
                validData[11] != 0x0D||validData[12] != 0x0A){
            return null;
        }

        String count = "";
        // Each low nibble is appended as a decimal string, so ASCII '0' to '9' give their digits;
        // parseInt then drops leading zeros, e.g. 00123 becomes 123.
        count+=(validData[2]&0xF);
        count+=(validData[3]&0xF);
        count+=(validData[4]&0xF);
        count+=(validData[5]&0xF);
        count+=(validData[6]&0xF);

        String temp = "";
        temp+=(validData[7]&0xF);
        temp+=(validData[8]&0xF);
        temp+=(validData[9]&0xF);

        int c = Integer.parseInt(count);
        //温度是3位数
        int t = Integer.parseInt(temp);
        BleCountNormalEvent event = new BleCountNormalEvent();
        event.count = c;
        event.temperature = t;
        return event;

    }

    /**
     * Same layout and steps as getPkNormalEvent, but the second byte must be 'e'.
     */
    public static BleCountLastEvent getPkLastEvent(byte[] validData){
        if(  validData[0]!= 'n'
                ||validData.length<13||
                validData[1] != 'e'||
                validData[11] != 0x0D||validData[12] != 0x0A){
            return null;
        }
        //n e v0 v1 v2 v3 v4 t0 t1 t2 x 0D 0A
        String count = "";
        count+=(validData[2]&0xF);
        count+=(validData[3]&0xF);
        count+=(validData[4]&0xF);
        count+=(validData[5]&0xF);
        count+=(validData[6]&0xF);

        String temp = "";
        temp+=(validData[7]&0xF);
        temp+=(validData[8]&0xF);
        temp+=(validData[9]&0xF);

        int c = Integer.parseInt(count);
        int t = Integer.parseInt(temp);
        BleCountLastEvent lastEvent = new BleCountLastEvent();
        lastEvent.count = c;
        lastEvent.temperature = t;
        return lastEvent;
    }

}
