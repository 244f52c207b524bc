/*
 * Downloads a single file with one shared OkHttp client into a download_apk directory under the
 * public root dir that StorageExUtil returns, and reports progress, success and failure through
 * OnDownloadListener. get() lazily builds the one instance, whose constructor sets timeouts,
 * optional SSL settings from SSLFactory and a Stetho network interceptor. download enqueues the
 * request, streams the body into a file named from the url and calls the listener as bytes arrive.
 * clearOldApk empties that same directory.
 */
package com.bradetro.frame.moudle.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bradetro.frame.moudle.http.retrofit.SSLFactory;
import com.bradetro.frame.utils.StorageExUtil;
import com.bradetro.frame.utils.log4j.LogDebugUtil;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

public class DownloadUtil {

    /**
     * get() sets this on first use and returns it for every later call.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }


    /**
     * Removes everything inside download_apk but keeps the directory itself; a missing directory
     * is left alone and an IOException is only printed.
     */
    public static void clearOldApk(Context context) {
        String path = StorageExUtil.getPublicRootDir(context.getApplicationContext()) + File.separator + "download_apk";
        LogDebugUtil.d("DownloadUtil", "path= " + path);
        File file = new File(path);
        if (file.exists()) {
            try {
                FileUtils.cleanDirectory(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private DownloadUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A connect fails after 10 seconds, while each read or write on a large file may stall up
        // to 60 seconds before the call fails.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        SSLFactory.SslFactoryBean sSlFactoryBean = SSLFactory.getSSlFactoryBean();
        // Without an SslFactoryBean the builder keeps OkHttp's default TLS settings.
        if (sSlFactoryBean != null) {
            builder.sslSocketFactory(sSlFactoryBean.sslSocketFactory, sSlFactoryBean.trustManager);
        }
        builder.addNetworkInterceptor(new StethoInterceptor());
        okHttpClient = builder.build();
    }


    public void download(final Context context, final String url, final OnDownloadListener listener) {
        //删除原有文件或者文件夹
        try {
            // getDownloadDirPath creates the directory here if it is missing, and then the path is
            // removed; any failure is swallowed.
            File file = new File(getDownloadDirPath(context));
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
        final Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and both callbacks run on OkHttp's worker threads, so every
        // listener method is called off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                int code = response.code();
                // Only status 200 counts; any other code, including other 2xx codes, goes to
                // onDownloadFailed without the body being read.
                if (code != 200) {
                    listener.onDownloadFailed(new Exception("code = " + code));
                    return;
                }
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // getDownloadDirPath is called again here so the directory exists even if it
                    // was removed at the start of download.
                    File file = new File(getDownloadDirPath(context), getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The percentage is bytes so far over the content length, truncated; with
                        // a total of 4096, the first 2048-byte read gives 50. It is reported after
                        // every read, so the same value can repeat.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中
                        listener.onDownloading(progress);
                    }
                    // Success is reported only after the loop reaches end of stream; any exception
                    // in reading or writing goes to onDownloadFailed instead.
                    fos.flush();
                    //下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Close errors are ignored, so a failure on one stream still lets the other
                    // stream be closed.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }


    /**
     * Creates the directory if it is missing and returns its path either way; the result of mkdirs
     * is not checked.
     */
    private String getDownloadDirPath(Context context) {
        String dirPath = StorageExUtil.getPublicRootDir(context) + File.separator + "download_apk";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    private String getNameFromUrl(String url) {
        // This takes everything after the last slash, so ".../app-release.apk" gives
        // "app-release.apk" and a url with no slash is returned whole.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(fileName)) {
            // A name over 60 characters is replaced by its decimal String hash, with ".apk" kept
            // only when the name had it; any other extension is dropped.
            if (fileName.length() > 60) {
                //文件名过长时用哈希值代替,并保留apk后缀
                boolean isApk = fileName.endsWith(".apk");
                fileName = fileName.hashCode() + "";
                if (isApk) {
                    fileName = fileName + ".apk";
                }
            }
        }
        return fileName;
    }

    /**
     * Callbacks arrive on OkHttp threads, and onDownloading gets a whole percentage after each
     * buffer is written.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
