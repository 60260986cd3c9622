/*
 * Fetches the home-page photo with a POST that has no parameters.
 */
package com.ixrolix.minan.reqService;

import com.ixrolix.minan.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface LoadingService {

    @POST("appHomePage/getPhoto")
    Call<ResponseBody<Object>> appHomePage();
}
