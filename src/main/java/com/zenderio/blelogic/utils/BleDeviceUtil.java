package com.zenderio.blelogic.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 说明: 手机的标识与型号
 */
public class BleDeviceUtil {

    /**
     * ANDROID_ID of this phone (per app signing key and user).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * e.g. Xiaomi / HUAWEI
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Android version, e.g. "10"
     */
    public static String getMobileVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
