package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * In save, the content argument goes out under the query key comment, not content. In list,
 * experienceId is sent under the key id.
 */
public interface CommentService {
    /**
     * 保存评论
     * @param accountId
     * @param experienceId
     * @param content
     * @return
     */
    @POST("/experienceComment/save")
    Call<ResponseBody<Object>> save(@Query("accountId") int accountId,
                                    @Query("experienceId") int experienceId,
                                    @Query("comment") String content
    );

    /**
     * list posts to the experience detail path rather than a path under experienceComment.
     */
    @POST("/experience/detail")
    Call<ResponseBody<Object>> list(@Query("id") int experienceId
    );
}
