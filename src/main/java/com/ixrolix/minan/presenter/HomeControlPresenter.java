/*
 * Backs the vehicle home-control screen with status reads and remote commands. Each public method
 * sends one asynchronous request through a HomeService built from the configured base URL, and
 * reports the outcome to HomeControlView. Success handlers either unpack the Gson-parsed
 * LinkedTreeMap in body.data into a response model (vehicle detail, button states, journey, alarm,
 * poll result, location) or just notify the view. Failures split three ways: server status errors,
 * which show the server message; bare HTTP codes; and transport failures. Most methods show a
 * progress indicator before sending and hide it on the way back, and every view update is routed
 * through ifViewAttached.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResAlarm;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResEndRideDetail;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.model.res.ResPoll;
import com.ixrolix.minan.model.res.ResVehicleDetail;
import com.ixrolix.minan.reqService.HomeService;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.viewback.HomeControlView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * Holds no fields. All per-request state lives in the method arguments, which the anonymous
 * callbacks capture and read when the response arrives.
 */
public class HomeControlPresenter extends BasePresenter<HomeControlView> {

    //根据VIN查询实时数据
    public void getCurrentData(String vin) {
        // Shows no progress indicator. The service is rebuilt on every call from UrlConfig's
        // current base URL, so a changed base URL takes effect on the next request.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getCurrentData(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // With an Object target, Gson parses a JSON object into a LinkedTreeMap.
                        // When data is null this handler ends without calling the view, so the
                        // screen keeps its previous values.
                        LinkedTreeMap respMap = (LinkedTreeMap) body.data;
                        if (respMap != null) {
                            // These three keys are read as strings, so the server must send them
                            // as JSON strings. A missing key yields null, while a JSON number
                            // under one of these keys makes the cast throw ClassCastException.
                            String realTimeAvgSpeed = (String) respMap.get("realTimeAvgSpeed");
                            String electricityQuantity = (String) respMap.get("electricityQuantity");
                            String range = (String) respMap.get("range");
                            ResVehicleDetail resVehicleDetail = new ResVehicleDetail(realTimeAvgSpeed, electricityQuantity, range);
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    view.getCurrentDataSuccess(resVehicleDetail);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // The base handling runs first; after it, the only view effect is showing
                        // the server's message.
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            // The message is copied into a field when this callback object is
                            // built inside the error handler, so run() reads that copy rather than
                            // going back to body.
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {

                            }
                        });
                    }
                });
    }

    //根据VIN查询VCC上报的当前车辆的指令状态
    public void getVccButtonStatus(String vin) {
        // Like getCurrentData, this read shows no progress indicator, so it can run in the
        // background without touching the spinner.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getVccButtonStatus(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        LinkedTreeMap respMap = (LinkedTreeMap) body.data;
                        if (respMap != null) {
                            Object objVehicleType = respMap.get("vehicleType");
                            // Gson turns every JSON number into a Double, hence the Double cast
                            // before intValue(). intValue truncates, so 2.0 gives 2 and 2.9 gives
                            // 2. An absent key becomes 0, which the view cannot tell apart from a
                            // real 0. The same pattern repeats for the eight fields below.
                            int vehicleType = objVehicleType != null ? ((Double) objVehicleType).intValue() : 0;

                            Object objRuningStatus = respMap.get("runingStatus");
                            int runingStatus = objRuningStatus != null ? ((Double) objRuningStatus).intValue() : 0;

                            Object objHeadLight = respMap.get("headLight");
                            int headLight = objHeadLight != null ? ((Double) objHeadLight).intValue() : 0;

                            Object objHeadLightStatus = respMap.get("headLightStatus");
                            int headLightStatus = objHeadLightStatus != null ? ((Double) objHeadLightStatus).intValue() : 0;

                            Object objAmbientLight = respMap.get("ambientLight");
                            int ambientLight = objAmbientLight != null ? ((Double) objAmbientLight).intValue() : 0;

                            Object objAmbientLightStatus = respMap.get("ambientLightStatus");
                            int ambientLightStatus = objAmbientLightStatus != null ? ((Double) objAmbientLightStatus).intValue() : 0;

                            Object objAmbientLightColor = respMap.get("ambientLightColor");
                            int ambientLightColor = objAmbientLightColor != null ? ((Double) objAmbientLightColor).intValue() : 0;

                            Object objAlarmStatus = respMap.get("alarmStatus");
                            int alarmStatus = objAlarmStatus != null ? ((Double) objAlarmStatus).intValue() : 0;

                            Object objElectronicFenceStatus = respMap.get("electronicFenceStatus");
                            int electronicFenceStatus = objElectronicFenceStatus != null ? ((Double) objElectronicFenceStatus).intValue() : 0;

                            // The nine values are passed by position, so this order must match the
                            // ResButtonStatus constructor exactly; swapping two ints would still
                            // compile.
                            ResButtonStatus resButtonStatus = new ResButtonStatus(vehicleType, runingStatus, headLight, headLightStatus, ambientLight, ambientLightStatus, ambientLightColor, alarmStatus, electronicFenceStatus);
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    view.getVccButtonStatusSuccess(resButtonStatus);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {

                            }
                        });
                    }
                });
    }

    //启动车辆
    public void start(String appVersion, String businessId, String instruction, String start, String vin, int control) {
        // Writes a fixed marker to the log before any view or network work.
        LogSimba.E("startConttrol");
        // The progress indicator is shown before enqueue so that any later hidePrb from a callback
        // comes after this show.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .start(appVersion, businessId, instruction, start, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // This success path does not hide the progress indicator shown above.
                        // Among the methods here, the status-error path of vehicleControlPoll is
                        // the one that calls hidePrb.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // The control value is not sent to the server; it is only handed
                                // back so the view can tell which start action succeeded.
                                view.startSuccess(control);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // On a server status error, the view hides the progress indicator, shows
                        // the server message and then marks the start as failed, in that order.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.startFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        // A bare HTTP code gives the same hide-and-fail result as a status error,
                        // but without a message, since no response body is read here.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                                view.startFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        // A transport failure is treated exactly like the HTTP-code path: hide
                        // progress, then report the start as failed.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                                view.startFailed();
                            }
                        });
                    }
                });
    }

    //查看车辆今天当前的行程
    public void getCurrentJournet(int accountId, String startTime, String vin) {
        // This is a user-visible load, so progress is shown here and hidden on every return path
        // below, including an empty response.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getCurrentJournet(accountId, startTime, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // A null data object still reaches the view, through the else branch, but
                        // only to hide progress; no journey is delivered.
                        LinkedTreeMap respMap = (LinkedTreeMap) body.data;
                        if (respMap != null) {
                            Object objId = respMap.get("id");
                            // For a missing id this yields 0 and for a value like 17.0 it yields
                            // 17, following the Double-to-int pattern used throughout.
                            int id = objId != null ? ((Double) objId).intValue() : 0;

                            // The VIN is taken from the response rather than the request argument,
                            // so the model holds whatever the server returned.
                            String journetVin = (String) respMap.get("vin");

                            Object objAccountId = respMap.get("accountId");
                            // This local is named apart from the accountId argument, so the model
                            // gets the server's value and the argument is used only for the
                            // request.
                            int _accountId = objAccountId != null ? ((Double) objAccountId).intValue() : 0;

                            // The four times stay as raw strings with no parsing here; a missing
                            // key leaves null in the model.
                            String _startSysTime = (String) respMap.get("startSysTime");
                            String _endSysTime = (String) respMap.get("endSysTime");
                            String _startCtTime = (String) respMap.get("startCtTime");
                            String _endCtTime = (String) respMap.get("endCtTime");

                            Object objDistance = respMap.get("distance");
                            // Distance keeps its fractional part as a double, unlike routeTime
                            // below, and a missing key gives 0.0.
                            double distance = objDistance != null ? ((Double) objDistance).doubleValue() : 0.0;

                            Object objRouteTime = respMap.get("routeTime");
                            // Route time is truncated to an int, so 125.9 becomes 125.
                            int routeTime = objRouteTime != null ? ((Double) objRouteTime).intValue() : 0;

                            // Power consumption is read as a string, unlike the numeric speed and
                            // SOC fields around it.
                            String powerConsumption = (String) respMap.get("powerConsumption");

                            Object objAverageSpeed = respMap.get("averageSpeed");
                            // Each of the three speeds is kept as a double, and a missing key
                            // gives 0.0.
                            double averageSpeed = objAverageSpeed != null ? ((Double) objAverageSpeed).doubleValue() : 0.0;

                            Object objMaxSpeed = respMap.get("maxSpeed");
                            double maxSpeed = objMaxSpeed != null ? ((Double) objMaxSpeed).doubleValue() : 0.0;

                            Object objMinSpeed = respMap.get("minSpeed");
                            double minSpeed = objMinSpeed != null ? ((Double) objMinSpeed).doubleValue() : 0.0;

                            Object objStartSoc = respMap.get("startSoc");
                            // The start and end SOC are truncated to ints; for example, 80.0 gives
                            // 80 and an absent key gives 0.
                            int startSoc = objStartSoc != null ? ((Double) objStartSoc).intValue() : 0;

                            Object objEndSoc = respMap.get("endSoc");
                            int endSoc = objEndSoc != null ? ((Double) objEndSoc).intValue() : 0;

                            String icon = (String) respMap.get("icon");

                            // The sixteen values are positional, so their order must match the
                            // ResEndRideDetail constructor. Several adjacent values share a type
                            // (four Strings for times, three doubles for speeds), so a swap would
                            // compile silently.
                            ResEndRideDetail resEndRideDetail = new ResEndRideDetail(id, journetVin, _accountId, _startSysTime, _endSysTime, _startCtTime, _endCtTime, distance, routeTime, powerConsumption, averageSpeed, maxSpeed, minSpeed, startSoc, endSoc, icon);
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    // Progress is hidden before the journey is delivered, so the
                                    // view's success handler runs with the spinner already gone.
                                    view.hidePrb();
                                    view.getCurrentJournetSuccess(resEndRideDetail);
                                }
                            });
                        } else {
                            // An empty response is not treated as an error; it only clears the
                            // progress indicator.
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    view.hidePrb();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // A status error clears progress and shows the server message, with no
                        // separate failure callback for journeys.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        // A bare HTTP code just clears progress, and nothing is shown to the user.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        // A transport failure likewise only clears progress.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //前照灯控制
    public void light(String appVersion, String businessId, String instruction, String start, String vin) {
        // Shows progress before the headlight command is sent.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });

        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .light(appVersion, businessId, instruction, start, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // As in start, success reports lightSuccess without hiding the progress
                        // indicator.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.lightSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // Here the message is shown before progress is hidden, the reverse of the
                        // order in start and getCurrentJournet.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.showMsg(errorMsg);
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        // On an HTTP code or a transport failure the view only loses the progress
                        // indicator; it gets no failure callback for the light.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });

    }

    //氛围灯控制
    public void atmosphereLight(String appVersion, String businessId, String instruction, String vin) {
        // Unlike light, the ambient-light request carries no start argument; instruction alone
        // selects the action.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .atmosphereLight(appVersion, businessId, instruction, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // The instruction argument is captured from the enclosing call and
                                // echoed back, so the view learns which ambient-light setting was
                                // applied without reading the response.
                                view.atmosphereLightSuccess(instruction);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // A status error shows the server message and then hides progress,
                        // matching the order used in light.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.showMsg(errorMsg);
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //开启报警器
    public void turnOnTheAlarm(String vin) {
        // Shows progress before the alarm-on request.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .turnOnTheAlarm(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // Unlike start and light, this success path hides progress itself
                                // before reporting success.
                                view.hidePrb();
                                view.turnOnTheAlarmSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // A status error hides progress and then shows the server message.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        // HTTP-code and transport failures only hide progress, and no failure is
                        // reported to the view.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //关闭报警器
    public void turnOffTheAlarm(String vin, boolean isShowPb) {
        // The indicator is shown only when isShowPb is true, so a silent call leaves it alone.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                if (isShowPb) {
                    view.showPrb();
                }
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .turnOffTheAlarm(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // Progress is hidden only when this call showed it, so a silent
                                // call cannot clear a spinner that another request put up.
                                if (isShowPb) {
                                    view.hidePrb();
                                }
                                // Success is reported whether or not the indicator was used.
                                view.turnOffTheAlarmSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                if (isShowPb) {
                                    view.hidePrb();
                                }
                                // The server message is shown even on a silent call; only the
                                // progress handling depends on isShowPb.
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // The HTTP-code and failure paths do nothing visible on a silent
                                // call, because their only action is gated by the same flag.
                                if (isShowPb) {
                                    view.hidePrb();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                if (isShowPb) {
                                    view.hidePrb();
                                }
                            }
                        });
                    }
                });
    }

    //获取最新的报警信息
    public void getLastWarnInfoByVin(String vin) {
        // Shows progress before requesting the latest alarm record.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getLastWarnInfoByVin(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // As elsewhere, a null data object falls to the else branch, which only
                        // hides progress.
                        LinkedTreeMap respMap = (LinkedTreeMap) body.data;
                        if (respMap != null) {
                            Object objKeyId = respMap.get("keyId");
                            // keyId and pid use the Double-to-int pattern, so an absent key gives
                            // 0.
                            int keyId = objKeyId != null ? ((Double) objKeyId).intValue() : 0;

                            Object objPid = respMap.get("pid");
                            int pid = objPid != null ? ((Double) objPid).intValue() : 0;

                            String warnVin = (String) respMap.get("vin");
                            String warnDate = (String) respMap.get("warnDate");
                            String positionState = (String) respMap.get("positionState");
                            // The map keys must match the server's spelling exactly ("latflag" and
                            // "lonflag" in lower case); a mismatch would not throw but would give
                            // null.
                            String latFlag = (String) respMap.get("latflag");
                            String lonflag = (String) respMap.get("lonflag");
                            // Latitude and longitude are kept as strings, not parsed into numbers.
                            String latitude = (String) respMap.get("latitude");
                            String longitude = (String) respMap.get("longitude");
                            String type = (String) respMap.get("type");
                            String formattedAddress = (String) respMap.get("formattedAddress");

                            // This call has eleven positional arguments, ten of them Strings, with
                            // latitude before longitude. The order must match the ResAlarm
                            // constructor, and any swap among the Strings would still compile.
                            ResAlarm resAlarm = new ResAlarm(keyId, pid, warnVin, warnDate, positionState, latFlag, lonflag, latitude, longitude, type, formattedAddress);
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    // Progress is hidden before the alarm record is delivered to
                                    // the view.
                                    view.hidePrb();
                                    view.getLastWarnInfoByVinSuccess(resAlarm);
                                }
                            });
                        } else {
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    view.hidePrb();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // A status error hides progress and shows the server message; no failure
                        // callback exists for this read.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        // The HTTP-code and transport-failure paths only clear progress.
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    //请求车辆控制结果
    public void vehicleControlPoll(String appVersion, String businessId, String vin, int controlCode) {
        // This call shows no progress indicator of its own, yet its status-error path below hides
        // one, matching the indicator left up by start.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .vehicleControlPoll(appVersion, businessId, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // A null data object ends the handler without any view call, so neither a
                        // success nor a failure is reported for that poll.
                        LinkedTreeMap respMap = (LinkedTreeMap) body.data;
                        if (respMap != null) {
                            // The nine strings form three groups (result, status and fault info)
                            // for start, light and ambient light. Missing keys become null.
                            String startResult = (String) respMap.get("startResult");
                            String startStatus = (String) respMap.get("startStatus");
                            String startFaultInfo = (String) respMap.get("startFaultInfo");

                            String lightResult = (String) respMap.get("lightResult");
                            String lightStatus = (String) respMap.get("lightStatus");
                            String lightFaultInfo = (String) respMap.get("lightFaultInfo");

                            String atmosphereLightResult = (String) respMap.get("atmosphereLightResult");
                            String atmosphereLightStatus = (String) respMap.get("atmosphereLightStatus");
                            String atmosphereLightFaultInfo = (String) respMap.get("atmosphereLightFaultInfo");

                            // The positional order, start then light then ambient light with
                            // result, status and fault info in each group, must match the ResPoll
                            // constructor.
                            ResPoll resPoll = new ResPoll(startResult, startStatus, startFaultInfo, lightResult, lightStatus, lightFaultInfo, atmosphereLightResult, atmosphereLightStatus, atmosphereLightFaultInfo);

                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    // controlCode is not sent to the server; it is only passed
                                    // back so the view can tell which command this poll result
                                    // belongs to.
                                    view.vehicleControlPollSuccess(resPoll, controlCode);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                // A status error hides progress, shows the message and then
                                // reports the poll as failed.
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.vehicleControlPollFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // An HTTP code reports failure without touching progress, unlike
                                // the status-error path above.
                                view.vehicleControlPollFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // A transport failure reports the poll as failed, also without
                                // hiding progress.
                                view.vehicleControlPollFailed();
                            }
                        });
                    }
                });
    }

    //请求车辆当前位置
    public void getCurrentPosition(String vin) {
        // Shows progress before requesting the vehicle's current position.
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class)
                .getCurrentPosition(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        LinkedTreeMap respMap = (LinkedTreeMap) body.data;
                        if (respMap != null) {
                            // The eight values are all read as strings, so any key sent as a JSON
                            // number would make its cast throw.
                            String positionName = (String) respMap.get("positionName");
                            String positionVin = (String) respMap.get("vin");
                            String positioningState = (String) respMap.get("positioningState");
                            String latflag = (String) respMap.get("latflag");
                            String lonflag = (String) respMap.get("lonflag");
                            String currentTime = (String) respMap.get("currentTime");
                            String longitude = (String) respMap.get("longitude");
                            String latitude = (String) respMap.get("latitude");
                            // The constructor takes longitude before latitude, which is the
                            // reverse of the ResAlarm call above. Both are Strings, so a swap
                            // would compile without error.
                            ResLocation resLocation = new ResLocation(positionName, positionVin, positioningState, latflag, lonflag, currentTime, longitude, latitude);
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    // Progress is hidden before the location is delivered to the
                                    // view.
                                    view.hidePrb();
                                    view.getCurrentPositionSuccess(resLocation);
                                }
                            });
                        } else {
                            // With no data the view only loses the progress indicator and receives
                            // no location.
                            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                                @Override
                                public void run(HomeControlView view) {
                                    view.hidePrb();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            final String errorMsg = body.msg;

                            @Override
                            public void run(HomeControlView view) {
                                // A status error hides progress and then shows the server message.
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // A bare HTTP code only clears progress.
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                            @Override
                            public void run(HomeControlView view) {
                                // A transport failure only clears progress, and no message or
                                // failure callback reaches the view.
                                view.hidePrb();
                            }
                        });
                    }
                });
    }
}
