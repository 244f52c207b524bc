/*
 * Shares the latest error tip through a static field; setEbusis replaces it and logs the new
 * value.
 */
package com.bradetro.frame.moudle.http;

import com.bradetro.frame.utils.log4j.LogDebugUtil;

public class NetErrorTip {

    private static String TAG = "NetErrorTip";

    public static String E_BUSIS;

    public static void setEbusis(String errorTip) {
        NetErrorTip.E_BUSIS = errorTip;
        LogDebugUtil.d(TAG, "errorTip = " + errorTip);
    }

}
