/*
 * Submits feedback text for an account. The content travels as a URL-encoded query parameter, not
 * as a request body.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedBackService {
    @POST("/accountOpinion/submit")
    Call<ResponseBody<Object>> submit(@Query("accountId") int accountId,
                                      @Query("content") String content);
}
