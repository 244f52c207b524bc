package com.bradetro.frame.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A file of the given name in the app's own files directory (external when mounted, else
     * internal); null when neither can be had.
     */
    public static File getPrivateFile(Context context, String name) {
        File dir = isExternalStorageWritable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir == null ? null : new File(dir, name);
    }

    /**
     * Makes the file readable, writable and executable by everyone (chmod 777).
     */
    public static boolean getFilesAuthority777(Context context, File file) {
        boolean r = file.setReadable(true, false);
        boolean w = file.setWritable(true, false);
        boolean x = file.setExecutable(true, false);
        return r && w && x;
    }
}
