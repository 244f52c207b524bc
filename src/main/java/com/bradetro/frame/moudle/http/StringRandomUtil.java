/*
 * Builds random strings of letters and digits, and a token made of the current time in
 * milliseconds plus three random characters, placed between a fixed prefix and suffix.
 */
package com.bradetro.frame.moudle.http;

import java.util.Random;

public class StringRandomUtil {

    private static final String TAG = "devicesso";

    /**
     * 获取一定长度的随机字符串
     *
     * @param length 指定字符串长度
     * @return 一定长度的字符串
     */
    public static String getStringRandom(int length) {

        // A length of zero or less skips the loop and returns an empty string.
        String val = "";
        Random random = new Random();

        //参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {

            // Letter or digit with even odds; a letter adds 0–25 to 65 ('A') or 97 ('a').
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }

        return val;
    }


    public static String getDeviceSSo() {
        // For time 123 and random part a7Q, the token is athenax123a7Qxladon.
        String s = System.currentTimeMillis() + "" + getStringRandom(3);

        return "athenax"+s+"xladon";
    }

    public static void main(String[] args) {
        System.out.println(getDeviceSSo());
    }

}
