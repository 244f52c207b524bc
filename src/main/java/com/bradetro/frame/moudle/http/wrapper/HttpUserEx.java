/*
 * Adapts HttpUser so each failure is first forwarded to an optional HttpFailListener, then passed
 * to the onHttpErrorEnd hook wrapped as a HttpCustException, then logged. Subclasses still
 * implement onLogicResponse and may override the two hooks.
 */
package com.bradetro.frame.moudle.http.wrapper;

import com.bradetro.frame.utils.log4j.LoggerUtil;

public abstract class HttpUserEx<T> implements HttpUser<T>{

    private String TAG = "net_error";

    protected HttpFailListener httpFailListener;
    public HttpUserEx(HttpFailListener httpFailListener) {
         this.httpFailListener = httpFailListener;
    }

    @Override
    public void onLogicFailure(int e_logic, String info, Throwable throwable) {
        // The delegate may be null; the hook and the log still run, so subclasses see every
        // failure even without a listener.
        if (httpFailListener!=null) {
            httpFailListener.onLogicFailure(e_logic, info, throwable);
        }
        onHttpErrorEnd(HttpCustException.createLogicException(e_logic, info, throwable));
        LoggerUtil.e(TAG, "e_logic = " +info, throwable);
    }

    @Override
    public void onHttpFailure(Throwable throwable) {
        if (httpFailListener!=null) {
            httpFailListener.onHttpFailure(throwable);
        }
        onHttpErrorEnd(HttpCustException.createHttpException(throwable));
        LoggerUtil.e(TAG, "e_http = "  +throwable.toString(), throwable);
    }


    /**
     * 异常的情况下在做的处理
     * @param exception
     */
    public void onHttpErrorEnd(HttpCustException exception){
    }

    /**
     * http请求完成
     */
    public void onHttpCompleted(){
    }
}
