/*
 * Pages through an account's past feedback. Here pageNo and pageSize are Strings, so passing null
 * drops that parameter from the query.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HistoryFeedBackService {
    @POST("/accountOpinion/listHistory")
    Call<ResponseBody<Object>> listHistory(@Query("accountId") int accountId,
                                      @Query("pageNo") String pageNo,
                                           @Query("pageSize") String pageSize);
}
