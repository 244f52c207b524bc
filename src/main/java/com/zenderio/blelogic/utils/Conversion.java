/*
 * Turns byte arrays into hex text separated by spaces, and packs unsigned 16-bit values from two
 * bytes or splits them back into two bytes.
 */
package com.zenderio.blelogic.utils;

/**
 * 说明: 字节转换
 */
public class Conversion {

    /**
     * e.g. {0x0E, 0x00, 0x08} gives "0E 00 08"; null gives "".
     */
    public static String BytetohexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 3);
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    public static short buildUint16(byte hi, byte lo) {
        // The 0xFF masks stop sign extension: hi 0x12 and lo 0xF4 give 0x12F4, where an unmasked
        // lo would fill the upper bits with ones.
        return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
    }

    public static byte loUint16(short v) {
        return (byte) (v & 0xFF);
    }

    public static byte hiUint16(short v) {
        return (byte) ((v >> 8) & 0xFF);
    }
}
