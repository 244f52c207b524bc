package com.bradetro.frame.moudle.http.wrapper;

/**
 * 服务器返回的数据逻辑错误码
 *
 */
public interface HttpLogicStatus {
    /****************************************服务端返回的状态码************************************/
    /**
     * 正确
     */
    public static final int S_SUCCESS = 0;
    /****************************************服务端json解析的错误码***********************************/
    /**
     * 正确请求，返回数据 Body 空
     */
    public static final int E_BODY_NUll = -11201;
    /**
     * json 解析错误
     */
    public static final int E_JSON_PARSE = -11202;
    /**
     * RxJava 转换 错误
     */
    public static final int E_RX = -11203;
    /**
     * 业务逻辑错误
     */
    public static final int E_BUSINESS_LOGIC = -11204;

    /**
     * 后台服务接口请求正确，但是返回json码的错误码
     *
     */
    public static final int E_SERVER_JSON_CODE = -11300;
}
