package com.bradetro.frame.moudle.http.wrapper;

/**
 * 网络请求业务逻辑处理
 *
 */
@Deprecated
public interface HttpUser <T> extends HttpFailListener{

    /**
     * 获取数据，业务逻辑处理
     * @param value 数据一般为具体数据，可以java的集合类型可以解析出：int float boolean String List<javaBean>
     *              javaBean
     *              如果解析出错，或者服务器返回code错误时为null
     * @param info 服务器返回的提示消息
     */
    void onLogicResponse(T value, String info);
}
