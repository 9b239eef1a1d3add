/*
 * Builds a Retrofit client for BASE_URL that converts JSON with Gson and returns an ApiInterface.
 * Each getApi call makes a new Handler and a new Retrofit, and every callback the client runs is
 * posted to the main looper.
 */
package com.app.rewardapp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL = "https://rewards-api.example/webservices/";

    /** An ApiInterface whose callbacks run on the main thread. */
    public static ApiInterface getApi() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Each callback is queued on the main thread's message loop, so it runs
                        // after the main-thread work already queued there and may touch views
                        // directly.
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiInterface.class);
    }
}
