package com.bradetro.frame.utils.path;

import android.content.Context;

import com.bradetro.frame.utils.StorageExUtil;

import java.io.File;

public class SdcardPath {

    /**
     * The app's storage root, ending with a separator so a file name can be appended.
     */
    public static String getSdCardPath(Context context) {
        return StorageExUtil.getPublicRootDir(context) + File.separator;
    }
}
