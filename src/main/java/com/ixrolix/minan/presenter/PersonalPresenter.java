/*
 * Updates a user's profile, uploads a portrait image and sends an unsubscribe request, and passes
 * each result to a PersonalView. Each method shows the progress indicator, gets a service for the
 * UrlConfig base URL, queues the request and makes every view update through ifViewAttached.
 * Profile update and unsubscribe use the four outcome hooks of RetrofitCallBack. The portrait
 * upload reads the raw Gson map and applies its own status, code and 401 rules. The class keeps no
 * fields, and unsubscribe reads its token from InitDatas when it is called.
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
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.reqService.PersonalService;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.viewback.PersonalView;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalPresenter extends BasePresenter<PersonalView> {

    //编辑资料
    public void updateAccount(String appVersion,
                              String businessId,
                              String icon,
                              String sex,
                              int userId, String username, String birthday) {
        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
            @Override
            public void run(PersonalView view) {
                view.showPrb();
            }
        });

        PersonalService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PersonalService.class);
        // The seven profile arguments are forwarded unchanged, in this order, to
        // PersonalService.updateAccount.
        Call<ResponseBody<Object>> call = service.updateAccount(appVersion, businessId, icon, sex, userId, username, birthday);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                        view.updateAccountSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        // This handler reads the message from body inside run, not into a field.
                        // Because body is effectively final, the result is the same.
                        String msg = body.msg;
                        view.hidePrb();
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        // An HTTP code outcome and a transport failure both end in
                        // updateAccountFailed. A status error only shows the server message, so
                        // the view can tell the two kinds of outcome apart.
                        view.hidePrb();
                        view.updateAccountFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                        view.updateAccountFailed();
                    }
                });
            }
        });
    }

    //上传头像
    public void uploadPortraitFile(File imgFile) {
        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
            @Override
            public void run(PersonalView view) {
                view.showPrb();
            }
        });
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        // The portrait goes out as the multipart part named file, keeping the file's own name, and
        // is sent to uploadPortrait with the literal account.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);
        String descriptionString = "file";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        PersonalService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PersonalService.class);
        Call<Object> call = service.uploadPortrait("account", body);
        call.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                        // A null body, which Retrofit returns for a response that is not
                        // successful, shows a fixed network-error message and stops.
                        LinkedTreeMap resbody = (LinkedTreeMap) response.body();
                        if (resbody == null) {
                            view.showMsg("网络异常");
                            return;
                        }

                        // A missing status stays 0 and a missing code stays empty. Numbers arrive
                        // as Double, so 401 in the JSON becomes 401.0 and then the string "401".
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

                        // Either status 1 or code 200 is enough to count as success. Only when
                        // both checks fail is the error path taken.
                        if (status != 1 && !TextUtils.equals(code, "200")) {
                            // A 401 removes the stored account, token and user id, calls
                            // finishOtherAllActivity with the current activity and opens
                            // LoginActivity. The server message is shown afterwards.
                            if (TextUtils.equals(code, "401")) {
                                SPUtil.removeAccount();
                                SPUtil.removeToken();
                                SPUtil.removeUserId();
                                ActivityFinishUtil.finishOtherAllActivity(ActivityManager.getInstance().getCurrentActivity());
                                ActivityManager.getInstance().getCurrentActivity().openActivity(LoginActivity.class, true);
                            }
                            view.showMsg(message);
                        } else {
                            // The first element of a non-empty data list goes to
                            // uploadPortraitSuccess as a string. Otherwise the fixed network-error
                            // message is shown.
                            ArrayList data = (ArrayList) resbody.get("data");
                            if (data != null && data.size() > 0) {
                                view.uploadPortraitSuccess((String) data.get(0));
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
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                        view.showMsg("头像上传失败");
                    }

                });
            }

        });
    }

    //注销
    public void unsubscribe() {
        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
            @Override
            public void run(PersonalView view) {
                view.showPrb();
            }
        });
        // The token is read when unsubscribe is called, not when the reply arrives.
        String token = InitDatas.getInstance().getToken();
        PersonalService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PersonalService.class);
        Call<ResponseBody<Object>> call = service.unsubscribe(token);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                        view.unsubscribeSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                // This override does not invoke the base onResponseStatusError. It hides the
                // indicator and shows the server message, which is captured when the callback
                // object is built.
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    final String errorMsg = body.msg;
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // An HTTP code outcome and a failure only hide the indicator here, after the base
                // handling has run.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                    @Override
                    public void run(PersonalView view) {
                        view.hidePrb();
                    }
                });
            }
        });

    }
}
