/*
 * Fetches two score ranking lists for an account, one from an accountScore path and one from an
 * accountScoreMonth path, both relative to the base URL.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IntegralRankService {
    @POST("accountScore/getScoreRankingList")
    Call<ResponseBody<Object>> accountScoreAll(@Query("accountId") int accountId);

    @POST("accountScoreMonth/getScoreMonthRankingList")
    Call<ResponseBody<Object>> accountScoreMonth(@Query("accountId") int accountId);
}
