/*
 * Declares Retrofit endpoints for articles: paged listing by type and module, fetching all types
 * and modules, counting a view, reading details and comments, and posting a comment. Every method
 * returns an untyped ResponseBody<Object> call and sends its arguments as query parameters, even
 * on POST.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InfoService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL; the int pageNo, pageSize and moduleId are always sent, while a null
     * typeId is left out.
     */
    @POST("/article/list")
    Call<ResponseBody<Object>> list(@Query("typeId") String typeId,
                                    @Query("pageNo") int pageNo,
                                    @Query("pageSize") int pageSize,
                                    @Query("moduleId") int moduleId);

    /**
     * 获取所有类别列表
     *
     * @return
     */
    @POST("/article/getAllArticleType")
    Call<ResponseBody<Object>> getAllArticleType();


    /**
     * 获取所有 模块
     *
     * @return
     */
    @POST("/article/getAllArticleModule")
    Call<ResponseBody<Object>> getAllArticleModule(
            @Query("id") String typeId);


    /**
     * 增加浏览次数
     * 传一个文章id过去就行
     *
     * @return
     */
    @POST("/article/addViewTimes")
    Call<ResponseBody<Object>> addViewTimes(@Query("articleId") String articleId);


    /**
     * 获取文章详情
     *
     * @return
     */
    @POST("/article/getArticleDetailByArticleId")
    Call<ResponseBody<Object>> getArticleDetailByArticleId(@Query("articleId") String articleId);

    //获取一条文章的评论
    @POST("/article/getArticleCommentByArticleId")
    Call<ResponseBody<Object>> getArticleCommentByArticleId(@Query("articleId") String articleId);

    /**
     * 文章评论
     *
     * @param articleId
     * @param commentId - 评论id
     */
    @POST("/article/articleComment")
    Call<ResponseBody<Object>> articleComment(
            @Query("articleId") String articleId,
            @Query("commentId") String commentId,
            @Query("comment") String comment,
            @Query("accountId") int accountId);
}
