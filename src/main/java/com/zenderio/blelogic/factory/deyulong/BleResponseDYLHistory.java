package com.zenderio.blelogic.factory.deyulong;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static decoders for one history record whose fields are packed BCD: each nibble is one decimal
 * digit, high nibble first.
 */
public class BleResponseDYLHistory {
    /**
     * 解析开始时间。
     * */
    public static Date startTime(byte[] bytes){
        // Byte 1 carries only the last two year digits, so the century is fixed to "20". Bytes 1
        // to 6 give year, month, day, hour, minute and second.
        String year="20";
        year+=((bytes[1]&0xFF)>>4);
        year+=(bytes[1]&0xFF&0x0F);
        year+="-";
        year+=((bytes[2]&0xFF)>>4);
        year+=(bytes[2]&0xFF&0x0F)+"-";
        year+=((bytes[3]&0xFF)>>4);
        year+=(bytes[3]&0xFF&0x0F)+" ";
        year+=((bytes[4]&0xFF)>>4);
        year+=(bytes[4]&0xFF&0x0F)+":";
        year+=((bytes[5]&0xFF)>>4);
        year+=(bytes[5]&0xFF&0x0F)+":";
        year+=((bytes[6]&0xFF)>>4);
        year+=(bytes[6]&0xFF&0x0F);
        // A nibble above 9 prints as two characters and misaligns the text. Any ParseException is
        // printed and null is returned.
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return bartDateFormat.parse(year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 解析结束时间。
     * */
    public static Date endTime(byte[] bytes){
        // Same layout as startTime, read from bytes 11 to 16.
        String year="20";
        year+=((bytes[11]&0xFF)>>4);
        year+=(bytes[11]&0xFF&0x0F);
        year+="-";
        year+=((bytes[12]&0xFF)>>4);
        year+=(bytes[12]&0xFF&0x0F)+"-";
        year+=((bytes[13]&0xFF)>>4);
        year+=(bytes[13]&0xFF&0x0F)+" ";
        year+=((bytes[14]&0xFF)>>4);
        year+=(bytes[14]&0xFF&0x0F)+":";
        year+=((bytes[15]&0xFF)>>4);
        year+=(bytes[15]&0xFF&0x0F)+":";
        year+=((bytes[16]&0xFF)>>4);
        year+=(bytes[16]&0xFF&0x0F);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return bartDateFormat.parse(year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 跳绳总数。
     * */
    public static int getJumpCount(byte[] bytes){
        // Five digits: the low nibble of byte 8, then both nibbles of bytes 9 and 10. For example,
        // 0x?1, 0x23, 0x45 gives 12345.
        String year=(bytes[8]&0xFF&0x0F)+"";
        year+=((bytes[9]&0xFF)>>4);
        year+=(bytes[9]&0xFF&0x0F);
        year+=((bytes[10]&0xFF)>>4);
        year+=(bytes[10]&0xFF&0x0F);
        return Integer.parseInt(year);
    }
    /**
     * 温度。
     * */
    public static int getTemperature(byte[] bytes){
        // Three digits: both nibbles of byte 7, then the high nibble of byte 8. For example, 0x25,
        // 0x3? gives 253.
        String year=((bytes[7]&0xFF)>>4)+"";
        year+=(bytes[7]&0xFF&0x0F);
        year+=((bytes[8]&0xFF)>>4);
        return Integer.parseInt(year);
    }
}
