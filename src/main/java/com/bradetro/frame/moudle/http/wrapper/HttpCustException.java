/*
 * Wraps a failed request as a single throwable that records whether the failure was a server
 * business error or a transport error, then dispatches it to a HttpFailListener. Instances come
 * only from the two factories, which set isServiceLogic so dealListener picks the matching
 * callback; tag lets callers attach their own context. Because the class extends Throwable
 * directly, a catch of Exception does not catch it.
 */
package com.bradetro.frame.moudle.http.wrapper;

/**
 * 网络请求封装，通过java的异常机制对网络请求错误的封装，见 {@link HttpUser}  请求异常的方法
 *
 */
public class HttpCustException extends Throwable {

    /**
     * 是否为业务逻辑错误
     * true: 业务逻辑错误，
     * false：http网络异常
     */
    public boolean isServiceLogic = false;
    /**
     * code 错误的具体编码 http 异常的错误编码为0
     */
    public int code;
    /**
     * 错误提示给用户
     */
    public String tip;

    public Object tag;

    private HttpCustException(String message) {
        super(message);
    }

    private HttpCustException(Throwable cause) {
        super(cause);
    }

    /**
     * The original failure is kept as the cause, while code and tip are exactly what dealListener
     * later hands to onLogicFailure.
     */
    public static HttpCustException createLogicException(int code, String tip, Throwable cause) {
        HttpCustException exception = new HttpCustException(cause);
        exception.code = code;
        exception.tip = tip;
        exception.isServiceLogic = true;
        return exception;
    }

    /**
     * tip stays null and no code is set here, so only the wrapped cause describes the failure when
     * onHttpFailure receives this object.
     */
    public static HttpCustException createHttpException(Throwable cause) {
        HttpCustException exception = new HttpCustException(cause);
        exception.isServiceLogic = false;
        return exception;
    }

    /**
     * 根据错误类型分发给监听器
     * @param onHttpFailListener
     */
    public void dealListener(HttpFailListener onHttpFailListener){
        // A null listener makes dispatch a no-op instead of an error.
        if (onHttpFailListener == null) {
            return;
        }
        if (isServiceLogic) {
            onHttpFailListener.onLogicFailure(code, tip, this);
        }else{
            onHttpFailListener.onHttpFailure(this);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "HttpCustException{" +
                "isServiceLogic=" + isServiceLogic +
                ", code=" + code +
                ", tip='" + tip + '\'' +
                ", tag=" + tag +
                "} cause=" + getCause();
    }
}
