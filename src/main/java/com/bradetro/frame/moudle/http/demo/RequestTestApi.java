/*
 * Groups test endpoints. There are raw GETs whose whole URL is supplied at call time, a POST whose
 * query parameters are fixed in the path, and two login variants that send fields as multipart
 * parts or as a body map. All non-String replies are read as RespEntity.
 */
package com.bradetro.frame.moudle.http.demo;

import com.bradetro.frame.moudle.http.base.RespEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 请求自定义接口类
 */
public interface RequestTestApi {

    /**
     * 获取字符串原始数据
     */
    @GET
    Observable<String> testRetrofit(@Url String url);

    /**
     * Same full-URL GET as testRetrofit, but returned as a Call, so the caller controls execution
     * and cancellation.
     */
    @GET
    Call<String> testCall(@Url String url);

    //test
    @POST("/voice/clues?c=huawei&v=200&dev=android&hash=0")
    Call<RespEntity> request();

    /**
     * multipart 提交
     */
    @Multipart
    @POST("/api/user/login/")
    Call<RespEntity> login(@Part("mobile") String mobile, @Part("password") String password);

    /**
     * body 提交
     */
    @POST("/api/user/login/")
    Call<RespEntity> login3(@Body Map<String, String> params);


}
