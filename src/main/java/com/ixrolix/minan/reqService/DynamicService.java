/*
 * Lists an account's experience posts page by page, deletes one of them, and saves a like for one.
 * Every path here lacks a leading slash, so Retrofit resolves each against the path of the base
 * URL.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DynamicService {

    /**
     * pageNo and pageSize are primitive ints, so both are always present in the query.
     */
    @POST("experience/listByAccountId")
    Call<ResponseBody<Object>> listByAccountId(@Query("accountId") int accountId,
                                               @Query("pageNo") int pageNo,
                                               @Query("pageSize") int pageSize);

    /**
     * 删除动态
     * @param accountId
     * @param id
     * @return
     */
    @POST("experience/delete")
    Call<ResponseBody<Object>> delete(@Query("accountId") int accountId,
            @Query("id") int id);




    //experienceLikes/save  点赞 收藏
    @POST("experienceLikes/save")
    Call<ResponseBody<Object>> save(@Query("accountId") int accountId,
                                                  @Query("experienceId") int experienceId);
}
