/*
 * Declares the Retrofit endpoints for creating, updating and deleting a saved account address.
 * Each method only builds a Call, and nothing is sent until the caller executes or enqueues it.
 * Add and update take the same eight fields, and all of them go into the URL query string even
 * though the requests are POSTs.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddAddressService {
    /**
     * 添加新地址
     *
     * @param id
     * @param accountId
     * @param isDefault
     * @param name
     * @param phone
     * @param region
     * @param address
     * @param remarks
     * @return
     */
    @POST("/accountAddress/add")
    Call<ResponseBody<Object>> addressAdd(@Query("id") int id,
                                          @Query("accountId") int accountId,
                                          @Query("isDefault") int isDefault,
                                          @Query("name") String name,
                                          @Query("phone") String phone,
                                          @Query("region") String region,
                                          @Query("address") String address,
                                          @Query("remarks") String remarks);

    /**
     * Takes the same parameters as addressAdd. Int fields such as isDefault are always sent, while
     * Retrofit drops a String field whose value is null from the query.
     */
    @POST("/accountAddress/update")
    Call<ResponseBody<Object>> addressUpdate(@Query("id") int id,
                                             @Query("accountId") int accountId,
                                             @Query("isDefault") int isDefault,
                                             @Query("name") String name,
                                             @Query("phone") String phone,
                                             @Query("region") String region,
                                             @Query("address") String address,
                                             @Query("remarks") String remarks);

    /**
     * This path has no leading slash, so Retrofit resolves it against the path of the base URL,
     * not against the host root as the other two are.
     */
    @POST("accountAddress/delete")
    Call<ResponseBody<Object>> addressDelete(@Query("id") int id);
}
