/*
 * Declares the Retrofit endpoints for the personal account area: cancelling the account by token,
 * logging out, fetching and updating the account profile, and uploading a portrait image. Retrofit
 * builds the implementation from these annotations, and each returned Call does nothing until it
 * is executed or enqueued, once.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PersonalService {

    //1.个人中心-注销
    @POST("/user/cannel")
    Call<ResponseBody<Object>> unsubscribe(@Query("token") String token);

    //2.登出
    @POST("/user/logout")
    Call<ResponseBody<Object>> logout(@Query("appVersion") String appVersion,
                                      @Query("businessId") String businessId,
                                      @Query("username") String username);

    //3.获取用户信息
    @POST("/user/getAppAccount")
    Call<ResponseBody<Object>> getAppAccount(@Query("appVersion") String appVersion,
                                             @Query("businessId") String businessId,
                                             @Query("phone") String phone);

    //4.更新用户信息
    @POST("/user/updateAccount")
    Call<ResponseBody<Object>> updateAccount(@Query("appVersion") String appVersion,
                                             @Query("businessId") String businessId,
                                             @Query("icon") String icon,
                                             @Query("sex") String sex,
                                             @Query("userId") int userId,
                                             @Query("username") String username,
                                             @Query("birthday") String birthday);

    //上传头像图片
    @Multipart
    @POST("/files")
    Call<Object> uploadPortrait(@Query("uploadType") String uploadType,
                                @Part MultipartBody.Part file);
}
