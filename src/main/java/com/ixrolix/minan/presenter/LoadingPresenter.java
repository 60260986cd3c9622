/*
 * Loads the loading-screen configuration, made up of two image URLs with their types plus update
 * metadata, and delivers it to a LoadingView as a ResLoading. appHomePage enqueues a single
 * LoadingService request and shows no progress indicator. A successful body is parsed inside the
 * view callback. Every failure path (status error, HTTP code, transport failure) reports through
 * appHomePageFailed without a message. The nofFirst flag is not read here; it is handed back
 * unchanged with the success result.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResLoading;
import com.ixrolix.minan.reqService.LoadingService;
import com.ixrolix.minan.viewback.LoadingView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * loading界面相关页面
 *
 */

public class LoadingPresenter extends BasePresenter<LoadingView> {

    //用于加载等待页面的配置
    public void appHomePage(final boolean nofFirst) {
        // The request takes no arguments, and no user id is read for it.
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoadingService.class)
                .appHomePage()
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(final ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<LoadingView>() {
                            @Override
                            public void run(LoadingView view) {
                                // Data is parsed inside run, so no parsing happens when the view
                                // callback does not run. Gson leaves the JSON object as a
                                // LinkedTreeMap.
                                LinkedTreeMap map = (LinkedTreeMap) body.data;
                                if (null == map) {
                                    // A null data field still counts as success: the view receives
                                    // a null ResLoading alongside nofFirst.
                                    view.appHomePageSuccess(null, nofFirst);
                                } else {
                                    // Each field is cast to String and stays null when its key is
                                    // missing from the map.
                                    String firstImgUrl = (String) map.get("firstImgUrl");
                                    String firstImgType = (String) map.get("firstImgType");
                                    String secondImgUrl = (String) map.get("secondImgUrl");
                                    String secondImgType = (String) map.get("secondImgType");
                                    String updateTime = (String) map.get("updateTime");
                                    String updateUser = (String) map.get("updateUser");
                                    ResLoading resLoading = new ResLoading(firstImgUrl, firstImgType, secondImgUrl, secondImgType, updateTime, updateUser);
                                    view.appHomePageSuccess(resLoading, nofFirst);
                                }
                            }
                        });

                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<LoadingView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(LoadingView view) {
                                // The server message is not shown here. Status errors end in the
                                // same appHomePageFailed call as HTTP-code errors and network
                                // failures.
                                view.appHomePageFailed();
                            }
                        });

                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);

                        ifViewAttached(new ExecuteViewCallback<LoadingView>() {
                            @Override
                            public void run(LoadingView view) {
                                view.appHomePageFailed();
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<LoadingView>() {
                            @Override
                            public void run(LoadingView view) {
                                view.appHomePageFailed();
                            }
                        });

                    }
                });
    }
}
