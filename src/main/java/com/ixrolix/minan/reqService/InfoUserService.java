package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InfoUserService {
    /**
     * 获取动态
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    @POST("/experience/list")
    Call<ResponseBody<Object>> list(@Query("pageNo") int pageNo,
                                    @Query("pageSize") int pageSize);

    /**
     * 获取动态 带个人id
     *
     * @param accountId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @POST("/experience/list")
    Call<ResponseBody<Object>> listWithAccount(@Query("accountId") int accountId,
                                               @Query("pageNo") int pageNo,
                                               @Query("pageSize") int pageSize);

    /**
     * 保存点赞 收藏
     *
     * @param accountId
     * @param experienceId
     * @return
     */
    @POST("experienceLikes/save")
    Call<ResponseBody<Object>> save(@Query("accountId") int accountId,
                                    @Query("experienceId") int experienceId);

    /**
     * 收藏点赞列表
     *
     * @param accountId
     * @return
     */
    @POST("experienceLikes/list")
    Call<ResponseBody<Object>>likeList(@Query("accountId") int accountId);
}
