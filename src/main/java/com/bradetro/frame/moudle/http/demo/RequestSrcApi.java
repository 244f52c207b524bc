/*
 * Declares the login endpoint in two Retrofit forms that post the same form-encoded fields to one
 * path. One returns a Call that the caller enqueues or executes, and the other returns an RxJava
 * Observable that sends the request when it is subscribed. Both read the reply as RespTEntity
 * wrapping RespLoginEntity, so the converter registered on the Retrofit instance decides how the
 * body becomes that type.
 */
package com.bradetro.frame.moudle.http.demo;

import com.bradetro.frame.moudle.http.base.RespLoginEntity;
import com.bradetro.frame.moudle.http.base.RespTEntity;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each argument is sent as a form field under its annotation name; longitude, latitude and
 * location go out as the strings given.
 */
public interface RequestSrcApi {
    /**
     * 使用call
     */
    @FormUrlEncoded
    @POST("/api/user/login/")
    Call<RespTEntity<RespLoginEntity>> login(@Field("mobile") String mobile, @Field("password") String password,
                                             @Field("longitude") String longitude, @Field("latitude") String latitude,
                                             @Field("location") String location);

    /**
     * 使用observable
     */
    @FormUrlEncoded
    @POST("/api/user/login/")
    Observable<RespTEntity<RespLoginEntity>> login2(@Field("mobile") String mobile, @Field("password") String password,
                                                    @Field("longitude") String longitude, @Field("latitude") String latitude,
                                                    @Field("location") String location);

}
