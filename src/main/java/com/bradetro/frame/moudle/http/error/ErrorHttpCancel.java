/*
 * Marks a request that ended by cancellation, so failure handlers can tell it apart from network
 * errors; RetrofitCustCallBack wraps the original failure in it. It extends Throwable rather than
 * Exception, so catch (Exception) blocks do not catch it.
 */
package com.bradetro.frame.moudle.http.error;

/**
 * 请求取消
 */
public class ErrorHttpCancel extends Throwable{

    public ErrorHttpCancel() {
        super();
    }

    public ErrorHttpCancel(String message) {
        super(message);
    }

    public ErrorHttpCancel(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorHttpCancel(Throwable cause) {
        super(cause);
    }

    public ErrorHttpCancel(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
