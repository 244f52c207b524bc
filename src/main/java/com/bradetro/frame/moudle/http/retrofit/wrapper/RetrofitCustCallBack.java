/*
 * Retrofit callback that turns a RespEntity reply into typed business callbacks. onResponse hands
 * the raw body to onResponseSrc, then checks errno. On success, the data string is parsed with
 * fastjson into T and passed to onLogicResponse. Otherwise onLogicFailure receives the server code
 * and message. Transport failures go to onHttpFailure, with cancelled calls wrapped in
 * ErrorHttpCancel, and parceTBody7cache feeds cached data through the same parsing as a live
 * success.
 */
package com.bradetro.frame.moudle.http.retrofit.wrapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bradetro.frame.moudle.http.NetErrorTip;
import com.bradetro.frame.moudle.http.base.RespEntity;
import com.bradetro.frame.moudle.http.error.ErrorHttpCancel;
import com.bradetro.frame.moudle.http.wrapper.HttpLogicStatus;
import com.bradetro.frame.moudle.http.wrapper.HttpUser;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit回调
 * 统一处理 协议部分 协议层非http错误码 & 最终Cust 数据部分
 *
 */
public abstract class RetrofitCustCallBack<T> implements Callback<RespEntity>, HttpUser<T> {

    private static final String TAG = "RetrofitCustCallBack";

    private TypeReference<T> typeReference;
    private Type type;
    private String Ebusis = NetErrorTip.E_BUSIS;

    /**
     * A TypeReference keeps T's full generic type, e.g. new TypeReference<List<Foo>>(){}, so
     * fastjson builds Foo items instead of plain maps.
     */
    public RetrofitCustCallBack(TypeReference<T> type) {
        this.typeReference = type;
    }

    @Override
    public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
        RespEntity entity = null;
        // Exceptions thrown by onResponseSrc, or by a failure handler during dispatch, end here as
        // an E_BODY_NUll failure with the generic business message.
        try {
            entity = response.body();
            onResponseSrc(entity);
            parceBody(call, entity);
        } catch (Exception e) {
            onLogicFailure(HttpLogicStatus.E_BODY_NUll, Ebusis, e);
            LogDebugUtil.e(TAG, e);
        }
    }

    private void parceBody(Call<RespEntity> call, RespEntity entity) {
        if (entity != null) {
            // errno starts as E_SERVER_JSON_CODE, so a getter that throws still yields a failure
            // code, never success.
            int errno = HttpLogicStatus.E_SERVER_JSON_CODE;
            try {
                errno = entity.getErrno();
            } catch (Exception e) {
            }
            // Only S_SUCCESS reaches parsing; any other code goes to onLogicFailure with the
            // server's own code and message.
            if (errno == HttpLogicStatus.S_SUCCESS) {
                parceTBody(call, entity.getData(), entity.getErrmsg());
            } else {
                onLogicFailure(errno, entity.getErrmsg(), new Exception(entity.getErrmsg()));
            }
        } else {
            // Retrofit gives a null body for non-2xx replies, so those fail here with E_BODY_NUll.
            onLogicFailure(HttpLogicStatus.E_BODY_NUll, Ebusis, new Exception(Ebusis));
            LogDebugUtil.e(TAG, (call != null ? call.request().url().toString() : "") + " :e= " + new Exception(Ebusis));
        }
    }

    /**
     * 处理7cache数据
     * @param object
     * @param message
     * @param isHttpError http错误
     */
    public void parceTBody7cache(String object, String message, boolean isHttpError) {
        // Reports cache origin before any parsing, so subclasses can tell the coming
        // onLogicResponse apart from a live reply.
        on7Cache(true, isHttpError);
        RespEntity entity = new RespEntity();
        entity.errno = HttpLogicStatus.S_SUCCESS;
        entity.data = object;
        entity.errmsg = "";
        entity.isEncrypt = "0";
        onResponseSrc(entity);
        // call is null here, so any error logged in parceTBody shows an empty URL.
        parceTBody(null, object, message);
    }

    private void parceTBody(Call<RespEntity> call, String object, String message) {
        try {
            // Null or empty data counts as success with a null result, not as failure.
            if (TextUtils.isEmpty(object)) {
                onLogicResponse(null, message);
                return;
            }
            T data = null;
            // type takes precedence over typeReference; if neither is set, data stays null and
            // onLogicResponse receives null.
            if (type != null) {
                data = JSON.parseObject(object, type);
            } else if (typeReference != null) {
                data = JSON.parseObject(object, typeReference);
            }
            // The inner try separates exceptions thrown by the subclass's onLogicResponse from
            // parse errors, though both are reported as E_BODY_NUll.
            try {
                onLogicResponse(data, message);
            } catch (Exception e) {
                onLogicFailure(HttpLogicStatus.E_BODY_NUll, Ebusis, e);
                LogDebugUtil.e(TAG, (call != null ? call.request().url().toString() : "") + " :e= " + e);
            }
        } catch (Exception e) {
            onLogicFailure(HttpLogicStatus.E_BODY_NUll, Ebusis, e);
            LogDebugUtil.e(TAG, (call != null ? call.request().url().toString() : "") + " :e= " + e);
        }
    }


    /**
     * Final, so subclasses see transport errors only through onHttpFailure.
     */
    @Override
    public final void onFailure(Call<RespEntity> call, Throwable e) {
        String url = call != null ? call.request().url().toString() : "";
        // Cancellation, e.g. from HttpRequestQueueManager.pop, arrives as a failure; it is wrapped
        // in ErrorHttpCancel and logged at info level instead of as an error.
        if (call.isCanceled()) {
            onHttpFailure(new ErrorHttpCancel(e));
            LogDebugUtil.i(TAG, url + " is cancel  " + e);
        } else {
            onHttpFailure(e);
            LogDebugUtil.e(TAG, url + " onFailure: " + e);
        }
    }

    /**
     * No-op hook; parceTBody7cache calls it with true before parsing cached data.
     */
    public void on7Cache(boolean is7cache, boolean isHttpError) {

    }

    /**
     * No-op hook that receives the raw entity, live or synthetic, before errno is checked.
     */
    public void onResponseSrc(RespEntity entity) {

    }


}
