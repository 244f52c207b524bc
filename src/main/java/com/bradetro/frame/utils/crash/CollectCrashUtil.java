/*
 * One process-wide collector. collectDeviceInfo fills a map of facts, and each
 * saveCrashInfoTo1File call appends the time, those facts and the stack trace as one block to the
 * same file. Saving before collecting still writes the time and the trace, just without the facts.
 * Any value that cannot be read is skipped on its own, and a failed write shows up as a false
 * return.
 */
package com.bradetro.frame.utils.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects the app version and the Build fields, then appends them with the stack trace to one
 * crash file, crash/crash.txt under the app's files directory.
 */
public class CollectCrashUtil {
    private static final CollectCrashUtil INSTANCE = new CollectCrashUtil();
    /**
     * Insertion order is kept, so a report lists the version first and then the Build fields.
     * Collecting again overwrites the same keys instead of adding new ones.
     */
    private final Map<String, String> infos = new LinkedHashMap<>();

    public static CollectCrashUtil getInstance() {
        return INSTANCE;
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            infos.put("versionName", String.valueOf(pi.versionName));
            infos.put("versionCode", String.valueOf(pi.versionCode));
        } catch (Exception ignored) {
        }
        // Reads every declared static field of Build by reflection, so the set of keys follows the
        // platform version.
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                // Array fields such as SUPPORTED_ABIS are joined with commas, because
                // String.valueOf on an array prints only its type and hash.
                infos.put(field.getName(), value instanceof String[] ? String.join(",", (String[]) value) : String.valueOf(value));
            } catch (Exception ignored) {
            }
        }
    }

    public static File getCrashFile(Context context) {
        return new File(new File(context.getFilesDir(), "crash"), "crash.txt");
    }

    public boolean saveCrashInfoTo1File(Context context, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append('\n');
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // The printed trace already ends with a newline, so this extra one leaves a blank line
        // between crash blocks.
        sb.append(writer).append('\n');
        File file = getCrashFile(context);
        // The crash directory may not exist yet; mkdirs does nothing when it already does.
        file.getParentFile().mkdirs();
        // Passing true makes FileWriter append, so earlier crashes stay in the file and it grows
        // with each one.
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(sb.toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
