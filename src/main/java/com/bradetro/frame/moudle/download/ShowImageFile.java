/*
 * Caches an image from a URL in app-private storage under the url's String hash plus ".png", using
 * the same steps of length check, temporary file and copy. saveUrl2file subscribes at once: the
 * check and the fetch run on the io scheduler, and the given Observer receives the File on the
 * main thread. getUrlFile looks up that cached file with no network work. The one-argument
 * saveUrl2file starts the download with an Observer that only logs success.
 */
package com.bradetro.frame.moudle.download;

import android.content.Context;

import com.bradetro.frame.utils.StorageUtils;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * msgDesc:下载文件业务
 */

public class ShowImageFile {
    private static final String TAG = "ShowImageFile";

    /**
     * 只判断本地文件长度是否大于0 无法判断本地文件的完整性
     */
    public static File getUrlFile(Context context, String url) {
        // This uses the same name saveUrl2file writes to, and the null check covers getPrivateFile
        // returning no file.
        File file = StorageUtils.getPrivateFile(context, url.hashCode() + ".png");
        if (file != null && file.length() > 0) {
            return file;
        }
        return null;
    }

    public static void saveUrl2file(Context context, final String url) {
        // This Observer drops errors, so a failed download gives the caller no signal.
        saveUrl2file(context, url, new Observer<File>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(File file) {
                LogDebugUtil.d(TAG,"file completed url = " + url);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void saveUrl2file(Context context, final String url, final Observer<File> subscriber) {
        // The subscribe call at the end starts the download when this method runs; it can only be
        // cancelled through the Disposable passed to subscriber.onSubscribe.
        Observable.just(url).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(String s) throws Exception {
                return Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        File file = StorageUtils.getPrivateFile(context, url.hashCode() + ".png");
                        int contentLength = 0;
                        // The cached file is reused only when it exists and exactly matches a
                        // nonzero length from DownloadLogic; otherwise the image is fetched again.
                        if (file != null && file.exists()) {
                            DownloadLogic downloadLogic = new DownloadLogic();
                            contentLength = downloadLogic.getFileLength(url);
                            if (contentLength != 0) {
                                if (file.length() == contentLength) {
                                    LogDebugUtil.i(TAG,"url = " + url + "   completed");
                                    emitter.onNext(file);
                                    emitter.onComplete();
                                    return;
                                }
                            }
                        }
                        try {
                            URL fileUrl = new URL(url);

                            // The temporary file is named by the URL object's hash with no suffix,
                            // so it cannot share the ".png" target's name.
                            File tmpFile = StorageUtils.getPrivateFile(context, fileUrl.hashCode() + "");
                            FileUtils.copyURLToFile(fileUrl, tmpFile);
                            LogDebugUtil.d(TAG,"completed" + tmpFile);
                            // While contentLength is still 0, as when no cached file existed, any
                            // fetched size is accepted.
                            if (tmpFile.length() != contentLength && 0 != contentLength) {
                                emitter.onError(new Exception("download error size no same url = " + fileUrl));
                                return;
                            }
                            FileUtils.copyFile(tmpFile, file);
                            StorageUtils.getFilesAuthority777(context, file);
                            FileUtils.forceDelete(tmpFile);
                            emitter.onNext(file);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(new Exception("download error url = " + url));
                            LogDebugUtil.w(TAG,"error " + e);
                        }
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
