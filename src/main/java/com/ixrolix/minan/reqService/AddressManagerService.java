/*
 * Fetches one page of an account's saved addresses, sending pageNo and pageSize as query
 * parameters on a POST.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddressManagerService {
    @POST("/accountAddress/page")
    Call<ResponseBody<Object>> getAddressList(@Query("accountId") int accountId,
                                              @Query("pageNo") int pageNo,
                                              @Query("pageSize") int pageSize);
}
