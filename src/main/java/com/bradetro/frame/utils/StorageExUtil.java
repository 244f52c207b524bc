package com.bradetro.frame.utils;

import android.content.Context;

import java.io.File;

public class StorageExUtil {

    /**
     * The app's root directory on shared storage (its external files directory, or the internal
     * one when that is missing), without a trailing separator.
     */
    public static String getPublicRootDir(Context context) {
        File dir = StorageUtils.isExternalStorageWritable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
