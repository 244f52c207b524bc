/*
 * Sends reverse-geocoding requests to the Google geocode service through Retrofit and passes the
 * outcome to an HttpUser. getInstance creates the instance and the static api on first use, so it
 * must run before requestLocationFromGoogle.
 */
package com.bradetro.frame.moudle.location;

import com.bradetro.frame.moudle.http.retrofit.RetrofitCust;
import com.bradetro.frame.moudle.http.wrapper.HttpUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelLocation {

    private static ModelLocation instance;
    private static RequestLocationApi api;

    private String googleMapApiUrl = "http://maps.google.cn/maps/api/geocode/json?latlng=%s,%s&sensor=true&language=zh-CN";

    public static ModelLocation getInstance(){
        if (instance == null) instance = new ModelLocation();
        if (api == null){
            api = RetrofitCust.INSTANCE
                    .build("http://maps.google.cn/")
                    .create(RequestLocationApi.class);
        }
        return instance;
    }

    public void requestLocationFromGoogle(double lon, double lat, final HttpUser<GoogleLocation> user){
        // A set location.geocode.url system property replaces the template. Latitude fills the
        // first %s and longitude the second: lat 31.2, lon 121.5 gives 31.2,121.5.
        Call<GoogleLocation> call = api.requestLocation(String.format(System.getProperty("location.geocode.url", googleMapApiUrl), ""+lat, ""+lon));

        call.enqueue(new Callback<GoogleLocation>() {
            @Override
            public void onResponse(Call<GoogleLocation> call, Response<GoogleLocation> response) {
                // Every HTTP response arrives here, including error statuses whose body is null;
                // LocationUtils treats that null body as a failure.
                if (user != null) user.onLogicResponse(response.body(), response.message());
            }

            @Override
            public void onFailure(Call<GoogleLocation> call, Throwable t) {
                if (user != null) user.onHttpFailure(t);
            }
        });
    }
}
