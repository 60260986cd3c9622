/*
 * Fetches the vehicles linked to an account from the backend and passes them to the attached view
 * as ResVehicleInfo objects. getListByAccountId shows a progress indicator and then enqueues an
 * asynchronous Retrofit call. Each of the four callback paths (failure, HTTP code, success, status
 * error) hides the indicator again. Success also delivers the converted list, and a status error
 * shows the server's message. Every view call goes through ifViewAttached. The response payload is
 * untyped, so the success path rebuilds each vehicle by hand from Gson's generic maps.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResVehicleInfo;
import com.ixrolix.minan.reqService.HomeVehicleService;
import com.ixrolix.minan.viewback.HomeVehicleView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

public class HomeVehiclePresenter extends BasePresenter<HomeVehicleView> {
    /**
     * The accountId is passed straight to the service with no local check, so any value, including
     * 0 or a negative number, goes to the server.
     */
    public void getListByAccountId(int accountId) {

        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
            @Override
            public void run(HomeVehicleView view) {
                // The indicator is shown before the request is enqueued, and every callback below
                // hides it, so each outcome of the call clears it.
                view.showPrb();
            }
        });

        // The service comes from the header-carrying client built on the base URL held by the
        // UrlConfig singleton. Because the call is typed as Object, Gson turns the JSON data into
        // plain lists and LinkedTreeMaps rather than model classes, which is why onSuccess
        // converts it manually.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeVehicleService.class).getListByAccountId(accountId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        // The base class handling runs first, and this override only adds hiding
                        // the indicator. The user gets no message on this path.
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            @Override
                            public void run(HomeVehicleView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        // An unexpected HTTP code only clears the indicator here. Any reporting is
                        // left to the base class.
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            @Override
                            public void run(HomeVehicleView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        final ArrayList<ResVehicleInfo> resVehicleInfos;
                        // The data is assumed to be a JSON array of objects. The cast is
                        // unchecked, so the element type is not verified until each entry is read.
                        ArrayList<LinkedTreeMap<String, Object>> data = (ArrayList<LinkedTreeMap<String, Object>>) body.data;
                        // The list is created even when data is null. The view then receives an
                        // empty list rather than null.
                        resVehicleInfos = new ArrayList<>();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                int id, accountId, type, isAlarm, isDefault;
                                String vin, blueMac, blueName, bluePassword;
                                String startTime, endTime, vehicleName, timId, carName,
                                        alreadyUsedTime, idCard;

                                // Gson delivers JSON numbers as Double
                                LinkedTreeMap<String, Object> linkedTreeMap = data.get(i);
                                // A missing numeric key becomes 0. A present one is a Double and
                                // is truncated by intValue, so 3.0 gives 3 and 2.9 gives 2. The
                                // same pattern repeats for accountId, type, isAlarm and isDefault.
                                if (linkedTreeMap.get("id") == null) {
                                    id = 0;
                                } else {
                                    id = ((Double) linkedTreeMap.get("id")).intValue();
                                }
                                if (linkedTreeMap.get("accountId") == null) {
                                    accountId = 0;
                                } else {
                                    accountId = ((Double) linkedTreeMap.get("accountId")).intValue();
                                }
                                if (linkedTreeMap.get("type") == null) {
                                    type = 0;
                                } else {
                                    type = ((Double) linkedTreeMap.get("type")).intValue();
                                }
                                if (linkedTreeMap.get("isAlarm") == null) {
                                    isAlarm = 0;
                                } else {
                                    isAlarm = ((Double) linkedTreeMap.get("isAlarm")).intValue();
                                }
                                // String fields are cast directly and stay null when the key is
                                // absent.
                                vin = (String) linkedTreeMap.get("vin");
                                blueMac = (String) linkedTreeMap.get("blueMac");
                                blueName = (String) linkedTreeMap.get("blueName");
                                bluePassword = (String) linkedTreeMap.get("bluePassword");
                                startTime = (String) linkedTreeMap.get("startTime");
                                endTime = (String) linkedTreeMap.get("endTime");
                                vehicleName = (String) linkedTreeMap.get("vehicleName");
                                timId = (String) linkedTreeMap.get("timId");
                                carName = (String) linkedTreeMap.get("carName");
                                alreadyUsedTime = (String) linkedTreeMap.get("alreadyUsedTime");
                                idCard = (String) linkedTreeMap.get("idCard");
                                if (linkedTreeMap.get("isDefault") == null) {
                                    isDefault = 0;
                                } else {
                                    isDefault = ((Double) linkedTreeMap.get("isDefault")).intValue();
                                }
                                // The constructor's argument order differs from the order the
                                // fields are read: vin comes second and isDefault last. Keep this
                                // order when adding fields.
                                resVehicleInfos.add(new ResVehicleInfo(id, vin, accountId, blueMac, blueName, bluePassword,
                                        startTime, endTime, type, isAlarm, vehicleName, timId, carName,
                                        alreadyUsedTime, idCard, isDefault));
                            }
                        }
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            @Override
                            public void run(HomeVehicleView view) {
                                // The indicator is hidden before the list is delivered.
                                view.hidePrb();
                                view.getVehicleInfoByAccountIdSuccess(resVehicleInfos);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            // The message is copied from the body when the callback object is
                            // built and may be null if the server sent none.
                            final String errorMsg = body.msg;
                            @Override
                            public void run(HomeVehicleView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }
                });
    }
}
