/*
 * Retrofit interface that POSTs an AuthReq as the body of user/auth and expects an AuthRes wrapped
 * in ResponseBody.
 */
package com.ixrolix.minan.http.service;

import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.req.AuthReq;
import com.ixrolix.minan.http.res.AuthRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthServer {

    @POST("user/auth")
    Call<ResponseBody<AuthRes>> auth(@Body AuthReq authReq);
}
