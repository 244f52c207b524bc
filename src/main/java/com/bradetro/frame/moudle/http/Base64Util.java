/*
 * Base64-encodes text on one line, reading its bytes with the platform default charset.
 */
package com.bradetro.frame.moudle.http;

import android.util.Base64;

public class Base64Util {


    public static String getBase64(String text) {
       return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
