/*
 * Decodes fields of a history record frame in which each byte holds two BCD digits, high nibble
 * first. The start and end timestamps come from bytes 1 to 6 and 11 to 16. Byte 7 and the high
 * half of byte 8 give a three-digit temperature. The low half of byte 8 and bytes 9 and 10 give a
 * five-digit jump count. Every method reads fixed offsets, so the array needs at least 17 bytes.
 */
package com.zenderio.blelogic.factory.deyulong;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BleResponseDYLHistory {
    /**
     * 解析开始时间。
     * */
    public static Date startTime(byte[] bytes){
        // The frame carries only two year digits, so the century is prefixed here before year,
        // month, day, hour, minute and second are appended.
        String dateText="20";
        dateText+=((bytes[1]&0xFF)>>4);
        dateText+=(bytes[1]&0xFF&0x0F);
        dateText+="-";
        dateText+=((bytes[2]&0xFF)>>4);
        dateText+=(bytes[2]&0xFF&0x0F)+"-";
        dateText+=((bytes[3]&0xFF)>>4);
        dateText+=(bytes[3]&0xFF&0x0F)+" ";
        dateText+=((bytes[4]&0xFF)>>4);
        dateText+=(bytes[4]&0xFF&0x0F)+":";
        dateText+=((bytes[5]&0xFF)>>4);
        dateText+=(bytes[5]&0xFF&0x0F)+":";
        dateText+=((bytes[6]&0xFF)>>4);
        dateText+=(bytes[6]&0xFF&0x0F);
        // Parsing uses the default time zone; malformed text makes this method print the stack
        // trace and return null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return dateFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 解析结束时间。
     * */
    public static Date endTime(byte[] bytes){
        // Same layout and failure handling as startTime, read from bytes 11 to 16.
        String dateText="20";
        dateText+=((bytes[11]&0xFF)>>4);
        dateText+=(bytes[11]&0xFF&0x0F);
        dateText+="-";
        dateText+=((bytes[12]&0xFF)>>4);
        dateText+=(bytes[12]&0xFF&0x0F)+"-";
        dateText+=((bytes[13]&0xFF)>>4);
        dateText+=(bytes[13]&0xFF&0x0F)+" ";
        dateText+=((bytes[14]&0xFF)>>4);
        dateText+=(bytes[14]&0xFF&0x0F)+":";
        dateText+=((bytes[15]&0xFF)>>4);
        dateText+=(bytes[15]&0xFF&0x0F)+":";
        dateText+=((bytes[16]&0xFF)>>4);
        dateText+=(bytes[16]&0xFF&0x0F);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return dateFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 跳绳总数。
     * */
    public static int getJumpCount(byte[] bytes){
        // Byte 8 is shared, because its high nibble belongs to the temperature. For bytes 8 to 10
        // of 0x01, 0x23 and 0x45 the digits form "12345" and the count is 12345.
        String digits=(bytes[8]&0xFF&0x0F)+"";
        digits+=((bytes[9]&0xFF)>>4);
        digits+=(bytes[9]&0xFF&0x0F);
        digits+=((bytes[10]&0xFF)>>4);
        digits+=(bytes[10]&0xFF&0x0F);
        return Integer.parseInt(digits);
    }
    /**
     * 温度。
     * */
    public static int getTemperature(byte[] bytes){
        // For bytes 7 and 8 of 0x36 and 0x51 the text is "365", giving 365.
        String digits=((bytes[7]&0xFF)>>4)+"";
        digits+=(bytes[7]&0xFF&0x0F);
        digits+=((bytes[8]&0xFF)>>4);
        return Integer.parseInt(digits);
    }
}
