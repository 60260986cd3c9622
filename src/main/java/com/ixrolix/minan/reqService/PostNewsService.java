/*
 * Declares the Retrofit endpoints for publishing and editing an experience post with its images.
 * The text and account go in the query string, and the files go in the multipart body built from
 * the map, where each map key becomes the name of one part.
 */
package com.ixrolix.minan.reqService;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Both updatePic overloads use the same path. The multipart overload sends new files through the
 * part map, while the other sends no files and only query parameters, including imgs. Paths
 * without a leading slash resolve against the base URL path, whereas save starts at the host root.
 */
public interface PostNewsService {
    //发表朋友圈
    @Multipart
    @POST("/experience/save")
    Call<Object> uploadPic(@Query("uploadType") String uploadType,
                           @Query("accountId") int accountId,
                           @Query("content") String content,
                           @PartMap Map<String, RequestBody> partMap);


    //修改心得  重新上传文件
    @Multipart
    @POST("experience/update")
    Call<Object> updatePic(@Query("uploadType") String uploadType,
                           @Query("accountId") int accountId,
                           @Query("id") int id,
                           @Query("content") String content,
                           @Query("imgs") String imgs,
                           @PartMap Map<String, RequestBody> partMap);


    //修改心得  使用旧的文件
    @POST("experience/update")
    Call<Object> updatePic(@Query("uploadType") String uploadType,
                           @Query("accountId") int accountId,
                           @Query("id") int id,
                           @Query("content") String content,
                           @Query("imgs") String imgs);
}
