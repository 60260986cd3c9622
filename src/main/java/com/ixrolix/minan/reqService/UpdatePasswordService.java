/*
 * Retrofit endpoints for changing a password, either with the old password and a numeric userId or
 * with a phone verification code, plus a call that posts a phone number to request such a code.
 * Each method returns an unexecuted Call wrapping an untyped ResponseBody payload.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdatePasswordService {
    /**
     * No form body: appVersion, businessId and phone all travel as query parameters.
     */
    @POST("/user/sendUpdateCode")
    Call<ResponseBody<Object>> sendUpdateCode(@Query("appVersion")String appVersion,
                                                      @Query("businessId")String businessId,
                                              @Query("phone")String phone
    );

    /**
     * Both passwords go in the form body; userId is a primitive int, so it is always sent and
     * cannot be left out by passing null.
     */
    @FormUrlEncoded
    @POST("/user/updatePassword")
    Call<ResponseBody<Object>> updatePassword(@Query("appVersion")String appVersion,
                                                @Query("businessId")String businessId,
                                              @Field("oldPassword")String oldPassword,
                                              @Field("password")String password,
                                              @Query("userId")int userId
    );

    /**
     * Same split as the register call: password and idCard go in the form body, while the phone,
     * code, device fields, type and unionId go in the query string.
     */
    @FormUrlEncoded
    @POST("/user/updatePasswordByCode")
    Call<ResponseBody<Object>> updatePasswordByCode(@Query("appVersion")String appVersion,
                                                @Query("businessId")String businessId,
                                              @Query("code")String code,
                                              @Query("deviceId")String deviceId,
                                              @Query("mobileManufacturers")String mobileManufacturers,
                                              @Query("mobileModel")String mobileModel,
                                              @Field("password")String password,
                                              @Query("phone")String phone,
                                              @Query("systemVersion")String systemVersion,
                                              @Query("type")String type,
                                              @Query("unionId")String unionId,
                                              @Field("idCard")String idCard
    );
}
