/*
 * Drives the registration screen's two network flows: requesting a verification code and
 * submitting the registration form. Each public method first shows the view's progress indicator.
 * It then builds a RegisterService proxy from RetrofitClient against the base URL held by the
 * UrlConfig singleton and enqueues the call with a RetrofitCallBack. Each of that callback's four
 * hooks runs the superclass handling first and then updates the view through ifViewAttached. On a
 * successful registration the loosely typed response data is unpacked into a ReqRegister, and its
 * token, phone and id are written to SPUtil before the view is told.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.req.ReqRegister;
import com.ixrolix.minan.reqService.RegisterService;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.viewback.RegisterView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * Unchecked warnings are silenced because the response data arrives as Object and is cast to
 * LinkedTreeMap<String, Object>, whose type arguments cannot be checked at runtime.
 */
@SuppressWarnings("unchecked")
public class RegisterPresenter extends BasePresenter<RegisterView> {


    //获取注册码
    public void sendRegisterCode(String appVersion, String businessId, String phone){
        // The indicator is shown before the request is built, so the outcome hooks below are the
        // ones that hide it again.
        ifViewAttached(new ExecuteViewCallback<RegisterView>() {
            @Override
            public void run(RegisterView view) {
                view.showPrb();
            }
        });
        // A new service proxy is created per call from the current base URL, and enqueue runs the
        // request asynchronously instead of blocking this method.
        Call<ResponseBody<Object>> call = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(),RegisterService.class)
                .sendRegisterCode(appVersion,businessId,phone);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                    @Override
                    public void run(RegisterView view) {
                        view.hidePrb();
                        // The data is cast straight to String, so the server must return the code
                        // as a JSON string or null; a JSON object would arrive as a LinkedTreeMap
                        // and the cast would throw.
                        view.codeSuccess((String) body.data);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                // Status errors show the server's own message through showMsg instead of the
                // generic codeFailed.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                    // This is a field of the anonymous callback, so body.msg is read when the
                    // callback object is created, not when run executes.
                    final String errorMsg = body.msg;
                    @Override
                    public void run(RegisterView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                // Both this hook and onFailure end in codeFailed with no text.
                ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                    @Override
                    public void run(RegisterView view) {
                        view.hidePrb();
                        view.codeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                    @Override
                    public void run(RegisterView view) {
                        view.hidePrb();
                        view.codeFailed();
                    }
                });
            }
        });
    }
    //注册
    public void register(String appVersion, String businessId, String deviceId, String mobileManufacturers, String mobileModel,String password,
                         String systemVersion, String type, String phone, String code, String unionId, String idCard){
            ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                @Override
                public void run(RegisterView view) {
                    view.showPrb();
                }
            });
        // The twelve form values are forwarded positionally, so their order must match the
        // RegisterService.register signature.
        Call<ResponseBody<Object>> call = RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(),RegisterService.class)
                .register(appVersion,businessId,deviceId,mobileManufacturers,mobileModel,password,systemVersion,type,phone,code,unionId,idCard);
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // With Object as the body type, Gson delivers a JSON object as a LinkedTreeMap
                // keyed by field name, which is why the data is unpacked by hand.
                LinkedTreeMap<String,Object> dataMap = (LinkedTreeMap<String, Object>) body.data;

                // If data is null, no view method runs, so neither registerSuccess nor hidePrb is
                // called.
                if (dataMap != null) {
                    String userToken = (String) dataMap.get("userToken");

                    // The account details sit in a nested appAccount object read as a second map,
                    // while the token is a sibling string under userToken.
                    LinkedTreeMap<String, Object> accountMap = (LinkedTreeMap<String, Object>) dataMap.get("appAccount");

                    Object idObject = accountMap.get("id");

                    // Gson parses untyped JSON numbers as Double, so id is narrowed with intValue:
                    // 1024 arrives as 1024.0 and becomes 1024, and a missing id leaves 0.
                    int id = 0;
                    if (idObject != null) {
                        id = ((Double) idObject).intValue();
                    }

                    String accountName = (String) accountMap.get("username");
                    String accountPassword = (String) accountMap.get("password");
                    String accountPhone = (String) accountMap.get("phone");
                    String accountUnionid = (String) accountMap.get("unionId");

                    Object sexObject = accountMap.get("sex");

                    // Sex follows the same Double-to-int rule and defaults to 0 when absent.
                    int sex = 0;
                    if (sexObject != null) {
                        sex = ((Double) sexObject).intValue();
                    }

                    String accountIcon = (String) accountMap.get("icon");
                    String accountCreateTime = (String) accountMap.get("createdTime");

                    // The arguments are positional: id, username, password, phone, unionId, sex,
                    // icon, createdTime.
                    ReqRegister.AppAccountBean appAccount = new ReqRegister.AppAccountBean(id, accountName, accountPassword, accountPhone, accountUnionid, sex, accountIcon, accountCreateTime);
                    final ReqRegister reqRegister = new ReqRegister(userToken, appAccount);

                    ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                        @Override
                        public void run(RegisterView view) {
                            if(reqRegister != null){
                                // The token, phone and user id are saved inside the view callback,
                                // so they are persisted only when ifViewAttached runs it, and
                                // always before registerSuccess.
                                SPUtil.saveData(SPUtil.LOGIN_TOKEN,reqRegister.getUserToken());
                                SPUtil.saveData(SPUtil.LOGIN_ACCOUNT,reqRegister.getAppAccount().getPhone());
                                SPUtil.saveData(SPUtil.LOGIN_USERID,reqRegister.getAppAccount().getId());
                            }
                            view.registerSuccess();
                            view.hidePrb();
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                // The message is read into a local before the callback is built, so run uses the
                // captured value.
                final String errorMsg = body.msg;
                ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                    @Override
                    public void run(RegisterView view) {
                        view.showMsg(errorMsg);
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                    @Override
                    public void run(RegisterView view) {
                        // The HTTP-code and failure hooks report a bare registerFailed, whereas
                        // status errors show the server's message.
                        view.registerFailed();
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                    @Override
                    public void run(RegisterView view) {
                        view.registerFailed();
                        view.hidePrb();
                    }
                });
            }
        });
    }

}
