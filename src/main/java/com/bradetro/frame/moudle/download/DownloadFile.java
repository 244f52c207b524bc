/*
 * Downloads a file from a URL into a given directory as an RxJava Observable that does its network
 * and disk work on the io scheduler and delivers the resulting File on the Android main thread.
 * There are two naming schemes: the String hash of the URL plus a suffix the caller gives, or the
 * last file name of the URL. Each download first checks whether the target already exists with
 * exactly the byte length DownloadLogic reports for the URL, and if so emits it without fetching.
 * Otherwise it fetches into a temporary file in the same directory, copies that to the target and
 * deletes the temporary one. getUrlFile only looks up the hash-named file and does no network
 * work.
 */
package com.bradetro.frame.moudle.download;

import android.content.Context;

import com.bradetro.frame.utils.ContentUtil;
import com.bradetro.frame.utils.StorageUtils;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * msgDesc:下载文件业务
 */

public class DownloadFile {
    private static final String TAG = "DownloadFile";

    /**
     * 只判断本地文件长度是否大于0 无法判断本地文件的完整性
     *
     * @param url   url地址
     * @param mkPath 下载文件目录
     * @param suffix 下载文件后缀,带点.
     */
    public File getUrlFile(String url, String mkPath, String suffix) {
        // The name is the url's String hash in decimal plus suffix, so it can start with a minus
        // sign; for example, a hash of -12345 and a suffix of ".mp4" give "-12345.mp4".
        // saveUrl2file writes to the same name.
        File file = new File(mkPath, url.hashCode()+suffix);
        // A missing file also reports length 0, so both a missing file and an empty file give
        // null.
        if (file.length()>0) {
            return file;
        }
        return null;
    }
    /**
     * 根据url下载文件
     *
     * @param context 上下文
     * @param url 下载url
     * @param mkPath 下载文件目录
     * @param suffix 下载文件后缀,带点.
     */
    public Observable<File> saveUrl2file(Context context, String url, String mkPath, String suffix) {
        //observeOn更改的是它下面的代码的线程。所以如果是一个以上的过滤（map()）和一个线程（subscribeOn()），您可以有Io之前，计算后，IO下面。
        return Observable.just(url).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(String s) throws Exception {
                // flatMap calls apply on the io thread chosen by the observeOn above, and create
                // runs subscribe synchronously there, so the length check and the fetch stay off
                // the main thread.
                return Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        String url = s;
                        File file = new File(mkPath, url.hashCode()+suffix);
                        // This stays 0 when the target does not exist, and a 0 from getFileLength
                        // is treated as an unknown length; in both cases the size check after the
                        // fetch is skipped.
                        int contentLength = 0;
                        if (file.exists()) {
                            // A DownloadLogic is made only when a target already exists, so a
                            // first download makes no extra length request.
                            DownloadLogic downloadLogic = new DownloadLogic();
                            contentLength = downloadLogic.getFileLength(url);
                            if (contentLength != 0) {
                                // Only an exact byte-length match counts as already downloaded;
                                // the file is then emitted and the remote fetch is skipped.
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

                            // The temporary name uses the URL object's hash instead of the string
                            // hash, and "-tmp" before the suffix means it can never equal the
                            // target's digits-only name.
                            File tmpFile = new File(mkPath, fileUrl.hashCode()+"-tmp" + suffix);
                            // Writing to the temporary file first leaves the target untouched if
                            // the fetch fails partway; copyURLToFile creates missing parent
                            // directories and overwrites an earlier temporary file.
                            FileUtils.copyURLToFile(fileUrl, tmpFile);
                            LogDebugUtil.d(TAG,"completed" + tmpFile);
                            // This fails only when a nonzero expected length is known and differs;
                            // for example, 1000 bytes expected but 998 fetched emits an error and
                            // the target is not replaced.
                            if (tmpFile.length() != contentLength && 0 != contentLength) {
                                emitter.onError(new Exception("download error size no same url = " + fileUrl));
                                return;
                            }
                            //把临时文件拷贝为目标文件,并删除临时文件
                            FileUtils.copyFile(tmpFile, file);
                            StorageUtils.getFilesAuthority777(context, file);
                            // If forceDelete throws, the catch below emits an error even though
                            // the target has already been written.
                            FileUtils.forceDelete(tmpFile);
                            emitter.onNext(file);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure, including a malformed url, is reported as a new
                            // Exception carrying only the url; the cause is only printed and
                            // logged.
                            emitter.onError(new Exception("download error url = " + s));
                            LogDebugUtil.w(TAG,"error " + e);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据url文件名 下载文件
     *
     * @param context 上下文
     * @param url 下载url
     * @param mkPath 下载文件目录
     */
    public Observable<File> saveUrl2fileUseName(Context context, String url, String mkPath) {
        //observeOn更改的是它下面的代码的线程。所以如果是一个以上的过滤（map()）和一个线程（subscribeOn()），您可以有Io之前，计算后，IO下面。
        return Observable.just(url).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(String s) throws Exception {
                return Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        String url = s;
                        // The target is named by ContentUtil's last file name of the url with no
                        // suffix added, so two urls ending in the same name share one target.
                        File file = new File(mkPath, "" +  ContentUtil.getUrlLastFileName(url));
                        int contentLength = 0;
                        if (file.exists()) {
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

                            // "-tmp" is appended after the whole name, so "a.apk" is fetched into
                            // "a.apk-tmp".
                            File tmpFile = new File(mkPath, ContentUtil.getUrlLastFileName(url) +"-tmp" + "");
                            FileUtils.copyURLToFile(fileUrl, tmpFile);
                            LogDebugUtil.d(TAG,"completed" + tmpFile);
                            if (tmpFile.length() != contentLength && 0 != contentLength) {
                                emitter.onError(new Exception("download error size no same url = " + fileUrl));
                                return;
                            }
                            //把临时文件拷贝为目标文件,并删除临时文件
                            FileUtils.copyFile(tmpFile, file);
                            StorageUtils.getFilesAuthority777(context, file);
                            FileUtils.forceDelete(tmpFile);
                            emitter.onNext(file);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(new Exception("download error url = " + s));
                            LogDebugUtil.w(TAG,"error " + e);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
