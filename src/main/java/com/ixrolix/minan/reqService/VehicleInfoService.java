/*
 * Declares Retrofit endpoints keyed by a vehicle's VIN: one reads the vehicle's binding
 * information, and the other renames the bound vehicle. Both send their values as query parameters
 * on a POST with no body.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VehicleInfoService {
    //查询 车辆绑定信息列表
    @POST("/appClient/getVehicleBindInfoByVin")
    Call<ResponseBody<Object>> getVehicleBindInfoByVin(@Query("vin") String vin);


    //修改车辆名称
    @POST("/appClient/updateVehicleBindName")
    Call<ResponseBody<Object>> updateVehicleBindName(@Query("vin") String vin,
                                                     @Query("vehicleName") String vehicleName);
}
