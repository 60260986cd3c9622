/*
 * Looks up vehicle details by VIN, submits a vehicle binding and uploads an image file, and
 * reports each result to a MinanBindView. Each method gets a service from RetrofitClient for the
 * base URL held by UrlConfig, queues the call, and makes every view update through ifViewAttached.
 * The VIN lookup and the binding use RetrofitCallBack, which splits outcomes into success, status
 * error, HTTP code and failure. The upload uses a plain Retrofit Callback and parses the raw Gson
 * map itself. The class keeps no fields, so calls share no state other than the view.
 */
package com.ixrolix.minan.presenter;

import android.text.TextUtils;

import com.ixrolix.minan.activty.ActivityManager;
import com.ixrolix.minan.activty.LoginActivity;
import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResBind;
import com.ixrolix.minan.reqService.BindService;
import com.ixrolix.minan.reqService.PersonalService;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.viewback.MinanBindView;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MinanBindPresenter extends BasePresenter<MinanBindView> {

    //根据VIN获取车辆信息
    public void getVehicleInfoByVin(String vin) {
        // The progress indicator is shown before the request is queued, and each callback branch
        // below hides it again, including the branch for empty data.
        ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
            @Override
            public void run(MinanBindView view) {
                view.showPrb();
            }
        });

        BindService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), BindService.class);
        Call<ResponseBody<Object>> call = service.getVehicleInfoByVin(vin);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // Gson turns an untyped data field into a LinkedTreeMap, so fields are read by
                // name. When data is null, the else branch only hides the indicator, with no
                // message and no success callback.
                LinkedTreeMap map = (LinkedTreeMap) body.data;
                if (map != null) {
                    Object obj;

                    // Gson parses JSON numbers into an Object slot as Double, so keyId is cast to
                    // Double and truncated. For example, 15 in the reply arrives as 15.0 and
                    // becomes 15. When keyId is absent it stays 0.
                    obj = map.get("keyId");
                    int keyId = 0;
                    if (obj != null) {
                        keyId = ((Double) obj).intValue();
                    }

                    // These casts expect string values in the JSON. Any field the reply leaves out
                    // reaches ResBind as null.
                    String curDate = (String) map.get("curDate");
                    String curTime = (String) map.get("curTime");
                    // This local vin shadows the method parameter, so ResBind gets the VIN the
                    // server returned, not the one that was requested.
                    String vin = (String) map.get("vin");
                    String licenseNum = (String) map.get("licenseNum");
                    String engineNumber = (String) map.get("engineNumber");
                    String productionDate = (String) map.get("productionDate");
                    String materialsId = (String) map.get("materialsId");
                    String timId = (String) map.get("timId");
                    String onlineState = (String) map.get("onlineState");
                    String registerServer = (String) map.get("registerServer");
                    String carName = (String) map.get("carName");
                    String onlineTime = (String) map.get("onlineTime");
                    String vehicleOwnType = (String) map.get("vehicleOwnType");
                    String factoryId = (String) map.get("factoryId");
                    String battery = (String) map.get("battery");
                    String vehicleProperty = (String) map.get("vehicleProperty");
                    String tconfigure = (String) map.get("tconfigure");

                    // The constructor takes all eighteen values by position, so adding or
                    // reordering a field means changing this call and ResBind together.
                    ResBind resBind = new ResBind(keyId, curDate, curTime, vin, licenseNum, engineNumber, productionDate, materialsId, timId, onlineState, registerServer, carName, onlineTime, vehicleOwnType, factoryId, battery, vehicleProperty, tconfigure);

                    ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                        @Override
                        public void run(MinanBindView view) {
                            view.hidePrb();
                            // resBind can be captured by this anonymous class because it is
                            // assigned once and never changed.
                            view.getVehicleInfoByVinSuccess(resBind);
                        }
                    });
                } else {
                    ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                        @Override
                        public void run(MinanBindView view) {
                            view.hidePrb();
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                // super runs first so the base RetrofitCallBack handling still happens before the
                // view reacts.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    // The server message is copied into a field when the callback object is built.
                    // It is shown after the indicator is hidden.
                    final String errorMsg = body.msg;

                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // A non-success HTTP code only clears the indicator here and shows no message of
                // its own.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // A transport or parsing failure likewise only hides the indicator, after the base
                // handler has run.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }

    //绑定车辆
    public void bindVehicle(int accountId, String appVersion, String businessId, String timId, String vin, String sn, String buyTime, String carUserName, List<String> images, String idCard, String isDefault) {

        // This method never calls showPrb, so the hidePrb calls below close an indicator only if
        // the caller opened one. The eleven arguments are forwarded unchanged, in the same order,
        // to BindService.bindVehicle.
        BindService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), BindService.class);
        Call<ResponseBody<Object>> call = service.bindVehicle(accountId, appVersion, businessId, timId, vin, sn, buyTime, carUserName, images, idCard, isDefault);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {

                // The reply body is not read on success; only bindSuccess is signalled.
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                        view.bindSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);

                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    // The error text is captured when the callback object is built. Here it is
                    // shown before the indicator is hidden.
                    final String errorMsg = body.msg;

                    @Override
                    public void run(MinanBindView view) {
                        view.showMsg(errorMsg);
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }

    //上传头像
    public void uploadPic(File imgFile) {
        // The indicator is raised before the file is packed. Both callback branches below hide it.
        ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
            @Override
            public void run(MinanBindView view) {
                view.showPrb();
            }
        });
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        // The file goes out as the multipart part named file, under the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);
        String descriptionString = "file";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        PersonalService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PersonalService.class);
        // The literal account is passed as the first argument. The reply is typed as Object, so
        // Gson gives back a raw map instead of a ResponseBody.
        Call<Object> call = service.uploadPortrait("account", body);
        call.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                        // Retrofit returns a null body for a response that is not successful, and
                        // that case ends with a fixed network-error message.
                        LinkedTreeMap resbody = (LinkedTreeMap) response.body();
                        if (resbody == null) {
                            view.showMsg("网络异常");
                            return;
                        }

                        // A missing status defaults to 0 and a missing code to the empty string,
                        // so a reply lacking both is treated as an error.
                        Object obj = resbody.get("status");
                        int status = 0;
                        if (obj != null) {
                            status = ((Double) obj).intValue();

                        }

                        String code = "";
                        obj = resbody.get("code");
                        if (obj != null) {
                            code = String.valueOf(((Double) obj).intValue());
                        }

                        String message = (String) resbody.get("msg");

                        // A reply fails only when status is not 1 and code is not 200. For
                        // example, status 0 with code 200.0 gives code "200" and takes the success
                        // branch, while status 0 with code 401.0 takes the error branch.
                        if (status != 1 && !TextUtils.equals(code, "200")) {
                            // On a 401, the stored account, token and user id are removed,
                            // finishOtherAllActivity is called with the current activity, and
                            // LoginActivity is opened from it. The server message is then shown,
                            // whatever the code was.
                            if (TextUtils.equals(code, "401")) {
                                SPUtil.removeAccount();
                                SPUtil.removeToken();
                                SPUtil.removeUserId();
                                ActivityFinishUtil.finishOtherAllActivity(ActivityManager.getInstance().getCurrentActivity());
                                ActivityManager.getInstance().getCurrentActivity().openActivity(LoginActivity.class, true);
                            }
                            view.showMsg(message);
                        } else {
                            // On success, data must be a non-empty list whose first element is a
                            // string, and that element is passed to uploadPicSuccess. An absent or
                            // empty list shows the fixed network-error message.
                            ArrayList data = (ArrayList) resbody.get("data");
                            if (data != null && data.size() > 0) {
                                view.uploadPicSuccess((String) data.get(0));
                            } else {
                                view.showMsg("网络异常");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A transport failure hides the indicator and shows a fixed upload-failed message.
                ifViewAttached(new ExecuteViewCallback<MinanBindView>() {
                    @Override
                    public void run(MinanBindView view) {
                        view.hidePrb();
                        view.showMsg("头像上传失败");
                    }

                });
            }

        });
    }
}
