/*
 * Home-screen vehicle API covering real-time data and position, VCC button state, self-check, trip
 * summaries, alarm state and warning lists, and remote commands, mostly keyed by VIN alone. The
 * /vc calls send appVersion, businessId and an instruction string, and vehicleControlPoll takes
 * the same identifiers without an instruction. Each method returns a Call that can run only once,
 * so repeating a request such as a poll needs clone() or a fresh call.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeService {


    @POST("/carRealTimeData/getCurrentData")
    Call<ResponseBody<Object>> getCurrentData(@Query("vin") String vin);

    @POST("/carRealTimeData/getCurrentPosition")
    Call<ResponseBody<Object>> getCurrentPosition(@Query("vin") String vin);


    /**
     * MeService.getVccButtonStatus declares the same path, so both interfaces reach one endpoint.
     */
    @POST("/carRealTimeData/getVccButtonStatus")
    Call<ResponseBody<Object>> getVccButtonStatus(@Query("vin") String vin);

    @POST("/vehicleWarn/getLastWarnInfoByVin")
    Call<ResponseBody<Object>> getLastWarnInfoByVin(@Query("vin") String vin);


    @POST("/carRealTimeData/getVehicleSelfChecking")
    Call<ResponseBody<Object>> getVehicleSelfChecking(@Query("vin") String vin);


    /**
     * startTime is a plain String that is URL-encoded as it stands, so callers format the time
     * themselves. accountId is an int and is always sent.
     */
    @POST("/vehicleHistoryJourney/getCurrentJournet")
    Call<ResponseBody<Object>> getCurrentJournet(@Query("accountId") int accountId,
                                                 @Query("startTime") String startTime,
                                                 @Query("vin") String vin);


    /**
     * 获取当前行驶概况
     *
     * @param vin
     * @return
     */
    @POST("/vehicleHistoryJourney/getTotalJournet")
    Call<ResponseBody<Object>> getTotalJournet(@Query("vin") String vin);

    /**
     * 获取安防等级
     *
     * @param vin
     * @return
     */
    @POST("/vehicleWarn/getAlarmStatus")
    Call<ResponseBody<Object>> getAlarmStatus(@Query("vin") String vin);

    /**
     * 列出所有的安防信息
     *
     * @param vin
     * @return
     */
    @POST("/vehicleWarn/listVehicleWarnInfo")
    Call<ResponseBody<Object>> listVehicleWarnInfo(@Query("vin") String vin);

    /**
     * 获取安防信息详情
     *
     * @param vin
     * @return
     */
    @POST("/vehicleWarn/getVehicleWarnDetail")
    Call<ResponseBody<Object>> getVehicleWarnDetail(@Query("vin") String vin);

    /**
     * Only the VIN is passed, and the path alone decides whether the alarm is turned off or on.
     */
    @POST("/vehicleWarn/turnOffTheAlarm")
    Call<ResponseBody<Object>> turnOffTheAlarm(@Query("vin") String vin);

    /**
     * Mirrors turnOffTheAlarm, differing only in path.
     */
    @POST("/vehicleWarn/turnOnTheAlarm")
    Call<ResponseBody<Object>> turnOnTheAlarm(@Query("vin") String vin);


    /**
     * light and start share one signature. instruction and start are Strings, so a null for either
     * is left out of the query.
     */
    @POST("/vc/light")
    Call<ResponseBody<Object>> light(@Query("appVersion") String appVersion,
                                     @Query("businessId") String businessId,
                                     @Query("instruction") String instruction,
                                     @Query("start") String start,
                                     @Query("vin") String vin);

    /**
     * Takes the same fields as light but posts to the start path.
     */
    @POST("/vc/start")
    Call<ResponseBody<Object>> start(@Query("appVersion") String appVersion,
                                     @Query("businessId") String businessId,
                                     @Query("instruction") String instruction,
                                     @Query("start") String start,
                                     @Query("vin") String vin);

    /**
     * Unlike light and start, this call has no start parameter, only the instruction.
     */
    @POST("/vc/atmosphereLight")
    Call<ResponseBody<Object>> atmosphereLight(@Query("appVersion") String appVersion,
                                               @Query("businessId") String businessId,
                                               @Query("instruction") String instruction,
                                               @Query("vin") String vin);


    /**
     * 车辆控制轮询
     *
     * @param appVersion
     * @param businessId
     * @param vin
     * @return
     */
    @POST("/vc/vehicleControlPoll")
    Call<ResponseBody<Object>> vehicleControlPoll(@Query("appVersion") String appVersion,
                                                  @Query("businessId") String businessId,
                                                  @Query("vin") String vin);


}
