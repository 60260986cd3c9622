/*
 * Account-page calls: unbinding a vehicle, updating the account phone, signing in, reading VCC
 * button status, reading the account, unbinding a union id, and logging out. Every call is a POST
 * with its parameters in the query string.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MeService {
    /**
     * type is a primitive int, so it is always sent and can never be left out.
     */
    @POST("/appClient/unBindVehicle")
    Call<ResponseBody<Object>> unBindVehicle(@Query("vin") String vin,
                                             @Query("accountId") int accountId,
                                             @Query("type") int type);

    //更新账户
    @POST("/user/updateAccount")
    Call<ResponseBody<Object>> updateAccount(@Query("appVersion") String appVersion,
                                             @Query("businessId") String businessId,
                                             @Query("phone") String phone);

    //签到
    @POST("/user/sign")
    Call<ResponseBody<Object>> sign(@Query("accountId") int accountId);


    @POST("/carRealTimeData/getVccButtonStatus")
    Call<ResponseBody<Object>> getVccButtonStatus(@Query("vin") String vin);


    /**
     * The Java parameter is named accountId, but it is sent under the query key userId.
     */
    @POST("/user/getAppAccount")
    Call<ResponseBody<Object>> getAppAccount(@Query("userId") int accountId);

    @POST("/user/unBindUnionId")
    Call<ResponseBody<Object>> unBindUnionId(@Query("accountId") int accountId);

    /**
     * logout carries no query parameters and no body.
     */
    @POST("/user/logout")
    Call<ResponseBody<Object>> logout();
}
