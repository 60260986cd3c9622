/*
 * Fetches and renames a vehicle binding by VIN through VehicleInfoService, and reports each
 * outcome to the attached VehicleInfoView. Each public method shows the progress indicator,
 * enqueues one Retrofit call, and on the normal path of each of its four callback overrides hides
 * the indicator again, adding a success notification or the server message where one applies. The
 * fetch turns the untyped response data, a Gson LinkedTreeMap, into a ResBindVehicleInfo by hand.
 * The view is reached only through ifViewAttached inside each callback.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResBindVehicleInfo;
import com.ixrolix.minan.reqService.VehicleInfoService;
import com.ixrolix.minan.viewback.VehicleInfoView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

public class VehicleInfoPresenter extends BasePresenter<VehicleInfoView> {

    /**
     * The result comes back later through the callbacks below, not as a return value; enqueue
     * returns at once, so the indicator shown first stays up until one of the overrides hides it.
     */
    public void getVehicleBindInfoByVin(String vin) {
        ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
            @Override
            public void run(VehicleInfoView view) {
                view.showPrb();
            }
        });
        // The base URL is read from UrlConfig at the moment of each call.
        Call<ResponseBody<Object>> call = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),
                VehicleInfoService.class).getVehicleBindInfoByVin(vin);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> model) {
                // data is declared as Object, so Gson delivers a JSON object as a LinkedTreeMap;
                // the cast expects an object here, and a null data value takes the else branch.
                LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) model.data;
                if (map != null) {
                    // Gson parses JSON numbers as Double
                    Object idObject = map.get("id");
                    // Missing or null numeric keys fall back to 0; for example "id": 57 is read as
                    // 57.0 and intValue gives 57, while 2.9 would be truncated to 2.
                    int id = idObject != null ? ((Double) idObject).intValue() : 0;

                    Object accountIdObject = map.get("accountId");
                    int accountId = accountIdObject != null ? ((Double) accountIdObject).intValue() : 0;

                    Object typeObject = map.get("type");
                    int type = typeObject != null ? ((Double) typeObject).intValue() : 0;

                    Object isAlarmObject = map.get("isAlarm");
                    int isAlarm = isAlarmObject != null ? ((Double) isAlarmObject).intValue() : 0;

                    // These casts require each value to be a JSON string or null; an absent key
                    // leaves the field null.
                    String vin = (String) map.get("vin");
                    String blueMac = (String) map.get("blueMac");
                    String blueName = (String) map.get("blueName");
                    String bluePassword = (String) map.get("bluePassword");
                    String startTime = (String) map.get("startTime");
                    String endTime = (String) map.get("endTime");
                    String vehicleName = (String) map.get("vehicleName");
                    String timId = (String) map.get("timId");
                    String carName = (String) map.get("carName");
                    String alreadyUsedTime = (String) map.get("alreadyUsedTime");
                    String iccid = (String) map.get("iccid");
                    String sim = (String) map.get("sim");
                    String licensenum = (String) map.get("licensenum");

                    // The constructor is positional: the ints id, accountId, type and isAlarm sit
                    // at positions one, three, nine and ten, so reordering either side swaps
                    // values between fields of the same type without any error.
                    ResBindVehicleInfo resVehicleInfo = new ResBindVehicleInfo(id, vin, accountId, blueMac, blueName, bluePassword, startTime, endTime, type, isAlarm,
                            vehicleName, timId, carName, alreadyUsedTime, iccid, sim, licensenum);
                    // resVehicleInfo is effectively final, which lets the anonymous callback
                    // capture it.
                    ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                        @Override
                        public void run(VehicleInfoView view) {
                            view.hidePrb();
                            view.getVehicleBindInfoByVinSuccess(resVehicleInfo);
                        }
                    });


                } else {
                    // With no data the view only loses its indicator; no success call or message
                    // is shown for this case.
                    ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                        @Override
                        public void run(VehicleInfoView view) {
                            view.hidePrb();
                        }
                    });
                }

            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> model) {
                // The base class handling runs first, then the view gets the msg text from the
                // response body.
                super.onResponseStatusError(call, model);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                        // model is captured from the enclosing method and read only when run
                        // executes.
                        view.showMsg(model.msg);
                    }
                });

            }

            @Override
            public void onHttpCode(int code) {
                // Only the indicator is cleared here; nothing about the code itself reaches the
                // view.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // Transport failures also just clear the indicator after the base handling.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });

            }
        });

    }

    /**
     * Sends the new display name for the VIN; the view is told only that the update succeeded, and
     * the response data is never read.
     */
    public void updateVehicleBindName(String vin, String vehicleName) {
        ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
            @Override
            public void run(VehicleInfoView view) {
                view.showPrb();
            }
        });
        Call<ResponseBody<Object>> call = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), VehicleInfoService.class).updateVehicleBindName(vin, vehicleName);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> model) {
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                        view.updateVehicleBindNameSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> model) {
                super.onResponseStatusError(call, model);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    // The message is copied into a field when the callback object is created,
                    // rather than read from model inside run as the fetch does.
                    final String errorMsg = model.msg;

                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });

            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });

            }
        });

    }
}
