/*
 * Retrofit endpoints for account registration: sendRegisterCode posts a phone number to request a
 * verification code, and register submits the account with a code, a password and device details.
 * Each returns a Call that sends nothing until the caller executes or enqueues it, and each wraps
 * an untyped Object payload in ResponseBody.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterService {
    @POST("/user/sendRegisterCode")
    Call<ResponseBody<Object>> sendRegisterCode(@Query("appVersion")String appVersion,
                                                        @Query("businessId")String businessId,
                                                        @Query("phone")String phone
    );

     @FormUrlEncoded
     @POST("/user/register")Call<ResponseBody<Object>> register(@Query("appVersion")String appVersion,
                                                                @Query("businessId")String businessId,
                                                                @Query("deviceId")String deviceId,
                                                                @Query("mobileManufacturers")String mobileManufacturers,
                                                                @Query("mobileModel")String mobileModel,
                                                                @Field("password")String password,
                                                                @Query("systemVersion")String systemVersion,
                                                                @Query("type")String type,
                                                                @Query("phone")String phone,
                                                                @Query("code")String code,
                                                                @Query("unionId")String unionId,
                                                                @Field("idCard")String idCard
    );

}
