/*
 * Declares the Retrofit login endpoints: password login, login by a union id, and binding a union
 * id to a user. App and device details travel as query parameters in each login call.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    @FormUrlEncoded
    @POST("/user/login")
    Call<ResponseBody<Object>> login(@Query("appVersion") String appVersion,
                                     @Query("businessId") String businessId,
                                     @Query("deviceId") String deviceId,
                                     @Query("mobileManufacturers") String mobileManufacturers,
                                     @Query("mobileModel") String mobileModel,
                                     @Field("password") String password,
                                     @Query("systemVersion") String systemVersion,
                                     @Query("type") String type,
                                     @Query("phone") String phone
    );

    @POST("/user/loginByUnionId")
    Call<ResponseBody<Object>> loginByUnionId(@Query("appVersion") String appVersion,
                                              @Query("businessId") String businessId,
                                              @Query("deviceId") String deviceId,
                                              @Query("mobileManufacturers") String mobileManufacturers,
                                              @Query("mobileModel") String mobileModel,
                                              @Query("systemVersion") String systemVersion,
                                              @Query("type") String type,
                                              @Query("unionId") String unionId
    );


    /**
     * userId is a primitive int, so it is always sent; the String values may be null and are then
     * left out of the query.
     */
    @POST("/user/bandUnionId")
    Call<ResponseBody<Object>> bandUnionId(@Query("appVersion") String appVersion,
                                           @Query("businessId") String businessId,
                                           @Query("unionId") String unionId,
                                           @Query("unionIcon") String unionIcon,
                                           @Query("unionName") String unionName,
                                           @Query("userId") int userId
    );
}
