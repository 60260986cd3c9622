/*
 * Handles phone-number login in two steps: requesting a verification code, then logging in with
 * that code. Both requests go through getService on the configured base URL, rather than the
 * getHeadService used by the address and binding presenters. A successful login is parsed from the
 * untyped response map into a ResLogin. Its token, phone and account id are saved through SPUtil
 * before the view is told of the success. Server status errors show the returned message, while
 * HTTP-code and transport failures report codeFailed or LoginFailed.
 */
package com.ixrolix.minan.presenter;

import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.ResponseBody;
import com.ixrolix.minan.http.RetrofitCallBack;
import com.ixrolix.minan.http.RetrofitClient;
import com.ixrolix.minan.model.res.ResLogin;
import com.ixrolix.minan.reqService.CodeLoginService;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.viewback.CodeLoginView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

public class CodeLoginPresenter extends BasePresenter<CodeLoginView> {

    /**
     * Only asks the server to send a code. The success body is ignored, and codeSuccess just
     * signals that the request went through.
     */
    public void sendLoginCode(String appVersion,String businessId,String phone){
        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
            @Override
            public void run(CodeLoginView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(),
                CodeLoginService.class).sendLoginCode(appVersion,businessId,phone)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.hidePrb();
                                view.codeSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError (Call<ResponseBody<Object>> call,
                                                          final ResponseBody<Object> response) {
                        // A status error keeps the base class handling, then shows the server
                        // message without calling codeFailed.
                        super.onResponseStatusError (call, response);
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            final String errorMsg = response.msg;
                            @Override
                            public void run(CodeLoginView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // HTTP-code and transport failures both end in codeFailed, so the view
                        // cannot tell them apart.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.hidePrb();
                                view.codeFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.hidePrb();
                                view.codeFailed();
                            }
                        });
                    }
                });
    }

    /**
     * The device details and type are forwarded unchanged and in the received order, together with
     * the phone number and the code obtained after sendLoginCode.
     */
    public void loginByPhoneCode(String appVersion,String businessId,String deviceId,String mobileManufacturers,
                                 String mobileModel,String systemVersion,String type,
                                 String phone,String code){

        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
            @Override
            public void run(CodeLoginView view) {
                view.showPrb();
            }
        });

        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(),
                CodeLoginService.class).loginByPhoneCode(appVersion,businessId,deviceId,mobileManufacturers,mobileModel,systemVersion,
                type,phone,code)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // This path reads the data map and its nested appAccount map without null
                        // branches, so a successful response is expected to carry both. The token
                        // comes from the top level and the account fields from the nested map.
                        LinkedTreeMap bean = (LinkedTreeMap) response.data;

                        String userToken = (String) bean.get("userToken");
                        LinkedTreeMap account = (LinkedTreeMap) bean.get("appAccount");
                        // Gson decodes JSON numbers as Double, so id and sex are cast and
                        // truncated with intValue; for example, 1057.0 becomes 1057. A missing key
                        // leaves 0.
                        Object id_ = account.get("id");
                        int id = 0;
                        if (id_ != null) {
                            id = ((Double)id_).intValue();
                        }
                        // String fields, including password, are cast directly and are null if
                        // absent. Any non-string value would make the cast throw.
                        String username = (String) account.get("username");
                        String password = (String) account.get("password");
                        String phone = (String) account.get("phone");
                        String unionId = (String) account.get("unionId");
                        Object sex_ = account.get("sex");
                        int sex = 0;
                        if (sex_ != null) {
                            sex = ((Double)sex_).intValue();
                        }
                        String icon = (String) account.get("icon");
                        String createdTime = (String) account.get("createdTime");

                        // Constructor arguments follow the order the fields are read above, so the
                        // reads and AppAccountBean must change together.
                        ResLogin.AppAccountBean accountBean = new ResLogin.AppAccountBean(id,username,password,phone,unionId,sex,icon,createdTime);
                        final ResLogin resLogin = new ResLogin(userToken,accountBean);

                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                if (resLogin != null) {
                                    // The token, phone and user id are written to SPUtil inside
                                    // the view callback and before LoginSuccess, so anything
                                    // LoginSuccess reads from SPUtil already holds the new session
                                    // values.
                                    SPUtil.saveData(SPUtil.LOGIN_TOKEN, resLogin.getUserToken());
                                    SPUtil.saveData(SPUtil.LOGIN_ACCOUNT, resLogin.getAppAccountBean().getPhone());
                                    SPUtil.saveData(SPUtil.LOGIN_USERID, resLogin.getAppAccountBean().getId());
                                }
                                // The success callback runs before hidePrb, the reverse of the
                                // order used in sendLoginCode.
                                view.LoginSuccess();
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError (Call<ResponseBody<Object>> call,
                                                          final ResponseBody<Object> response) {
                        super.onResponseStatusError (call, response);
                        // The message is read into a local variable before the callback object is
                        // made, rather than into a field of it; the captured text is the same
                        // either way.
                        final String errorMsg = response.msg;
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {

                            @Override
                            public void run(CodeLoginView view) {
                                view.showMsg(errorMsg);
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int httpCode) {
                        // HTTP-code and transport failures both call LoginFailed before hiding
                        // progress, so the view cannot tell them apart.
                        super.onHttpCode(httpCode);
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.LoginFailed();
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.LoginFailed();
                                view.hidePrb();
                            }
                        });
                    }
                });

    }

}
