/*
 * Builds one shared Retrofit instance on first use, with six-minute connect and read timeouts and
 * Gson conversion, and turns service interfaces into callable clients from it.
 */
package com.zalteno.dhamma.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainApi {

    public static Retrofit retrofit = null;

    public static <S> S createService(Class<S> serviceClass) {
        // Only the first call builds the client; later calls reuse it and differ only by service
        // interface.
        if(retrofit == null) {

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(6, TimeUnit.MINUTES)
                    .readTimeout(6, TimeUnit.MINUTES)
                    .cache(null) // disable caching
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://backend.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        // Each call returns a new proxy, but all proxies share the one HTTP client.
        return retrofit.create(serviceClass);
    }
}
