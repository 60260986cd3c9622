/*
 * Declares the Retrofit endpoints for a user's saved addresses and for exchanging goods to an
 * address. They save or edit one address by id, page through an account's address list, view one
 * address, and submit an exchange. All values go in the URL query string, and each response comes
 * back in the app's ResponseBody wrapper with an untyped payload.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * goodsExchange takes the name, phone, region, address and remarks fields instead of an address
 * id, so the caller passes the chosen address's fields again. getAddressList pages by pageNo and
 * pageSize, and these int parameters are always sent.
 */
public interface ReceiveAddressService {

    // 添加/修改用户常用地址信息
    @POST("goodsExchange/saveAddress")
    Call<ResponseBody<Object>> saveAddress(@Query("id") int id,
                                           @Query("name") String name,
                                           @Query("phone") String phone,
                                           @Query("region") String region,
                                           @Query("address") String address,
                                           @Query("remarks") String remarks);

    // 获取账户常用地址列表
    @POST("/accountAddress/page")
    Call<ResponseBody<Object>> getAddressList(@Query("accountId") int accountId,
                                              @Query("pageNo") int pageNo,
                                              @Query("pageSize") int pageSize);

    // 查询常用地址信息
    @POST("goodsExchange/viewAddress")
    Call<ResponseBody<Object>> viewAddress(@Query("id") int id);

    // 兑换商品-业务接口
    @POST("goodsExchange/exchange")
    Call<ResponseBody<Object>> goodsExchange(@Query("accountId") int accountId,
                                             @Query("goodsId") int goodsId,
                                             @Query("name") String name,
                                             @Query("phone") String phone,
                                             @Query("region") String region,
                                             @Query("address") String address,
                                             @Query("remarks") String remarks);
}
