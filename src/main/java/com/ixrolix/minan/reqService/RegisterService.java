package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterService {
    @POST("/user/sendRegisterCode")
    Call<ResponseBody<Object>> sendRegisterCode(@Query("appVersion")String appVersion,
                                                        @Query("businessId")String businessId,
                                                        @Query("phone")String phone
    );

     @POST("/user/register")Call<ResponseBody<Object>> register(@Query("appVersion")String appVersion,
                                                                @Query("businessId")String businessId,
                                                                @Query("deviceId")String deviceId,
                                                                @Query("mobileManufacturers")String mobileManufacturers,
                                                                @Query("mobileModel")String mobileModel,
                                                                @Query("password")String password,
                                                                @Query("systemVersion")String systemVersion,
                                                                @Query("type")String type,
                                                                @Query("phone")String phone,
                                                                @Query("code")String code,
                                                                @Query("unionId")String unionId,
                                                                @Query("idCard")String idCard
    );

}
