/*
 * Reads the electronic fence for a vehicle by account and VIN, and saves one.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.model.req.ReqFence;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FenceService {
    @POST("electronicFence/getElectronicFenceInfoByVin")
    Call<ResponseBody<Object>> getElectronicFenceInfoByVin(@Query("accountId") int accountId,
                                                           @Query("vin") String vin);

    /**
     * Unlike the query-based call above, the configured converter serializes the ReqFence object
     * into the request body.
     */
    @POST("electronicFence/saveElectronicFenceInfo")
    Call<ResponseBody<Object>> saveElectronicFenceInfo(@Body ReqFence reqFence);
}
