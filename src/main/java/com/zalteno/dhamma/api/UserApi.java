/*
 * Declares the backend endpoints as Retrofit calls relative to the base URL set in MainApi: reads
 * of events, ads and the app version, a form post of a click, and a GET that reports an ad action
 * through query parameters.
 */
package com.zalteno.dhamma.api;

import com.zalteno.dhamma.model.ActionAds;
import com.zalteno.dhamma.model.ActionClick;
import com.zalteno.dhamma.model.RespondEvent;
import com.zalteno.dhamma.model.ResponseAds;
import com.zalteno.dhamma.model.VersionCheckResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    @GET("events")
    Call<RespondEvent> getEvents();

    @GET("ads")
    Call<ResponseAds> getAds();

    /**
     * Sent as a form-encoded body with the fields imei, app and data.
     */
    @FormUrlEncoded
    @POST("user-click")
    Call<ActionClick> clickTexts(@Field("imei") String imei, @Field("app") String app, @Field("data") String datas);

    @GET("appversion")
    Call<VersionCheckResponse> appVersion();

    @GET("activity")
    Call<ActionAds> responseAds(@Query("ads_id")int ads_id, @Query("app")String app);

}
