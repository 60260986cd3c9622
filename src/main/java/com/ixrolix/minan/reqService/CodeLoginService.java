/*
 * Phone-code login in two steps: sendLoginCode requests a code for the phone, then
 * loginByPhoneCode submits that code together with device and system details. Both calls take
 * appVersion, businessId and phone as query parameters.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CodeLoginService {
    @POST("/user/sendLoginCode")
    Call<ResponseBody<Object>> sendLoginCode(
            @Query("appVersion") String appVersion,
            @Query("businessId") String businessId,
            @Query("phone") String phone
    );


    @POST("/user/loginByPhoneCode")
    Call<ResponseBody<Object>> loginByPhoneCode(
            @Query("appVersion") String appVersion,
            @Query("businessId") String businessId,
            @Query("deviceId") String deviceId,
            @Query("mobileManufacturers") String mobileManufacturers,
            @Query("mobileModel") String mobileModel,
            @Query("systemVersion") String systemVersion,
            @Query("type") String type,
            @Query("phone") String phone,
            @Query("code") String code
    );
}
