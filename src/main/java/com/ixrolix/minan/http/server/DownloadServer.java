/*
 * Retrofit interface that sends a GET to a full URL passed at call time and streams the body.
 */
package com.ixrolix.minan.http.server;

import java.io.File;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadServer {

    @Streaming
    @GET
    Call<File> download(@Url String path);
}
