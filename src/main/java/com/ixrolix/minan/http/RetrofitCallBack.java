/*
 * Base Retrofit callback that sorts every finished call into one of four paths: success, a
 * business error, an unauthorized reply, or a non-200 HTTP code. Subclasses supply onSuccess and
 * may override the error hook and onHttpCode. A "401" code inside the body clears the stored
 * account, token and user id, then moves the app to the login screen. Network failures are only
 * logged.
 */
package com.ixrolix.minan.http;

import android.text.TextUtils;

import com.ixrolix.minan.activty.ActivityManager;
import com.ixrolix.minan.activty.LoginActivity;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallBack<T> implements Callback<ResponseBody<T>> {

    public abstract void onSuccess(ResponseBody<T> dataObj);

    @Override
    public void onResponse(Call<ResponseBody<T>> call, Response<ResponseBody<T>> response) {
        if (response.code() == 200) {
            ResponseBody<T> body = response.body();
            // Either field is enough for success: status 0 with code "200" succeeds, and so does
            // status 1 with any code.
            if (body.status == 1 || TextUtils.equals(body.code, "200")) {
                onSuccess(body);
            } else {
                onResponseStatusError(call, body);
            }
        } else {
            // The body is not examined here, so a 500 reply only shows the generic toast unless
            // onHttpCode is overridden.
            onHttpCode(response.code());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody<T>> call, Throwable t) {
        LogSimba.E("t = " + t.getMessage());
    }

    public void onResponseStatusError(Call<ResponseBody<T>> call, ResponseBody<T> body) {
        // The "401" check runs before the generic hook, so subclasses never see unauthorized
        // replies.
        if (TextUtils.equals(body.code, "401")) {
            unauthorized(call);
        } else {
            onResponseStatusError(body.status,body.msg);
        }
    }
    /**
     * Empty by default, so business errors pass silently unless a subclass overrides this.
     */
    public void onResponseStatusError(final int status, String msg) {
    }

    public boolean needToastCoinDelay() {
        return false;
    }

    public void onHttpCode(int code) {
        ToastUtil.showShort("异常状态码!");
    }

    private void unauthorized(Call<ResponseBody<T>> call) {
        // Credentials are removed before navigating, so the login screen starts with no stored
        // token or user id.
        SPUtil.removeAccount();
        SPUtil.removeToken();
        SPUtil.removeUserId();
        ActivityFinishUtil.finishOtherAllActivity(ActivityManager.getInstance().getCurrentActivity());
        ActivityManager.getInstance().getCurrentActivity().openActivity(LoginActivity.class, true);
    }

}
