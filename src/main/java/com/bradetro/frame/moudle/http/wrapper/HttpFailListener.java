package com.bradetro.frame.moudle.http.wrapper;

/**
 * 请求异常
 * 1. http请求异常
 * 2.业务逻辑错误处理
 *
 */
public interface HttpFailListener {

    /**
     * 网络连接错误
     * @param throwable
     */
    void onHttpFailure(Throwable throwable);

    /**
     * 后台返回数据，业务逻辑错误
     * @param e_logic 详细错误状态码
     * @param info 提示给用户的消息
     * @param throwable 详细错误原因
     */
    void onLogicFailure(int e_logic, String info, Throwable throwable);
}
