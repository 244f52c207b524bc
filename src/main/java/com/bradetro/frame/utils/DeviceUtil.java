/*
 * Reads build constants and screen size into an ordered map. getDeviceInfoS flattens that same
 * map, so both forms carry the same keys in the same order.
 */
package com.bradetro.frame.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtil {

    /**
     * Language and country of the current locale, e.g. "zh-CN".
     */
    public static String getLangAndCountry(Context context) {
        // The country is empty for a language-only locale, giving e.g. "en-" for plain English.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Hardware and system facts of this device, in a form Gson writes as a JSON object.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A LinkedHashMap keeps insertion order, so keys appear as put here, both in the JSON and
        // in the one-line form.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("device", Build.DEVICE);
        info.put("hardware", Build.HARDWARE);
        // SUPPORTED_ABIS is ordered by preference. Only the first entry is kept, and "" when the
        // list is empty.
        info.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        info.put("release", Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        // Current display size in pixels, width first, e.g. "1080x2340".
        info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        return info;
    }

    /**
     * getDeviceInfo as one line: "key=value;key=value".
     */
    public static String getDeviceInfoS(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : getDeviceInfo(context).entrySet()) {
            // The separator goes before every entry except the first, so the line has no trailing
            // ';'.
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
