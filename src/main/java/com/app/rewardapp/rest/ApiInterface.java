/*
 * Declares Retrofit endpoints for account sign-up and login; each sends its arguments as
 * form-encoded POST fields and returns a Call whose response body is read as Result.
 */
package com.app.rewardapp.rest;

import com.velmerio.income.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Each argument is sent under its annotation's key, so keys such as refferal_id must match the
     * server's spelling exactly.
     */
    @FormUrlEncoded
    @POST("signup_email.php?")
    Call<Result> userSignUp(
            @Field("device_id") String deviceID,
            @Field("name") String username,
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("email") String email,
            @Field("refferal_id") String refferedbyid,
            @Field("otp") String otp
    );

    /**
     * Nothing is sent until the caller executes or enqueues the returned Call.
     */
    @FormUrlEncoded
    @POST("login.php?")
    Call<Result> userLogin(
            @Field("phone") String phone,
            @Field("password") String password
    );


}
