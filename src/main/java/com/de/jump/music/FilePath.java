/*
 * Builds the app's storage paths under one base folder. The base is the app's external Downloads
 * directory when external storage is writable, otherwise the internal files directory. The
 * picture, apk, patch and Oad getters, and the one-argument course getter, create their folder if
 * it is missing. The other course lookups return null when the folder does not exist. getLastName
 * and getVideoLocalPath turn a download URL into a course folder name and resolve a local video
 * file within it.
 */
package com.de.jump.music;

import android.os.Environment;
import android.text.TextUtils;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.bradetro.frame.utils.ContentUtil;
import com.bradetro.frame.utils.StorageUtils;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

import java.io.File;

public class FilePath {
    private static final String TAG = "FilePath";

    /**
     * The base is re-evaluated on every call, so the result can change if storage becomes writable
     * or unwritable between calls.
     */
    public static File getFilePath() {
        if (StorageUtils.isExternalStorageWritable()) {
            LogDebugUtil.d(TAG, "ExternalStorageWritable --->yes");
            return BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        LogDebugUtil.d(TAG, "ExternalStorageWritable --->no");
        return BaseApplication.getInstance().getFilesDir();
    }

    public static String getImgSavePath() {
        String path = getFilePath().getPath() + File.separator + "picture";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    //背景音乐路径
    public static String getBgMusicFilePath() {
        // Only builds the string, without creating the folder; the trailing slash lets callers
        // append a file name directly.
        return getFilePath().getPath() + "/bgmusic/";
    }

    public static String getVideoCourseZipPath() {
        return getFilePath().getPath() + "/course/";
    }

    /**
     * Unlike the one-argument overload, it never creates the folder; null tells the caller that no
     * course has been stored yet.
     */
    public static String getVideoCourseZipPathNoMk() {
        String path = getFilePath().getPath() + "/course/";
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }
        return path;
    }
    /**
     * Creates course/<name>/ on demand, so callers can write extracted course files into it
     * straight away.
     */
    public static String getVideoCourseZipPath(String name) {
        String path = getFilePath().getPath() + "/course/" + name + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Probe-only lookup used by getVideoLocalPath; a missing folder yields null rather than a new
     * folder.
     */
    private static String getVideoCourseZipPathForActionDetail(String name, String actionName) {
        String path = getFilePath().getPath() + "/course/" + name + File.separator + actionName + File.separator;
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }
        return path;
    }

    /**
     * Public counterpart with the same path and the same return of null when the folder is
     * missing.
     */
    public static String getVideoCourseZipPath(String coursename, String actionName) {
        String path = getFilePath().getPath() + "/course/" + coursename + File.separator + actionName + File.separator;
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }
        return path;
    }

    public static String getLastName(String url) {
        if (!ContentUtil.isValid(url)) {
            return null;
        }

        // With no slash in the string, nothing can be taken as a name, so the result is null.
        int lastIndex = url.lastIndexOf("/");
        if (lastIndex < 0) {
            return null;
        }

        String fileName = url.substring(lastIndex + 1);
        fileName = fileName.contains(".zip") ? fileName.substring(0, fileName.indexOf(".")) : fileName;
        return fileName;
    }

    /**
     * For course "c", def ".../jump.zip" and actionUrl ".../a.mp4", it first tries
     * course/c/jump/video/a.mp4. If that folder is missing it tries course/c/video/a.mp4. It
     * returns the path only if the file exists, otherwise null.
     */
    public static String getVideoLocalPath(String coursename, String actionUrl, String def) {
        String videoName = getLastName(actionUrl);

        String videoPath = getVideoCourseZipPathForActionDetail(coursename, getLastName(def) + File.separator + "video");
        String localUrl = null;
        // 没有动作目录时退回课程下的 video 目录
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = getVideoCourseZipPathForActionDetail(coursename, "video");
        }

        if (ContentUtil.isValid(videoPath)) {
            localUrl = videoPath + videoName;
            if (fileExists(localUrl)) {
                return localUrl;
            }
        }

        return null;
    }

    public static String getApkPath() {
        String path = getFilePath().getPath() + "/apk/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static boolean fileExists(String url) {
        File file = new File(url);
        if (file.exists()) {
            return true;
        }
        return false;
    }


    /**
     * 获取补丁下载路径
     */
    public static String getDownLoadPatch() {
        // Returned without a trailing separator, unlike the course and apk paths, so callers must
        // add their own before a file name.
        String path = getFilePath().getPath() + File.separator + "patch";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取下载Oad路径
     */
    public static String getDownLoadOadPath() {
        // Same create-if-missing pattern as the patch folder, also without a trailing separator.
        String path = getFilePath().getPath() + File.separator + "Oad";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
