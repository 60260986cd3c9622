/*
 * Drives a FenceView through three asynchronous server calls: saving a fence, loading the stored
 * fence for a vin, and fetching the vehicle's current position. Each public method first asks the
 * view to show progress. It then enqueues a Retrofit request built from the configured base URL.
 * The reply comes back through the RetrofitCallBack hooks onSuccess, onFailure, onHttpCode and
 * onResponseStatusError, and each of them hides the progress again. View calls are never made
 * directly; they are wrapped in an ExecuteViewCallback and passed to ifViewAttached. The account
 * id for a request comes from the InitDatas singleton at the moment the request starts.
 */
package com.ixrolix.minan.presenter;

import android.text.TextUtils;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.req.ReqFence;
import com.ixrolix.minan.model.res.ResFence;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.reqService.FenceService;
import com.ixrolix.minan.reqService.HomeService;
import com.ixrolix.minan.viewback.FenceView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

public class FencePresenter extends BasePresenter<FenceView> {

    /**
     * Builds a ReqFence from the arguments plus the current account id and posts it; points and
     * polygonPoints pass through as strings unchanged. The status argument is final so that the
     * success hook can hand the same value back to saveFenceSuccess, because the response body is
     * never read. A transport failure or an HTTP error code ends in saveFenceFailed, while a
     * server status error shows the server's message instead.
     */
    public void saveFence(String vin, final int type, String points, final float radius, final int polygonNumber, String polygonPoints, final int status, final double rotationAngle) {

        // Read once when the call starts; the request carries this value, not a live lookup.
        int accountId = InitDatas.getInstance().getUserId();

        final ReqFence req = new ReqFence(vin, accountId, type, points, radius, polygonNumber, polygonPoints, status, rotationAngle);

        // Progress is shown before enqueue, so every callback path below must hide it again.
        ifViewAttached(new ExecuteViewCallback<FenceView>() {
            @Override
            public void run(FenceView view) {
                view.showPrb();
            }
        });

        // enqueue is asynchronous, so saveFence returns before any of these hooks run.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), FenceService.class).saveElectronicFenceInfo(req).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // Runs the base RetrofitCallBack handling first, then tells the view the save
                // failed.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<FenceView>() {
                    @Override
                    public void run(FenceView view) {
                        view.hidePrb();
                        view.saveFenceFailed();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // For the view, an HTTP error code is treated the same as a transport failure.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<FenceView>() {
                    @Override
                    public void run(FenceView view) {
                        view.hidePrb();
                        view.saveFenceFailed();
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // The body is ignored; for example, saveFence(..., status 1, ...) ends with
                // saveFenceSuccess(1).
                ifViewAttached(new ExecuteViewCallback<FenceView>() {
                    @Override
                    public void run(FenceView view) {
                        view.hidePrb();
                        view.saveFenceSuccess(status);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<FenceView>() {
                    // Read when this callback object is created inside onResponseStatusError. This
                    // path shows only the message and never calls saveFenceFailed.
                    final String errorMsg = body.msg;
                    @Override
                    public void run(FenceView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Loads the fence for a vin under the current account and turns the loosely typed response map
     * into a ResFence. Unlike saveFence, the parsing runs inside the view callback, so it happens
     * only when ifViewAttached invokes run.
     */
    public void getFence(String vin) {
        final int accountId = InitDatas.getInstance().getUserId();

        ifViewAttached(new ExecuteViewCallback<FenceView>() {
            @Override
            public void run(FenceView view) {
                view.showPrb();
            }
        });

        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), FenceService.class).getElectronicFenceInfoByVin(accountId, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                view.hidePrb();
                                view.getFenceFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                view.hidePrb();
                                view.getFenceFailed();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                // Each numeric field falls back to 0 when its key is missing or
                                // JSON null, and each string field is left null.
                                final ResFence resFence;
                                double radius, rotationAngle;
                                // Gson delivers JSON numbers as Double
                                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) body.data;
                                if (data != null) {
                                    if (data.get("radius") == null) {
                                        radius = 0.0;
                                    } else {
                                        // Kept as a double; the cast unboxes the Double, so 150.5
                                        // stays 150.5.
                                        radius = (double) data.get("radius");
                                    }
                                    int status;
                                    if (data.get("status") == null) {
                                        status = 0;
                                    } else {
                                        // intValue truncates toward zero: 2.0 becomes 2 and 2.9
                                        // would also become 2. Values outside int range clamp to
                                        // Integer.MAX_VALUE or MIN_VALUE.
                                        status = ((Double) data.get("status")).intValue();
                                    }
                                    int polygonNumber;
                                    if (data.get("polygonNumber") == null) {
                                        polygonNumber = 0;
                                    } else {
                                        polygonNumber = ((Double) data.get("polygonNumber")).intValue();
                                    }
                                    int type;
                                    if (data.get("type") == null) {
                                        type = 0;
                                    } else {
                                        type = ((Double) data.get("type")).intValue();
                                    }

                                    // String fields are cast directly, so a missing key gives
                                    // null.
                                    String vin = (String) data.get("vin");
                                    int id;
                                    if (data.get("id") == null) {
                                        id = 0;
                                    } else {
                                        id = ((Double) data.get("id")).intValue();
                                    }
                                    String points = (String) data.get("points");
                                    String polygonPoints = (String) data.get("polygonPoints");
                                    String createdTime = (String) data.get("createdTime");
                                    if (data.get("rotationAngle") == null) {
                                        rotationAngle = 0.0;
                                    } else {
                                        // The rotation angle keeps its fraction, matching the
                                        // double that saveFence sends.
                                        rotationAngle = ((Double) data.get("rotationAngle"));
                                    }
                                    int accountId;
                                    if (data.get("accountId") == null) {
                                        accountId = 0;
                                    } else {
                                        // Taken from the response, not from the id used for the
                                        // request, and it shadows the enclosing accountId.
                                        accountId = ((Double) data.get("accountId")).intValue();
                                    }
                                    resFence = new ResFence(vin, accountId, type, points, radius, polygonNumber, polygonPoints, status, id, createdTime, rotationAngle);
                                    view.hidePrb();
                                    view.getFenceSuccess(resFence);
                                } else {
                                    view.hidePrb();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(FenceView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the vehicle's latest position and delivers it as a ResLocation. A null or empty vin
     * returns before showPrb, so no indicator is shown and no request is sent. Transport and HTTP
     * failures only hide the indicator, since this path has no failure callback.
     */
    public void getCurrentPosition(String vin) {
        if (TextUtils.isEmpty(vin)) {
            return;
        }
        ifViewAttached(new ExecuteViewCallback<FenceView>() {
            @Override
            public void run(FenceView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class).getCurrentPosition(vin).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<FenceView>() {
                    @Override
                    public void run(FenceView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<FenceView>() {
                    @Override
                    public void run(FenceView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // Unlike getFence, parsing happens before ifViewAttached, so the map is read even
                // if the view callback never runs.
                final ResLocation resLocation;
                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) body.data;
                if (data != null) {
                    // All eight fields are read as strings, including longitude and latitude, so
                    // coordinates reach the view as unparsed text.
                    String positionName = (String) data.get("positionName");
                    String vin = (String) data.get("vin");
                    String positioningState = (String) data.get("positioningState");
                    String latflag = (String) data.get("latflag");
                    String lonflag = (String) data.get("lonflag");
                    String currentTime = (String) data.get("currentTime");
                    String longitude = (String) data.get("longitude");
                    String latitude = (String) data.get("latitude");

                    resLocation = new ResLocation(positionName, vin, positioningState, latflag, lonflag, currentTime, longitude, latitude);
                    ifViewAttached(new ExecuteViewCallback<FenceView>() {
                        @Override
                        public void run(FenceView view) {
                            view.hidePrb();
                            view.getCurrentPositionSuccess(resLocation);
                        }
                    });
                } else {
                    // A response without data only hides the indicator.
                    ifViewAttached(new ExecuteViewCallback<FenceView>() {
                        @Override
                        public void run(FenceView view) {
                            view.hidePrb();
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<FenceView>() {
                    final String errorMsg = body.msg;

                    @Override
                    public void run(FenceView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }
        });
    }
}
