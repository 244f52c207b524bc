package com.bradetro.frame.moudle.http.wrapper;

/**
 * Each setter returns T so calls can be chained. The force-refresh and always-support flags depend
 * on each other, as noted on each method.
 */
public interface ICache<T> {

    /**
     * 强制访问网络
     * true 进行网络访问,并更新缓存
     * @param forceRefresh
     * @return
     */
    T setForceRefresh(boolean forceRefresh);

    /**
     * 总是加载缓存给用户看，直到网络加载到，否则一直显示缓存
     * 注意：setForceRefresh 一般情况需要为false
     * @param isOpen
     * @return
     */
    T setAlwaysSupport(boolean isOpen);


    /**
     * 即使每强制访问网络 也总是显示缓存
     * 注意：setForceRefresh 需要为true
     * @param isOpen
     * @return
     */
    T setNoNetAlwaysSupport(boolean isOpen);

    /**
     * 设置缓存稀有的最大时间，一般在 setAlwaysSupport 为true 是使用
     * @param maxAge 单位毫秒 null 为永不过去
     * @return
     */
    T setMaxAage(Integer maxAge);
}
