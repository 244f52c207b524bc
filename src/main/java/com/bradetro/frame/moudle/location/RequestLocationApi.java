/*
 * Retrofit GET call whose full URL is supplied with each request.
 */
package com.bradetro.frame.moudle.location;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RequestLocationApi {

    //根据经纬度信息获取地址信息
    @GET
    Call<GoogleLocation> requestLocation(@Url String url);

}
