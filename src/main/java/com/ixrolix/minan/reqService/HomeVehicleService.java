/*
 * Lists the vehicles for an account and calls cutVehicle with an account and a VIN, both as query
 * parameters on a POST.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeVehicleService {
    @POST("/appClient/listByAccountId")
    Call<ResponseBody<Object>> getListByAccountId(@Query("accountId") int accountId);

    @POST("/appClient/cutVehicle")
    Call<ResponseBody<Object>> cutVehicle(@Query("accountId") int accountId,
                                          @Query("vin") String vin);
}
