/*
 * Binds a vehicle to an account, renames a bound vehicle and reads vehicle details by VIN, all as
 * Retrofit POST calls that carry their data in the query string. The two bindVehicle overloads hit
 * the same path with different sets of fields: one carries Bluetooth fields, and the other carries
 * sn, buyTime, carUserName, idCard and images.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BindService {

    /**
     * Java chooses between the overloads by signature, and this one takes nine arguments. A null
     * String argument, such as bluePassword, is left out of the request rather than sent empty.
     */
    @POST("/appClient/bindVehicle")
    Call<ResponseBody<Object>> bindVehicle(@Query("accountId") int accountId,
                                           @Query("appVersion") String appVersion,
                                           @Query("blueMac") String blueMac,
                                           @Query("blueName") String blueName,
                                           @Query("bluePassword") String bluePassword,
                                           @Query("businessId") String businessId,
                                           @Query("timId") String timId,
                                           @Query("vehicleName") String vehicleName,
                                           @Query("vin") String vin);

    /**
     * Because images is a List, Retrofit repeats the images key once per element, so two entries a
     * and b become images=a&images=b. Here isDefault is a String, unlike the int used by the
     * address endpoints.
     */
    @POST("/appClient/bindVehicle")
    Call<ResponseBody<Object>> bindVehicle(@Query("accountId") int accountId,
                                           @Query("appVersion") String appVersion,
                                           @Query("businessId") String businessId,
                                           @Query("timId") String timId,
                                           @Query("vin") String vin,
                                           @Query("sn") String sn,
                                           @Query("buyTime") String buyTime,
                                           @Query("carUserName") String carUserName,
                                           @Query("images") List<String> images,
                                           @Query("idCard") String idCard,
                                           @Query("isDefault") String isDefault);

    @POST("/appClient/updateVehicleBindName")
    Call<ResponseBody<Object>> updateVehicleBindName(@Query("vin") String vin,
                                                     @Query("vehicleName") String vehicleName);

    @POST("/appClient/getVehicleInfoByVin")
    Call<ResponseBody<Object>> getVehicleInfoByVin(@Query("vin") String vin);


}
