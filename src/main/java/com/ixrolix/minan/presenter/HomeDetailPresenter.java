/*
 * Feeds a HomeDetailView with two server results for a vin: accumulated ride statistics from
 * getTotalJournet and the current position from getCurrentPosition. Both methods show progress,
 * enqueue a HomeService call, and hide the progress in each of the four RetrofitCallBack hooks.
 * Only a successful response that carries data produces a result object. A server status error
 * shows its message. Transport and HTTP failures reach the view only as a hidden indicator, with
 * no failure callback.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResAllRideDetail;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.reqService.HomeService;
import com.ixrolix.minan.viewback.HomeDetailView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

public class HomeDetailPresenter extends BasePresenter<HomeDetailView> {

    /**
     * Converts the data map into a ResAllRideDetail. The conversion runs inside the view callback,
     * so nothing is parsed unless ifViewAttached invokes run.
     */
    public void getTotalJournet(String vin) {
        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
            @Override
            public void run(HomeDetailView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class).getTotalJournet(vin).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                    @Override
                    public void run(HomeDetailView view) {
                        double averageSpeed, maxSpeed, minSpeed, totalDistance, totalViewTime;
                        int count, totalTime;
                        String updateTime, vin;

                        // Gson delivers JSON numbers as Double
                        LinkedTreeMap<String, Object> allRides = (LinkedTreeMap<String, Object>) body.data;
                        // With no data, progress is hidden and the method returns without calling
                        // getTotalJournetSuccess.
                        if (allRides == null) {
                            view.hidePrb();
                            return;
                        }
                        // Each statistic defaults to 0 when its key is missing or JSON null.
                        if (allRides.get("totalViewTime") == null) {
                            totalViewTime = 0;
                        } else {
                            // The double statistics keep their fractions, so a totalViewTime of
                            // 12.5 stays 12.5. totalTime and count below are truncated to int.
                            totalViewTime = (double) allRides.get("totalViewTime");
                        }
                        if (allRides.get("minSpeed") == null) {
                            minSpeed = 0.0;
                        } else {
                            minSpeed = (double) allRides.get("minSpeed");
                        }
                        if (allRides.get("maxSpeed") == null) {
                            maxSpeed = 0;
                        } else {
                            maxSpeed = (double) allRides.get("maxSpeed");
                        }

                        if (allRides.get("averageSpeed") == null) {
                            averageSpeed = 0;
                        } else {
                            // Casting to Double and then unboxing gives the same result as the
                            // (double) casts above.
                            averageSpeed = (Double) allRides.get("averageSpeed");
                        }
                        if (allRides.get("totalDistance") == null) {
                            totalDistance = 0;
                        } else {
                            totalDistance = (Double) allRides.get("totalDistance");
                        }
                        if (allRides.get("totalTime") == null) {
                            totalTime = 0;
                        } else {
                            // intValue drops the fraction, so 3600.0 gives 3600 and 7.8 gives 7.
                            totalTime = ((Double) allRides.get("totalTime")).intValue();
                        }

                        if (allRides.get("count") == null) {
                            count = 0;
                        } else {
                            count = ((Double) allRides.get("count")).intValue();
                        }

                        updateTime = (String) allRides.get("updateTime");
                        vin = (String) allRides.get("vin");

                        // The argument order differs from the order the fields were read: the
                        // constructor takes vin first and totalViewTime last.
                        ResAllRideDetail resAllRideDetail = new ResAllRideDetail(vin, count, totalDistance,
                                totalTime, averageSpeed, maxSpeed, minSpeed, updateTime, totalViewTime);
                        view.hidePrb();
                        view.getTotalJournetSuccess(resAllRideDetail);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // A transport failure only hides the indicator; the view gets no failure notice.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                    @Override
                    public void run(HomeDetailView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // Non-success HTTP codes are handled like transport failures: the indicator is
                // hidden and nothing else happens.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                    @Override
                    public void run(HomeDetailView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                    // Read when this callback is constructed, then shown once the view runs it.
                    final String errorMsg = body.msg;
                    @Override
                    public void run(HomeDetailView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Makes the same request and does the same parsing as FencePresenter.getCurrentPosition, but
     * has no empty-vin check, so an empty vin still shows progress and is sent.
     */
    public void getCurrentPosition(String vin){
        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
            @Override
            public void run(HomeDetailView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class).getCurrentPosition(vin).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                final ResLocation resLocation;
                // Parsed before ifViewAttached, so the map is read even when the view callback
                // does not run.
                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) body.data;
                if (data != null) {
                    String positionName = (String) data.get("positionName");
                    String vin = (String) data.get("vin");
                    String positioningState = (String) data.get("positioningState");
                    String latflag = (String) data.get("latflag");
                    String lonflag = (String) data.get("lonflag");
                    String currentTime = (String) data.get("currentTime");
                    // Longitude and latitude stay strings, exactly as delivered in the map.
                    String longitude = (String) data.get("longitude");
                    String latitude = (String) data.get("latitude");

                    resLocation = new ResLocation(positionName, vin, positioningState, latflag, lonflag, currentTime, longitude, latitude);
                    ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                        @Override
                        public void run(HomeDetailView view) {
                            view.hidePrb();
                            view.getCurrentPositionSuccess(resLocation);
                        }
                    });
                } else {
                    // Missing data only hides the indicator; getCurrentPositionSuccess is not
                    // called.
                    ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                        @Override
                        public void run(HomeDetailView view) {
                            view.hidePrb();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                    @Override
                    public void run(HomeDetailView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                    @Override
                    public void run(HomeDetailView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                    // Captured at construction so that run shows the message from this error
                    // response.
                    final String errorMsg = body.msg;
                    @Override
                    public void run(HomeDetailView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }
        });
    }
}
