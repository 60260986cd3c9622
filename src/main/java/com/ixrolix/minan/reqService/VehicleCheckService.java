/*
 * Declares one Retrofit endpoint that fetches a vehicle's self-check data by VIN and returns it in
 * the app's ResponseBody wrapper.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VehicleCheckService {
    //车辆自检信息查询
    @POST("/carRealTimeData/getVehicleSelfChecking")
    Call<ResponseBody<Object>> getVehicleSelfChecking(@Query("vin") String vin);
}
