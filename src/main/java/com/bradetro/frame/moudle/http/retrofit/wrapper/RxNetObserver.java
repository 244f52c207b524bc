/*
 * RxJava observer that unpacks each RespTEntity item into HttpUserEx callbacks. onNext reports
 * cache origin and records an oversized server time offset. On S_SUCCESS it strips nulls from list
 * data and calls onLogicResponse; otherwise it calls onLogicFailure with the server code and
 * message. Every branch ends with onHttpCompleted. onError sends java.net exceptions to
 * onHttpFailure and all others to onLogicFailure with E_RX, then runs onComplete and
 * onHttpCompleted.
 */
package com.bradetro.frame.moudle.http.retrofit.wrapper;

import com.bradetro.frame.moudle.http.NetErrorTip;
import com.bradetro.frame.moudle.http.base.RespTEntity;
import com.bradetro.frame.moudle.http.wrapper.HttpFailListener;
import com.bradetro.frame.moudle.http.wrapper.HttpLogicStatus;
import com.bradetro.frame.moudle.http.wrapper.HttpUserEx;
import com.bradetro.frame.moudle.record.RecordManager;
import com.bradetro.frame.moudle.utlis.ModelUtil;
import com.bradetro.frame.utils.log4j.LoggerHttpUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

/**
 * 统一非用户操作错误类  得在流程最后添加一级（否则部分错误是无法捕获的）
 */
public abstract class RxNetObserver<T> extends HttpUserEx<T> implements Observer<RespTEntity<T>> {
    private String TAG = "net_error";
    private String Ebusis = NetErrorTip.E_BUSIS;

    public RxNetObserver() {
        super(null);
    }

    public RxNetObserver(HttpFailListener httpFailListener) {
        super(httpFailListener);
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own stream unless a subclass
     * overrides this.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }


    @Override
    public final void onError(Throwable e) {
        // The toString prefix matches any exception class in java.net, e.g. SocketTimeoutException
        // or UnknownHostException; javax.net SSL errors and parse errors take the logic path.
        if (e.toString().startsWith("java.net")) {
            onHttpFailure(e);
        } else {
            onLogicFailure(HttpLogicStatus.E_RX, Ebusis, e);
            LoggerHttpUtil.e(TAG, e);
        }
        // Rx never calls onComplete after onError, so it is invoked here to run the same end hook.
        onComplete();
        onHttpCompleted();
    }


    @Override
    public void onNext(RespTEntity<T> response) {
        if (response != null) {
            // on7Cache fires on every item, with false for live replies, so subclasses can reset
            // any cache state.
            if (response.is7cache) {
                on7Cache(true, response.isHttpError);
            } else {
                on7Cache(false, false);
            }
            // 健康检查
            if (ModelUtil.INSTANCE.getOffTime(response.time) > 60L) {
                //超过一分钟，可能时间比较离谱了
                RecordManager.INSTANCE.log(TAG, "服务端时间偏移超过1分钟= " + ModelUtil.INSTANCE.getOffTime(response.time));
            }
            int errno = HttpLogicStatus.E_SERVER_JSON_CODE;
            try {
                errno = response.getErrno();
            } catch (Exception e) {
            }
            try {
                if (errno == HttpLogicStatus.S_SUCCESS) {
                    // A getData failure escapes to the outer catch and is reported as
                    // E_JSON_PARSE.
                    T data = response.getData();
                    try {
                        // Removal changes the parsed list in place; if the list refuses removal,
                        // the exception is caught below as E_BUSINESS_LOGIC.
                        if (data instanceof List) {
                            // 移除列表中的空值
                            ((List) data).removeAll(Collections.singleton(null));
                        }
                        onLogicResponse(data, response.getErrmsg());
                        onHttpCompleted();
                    } catch (Exception e) {
                        LoggerHttpUtil.e(TAG, "e = ", e);
                        onLogicFailure(HttpLogicStatus.E_BUSINESS_LOGIC, Ebusis, e);
                        onHttpCompleted();
                    }
                } else {
                    LoggerHttpUtil.w(TAG, "errno = " + response.errno + " content = " + response.getErrmsg());
                    onLogicFailure(errno, response.getErrmsg(), new Exception(response.getErrmsg()));
                    onHttpCompleted();
                }
            } catch (Exception e) {
                LoggerHttpUtil.e(TAG, "e = ", e);
                onLogicFailure(HttpLogicStatus.E_JSON_PARSE, Ebusis, e);
                onHttpCompleted();
            }
        } else {
            // A null item fails with E_BODY_NUll and still completes.
            LoggerHttpUtil.w(TAG, "E_BODY_NUll");
            onLogicFailure(HttpLogicStatus.E_BODY_NUll, Ebusis, new Exception("E_BODY_NUll"));
            onHttpCompleted();
        }
    }

    /**
     * Returns this so the listener can be set inline while building the observer.
     */
    public RxNetObserver<T> setHttpFailListener(HttpFailListener httpFailListener) {
        this.httpFailListener = httpFailListener;
        return this;
    }

    protected void on7Cache(boolean on7Cache, boolean isHttpError) {

    }

    /**
     * No-op hook, also run from onError.
     */
    @Override
    public void onComplete() {

    }


}
