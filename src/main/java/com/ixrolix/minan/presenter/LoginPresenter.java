/*
 * Sends login requests to LoginService at the configured base URL and turns each asynchronous
 * reply into calls on the attached LoginView. In login, a successful reply's untyped data map is
 * unpacked into a ResLogin. The token, phone and user id are then stored through SPUtil, and the
 * view is told that login succeeded. Each error path in both methods hides the progress indicator,
 * then shows the server message or reports failure. bandUnionId sends the same device details with
 * a union id in place of a phone and password.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResLogin;
import com.ixrolix.minan.reqService.LoginService;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.viewback.LoginView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * 登录界面相关接口
 *
 */

public class LoginPresenter extends BasePresenter<LoginView> {

    //用户登录
    public void login(final String appVersion, final String businessId, String deviceId, String mobileManufacturers, final String mobileModel, String password, String systemVersion, String type, String phone) {
        // The progress indicator is shown before the request is enqueued so that the callbacks
        // below can hide it; every view call in this class is routed through ifViewAttached.
        ifViewAttached(new ExecuteViewCallback<LoginView>() {
            @Override
            public void run(LoginView view) {
                view.showPrb();
            }
        });
        // The service is looked up on each call from the current base URL; enqueue returns at once
        // and the outcome arrives later in one of the callbacks below.
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoginService.class)
                .login(appVersion, businessId, deviceId, mobileManufacturers, mobileModel, password, systemVersion, type, phone)
                .enqueue(new RetrofitCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // The response is typed as Object, so Gson leaves the JSON object as a
                        // LinkedTreeMap and every field is read by key and cast by hand; when data
                        // is null nothing further runs, so the view gets no callback and keeps its
                        // progress indicator.
                        LinkedTreeMap lm = (LinkedTreeMap) body.data;
                        if (lm != null) {
                            String userToken = (String) lm.get("userToken");
                            // appAccount is a nested map holding the account fields read below.
                            LinkedTreeMap map = (LinkedTreeMap) lm.get("appAccount");
                            Object idObj = map.get("id");
                            // Gson parses untyped JSON numbers as Double, so an id of 42 arrives
                            // as 42.0 and intValue yields 42; an absent id becomes 0.
                            int id = idObj != null ? ((Double) idObj).intValue() : 0;
                            String username = (String) map.get("username");
                            String password = (String) map.get("password");
                            String phone = (String) map.get("phone");
                            String unionId = (String) map.get("unionId");
                            Object sexObj = map.get("sex");
                            // The same Double conversion applies to sex, with 1 used when the key
                            // is absent.
                            int sex = sexObj != null ? ((Double) sexObj).intValue() : 1;
                            String icon = (String) map.get("icon");
                            String createdTime = (String) map.get("createdTime");
                            ResLogin.AppAccountBean appAccountBean = new ResLogin.AppAccountBean(id, username, password, phone,
                                    unionId, sex, icon, createdTime);
                            // Declared final so the anonymous view callback below can capture it.
                            final ResLogin resLogin = new ResLogin(userToken, appAccountBean);
                            ifViewAttached(new ExecuteViewCallback<LoginView>() {
                                @Override
                                public void run(LoginView view) {
                                    if (resLogin != null) {
                                        // The token, account phone and numeric user id are saved
                                        // before loginSuceess is called, so code reacting to
                                        // success can already read them from SPUtil.
                                        SPUtil.saveData(SPUtil.LOGIN_TOKEN, resLogin.getUserToken());
                                        SPUtil.saveData(SPUtil.LOGIN_ACCOUNT, resLogin.getAppAccountBean().getPhone());
                                        SPUtil.saveData(SPUtil.LOGIN_USERID, resLogin.getAppAccountBean().getId());
                                    }
                                    view.hidePrb();
                                    view.loginSuceess();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // The base handling runs first, then the server's msg text is shown and
                        // the progress indicator is hidden.
                        super.onResponseStatusError(call, body);
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.showMsg(errorMsg);
                                view.hidePrb();
                            }
                        });

                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // A non-success HTTP code is reported as a plain login failure with no
                        // message text.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        // A network or conversion failure takes the same path as a bad HTTP code:
                        // hide progress, report failure.
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }
                });

    }

    /**
     * Logs in by union id instead of phone and password; unlike login it does not show the
     * progress indicator itself, although its error callbacks hide it.
     */
    public void bandUnionId(String appVersion, String businessId, String deviceId, String mobileManufacturers, String mobileModel, String systemVersion, String type, String unionId) {
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoginService.class)
                .loginByUnionId(appVersion, businessId, deviceId, mobileManufacturers, mobileModel, systemVersion, type, unionId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {

                            }
                        });

                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // A status error here only hides the progress indicator; no message is
                        // shown and no failure is reported.
                        super.onResponseStatusError(call, body);
                        Object data = body.data;
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                            }
                        });

                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // As in login, a bad HTTP code hides progress and reports failure.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        // Transport or conversion failures are handled the same way as bad HTTP
                        // codes.
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }
                });

    }

}
