/*
 * Pages through goods for an account and exchanges one goods item, using paths relative to the
 * base URL.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyIntegralService {
    @POST("goods/list")
    Call<ResponseBody<Object>> goodsList(@Query("accountId") int accountId,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize);

    /**
     * Only accountId and goodsId are sent, and no quantity parameter exists.
     */
    @POST("goodsExchange/exchange")
    Call<ResponseBody<Object>> goodsExchange(@Query("accountId") int accountId,
                                             @Query("goodsId") int goodsId);

}
