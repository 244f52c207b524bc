/*
 * Builds and verifies a two-byte little-endian additive checksum: getCsSum produces it, and
 * checkCsSum compares it with a frame's last two bytes.
 */
package com.zenderio.blelogic.utils;

/**
 * 校验和计算
 *
 */
public class BleCsCheckUtil {
    private static final String TAG = "BleCsCheckUtil";

    /**
     * 校验和计算
     * 0-n的字节依次累加，结果低位在前、高位在后
     */
    public static byte[] getCsSum(byte[] values) {
        int csSum = 0;
        for (int i = 0; i < values.length; i++) {
            // Masking makes each byte count as 0-255, so a byte of -1 adds 255.
            csSum += values[i] & 0xff;
        }
        // Only the low 16 bits are kept; for main's input the sum 428 (0x01AC) gives {0xAC, 0x01}.
        return new byte[] {
                (byte) (csSum & 0xff),
                (byte) (csSum >> 8 & 0xff) };
    }

    /**
     * 校验和检查，最后两个字节为校验和
     */
    public static boolean checkCsSum(byte[] values) {
        // Null input and frames of four bytes or fewer are accepted without any check.
        if (values == null || values.length <= 4) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < values.length - 2; i++) {
            sum += values[i] & 0xff;
        }
        int csSum = (values[values.length - 2] & 0xff) | (values[values.length - 1] & 0xff) << 8;// 低位在前
        if (sum != csSum) {
            BleLogUtil.e(TAG, "sum != csSum   sum=" + sum + " scSum=" + csSum);
            return false;
        }
        return true;
    }


    public static void main(String[] args) {
        byte[] src = new byte[] { 115, 1, 4, 89, 29, 66, 124 };
        byte[] csSum = getCsSum(src);
        System.out.println("---" + Conversion.BytetohexString(csSum));
    }
}
