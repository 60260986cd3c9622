/*
 * Login by SMS code. The phone field is prefilled from the saved account; one control asks
 * CodeLoginPresenter to send a code, and the login button submits phone and code with device
 * details. The presenter answers through codeSuccess, LoginSuccess, the empty failure callbacks,
 * showMsg and the progress methods. A successful send starts a 60-second countdown on the code
 * view, and the register and password-login links open those screens.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.presenter.CodeLoginPresenter;
import com.ixrolix.minan.utils.RegexUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.utils.TimeCountUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.viewback.CodeLoginView;
import com.google.android.material.textfield.TextInputEditText;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

/**
 * 描述:验证码登录
 */
public class LoginByCodeActivity extends BaseActivity<CodeLoginView, CodeLoginPresenter> implements CodeLoginView, View.OnClickListener {
    private TextInputEditText mEtCodeLoginPhone;
    private QMUIButton mQmllCodeLogin;
    private TextView mTvRegister;
    private TextView tvPwdLogin;
    private TextInputEditText etCodeLoginVerify;
    private QMUIAlphaTextView tvLoginCode;

    @Override
    protected int layoutResId() {
        return R.layout.activity_login_by_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtCodeLoginPhone = findViewById(R.id.et_code_login_phone);
        mQmllCodeLogin = findViewById(R.id.qmll_code_login);
        mQmllCodeLogin.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        tvPwdLogin = findViewById(R.id.tv_pwd_login);
        tvPwdLogin.setOnClickListener(this);
        etCodeLoginVerify = findViewById(R.id.et_code_login_verify);
        tvLoginCode = findViewById(R.id.tv_login_code);
        tvLoginCode.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Prefills the last saved account; with nothing saved, the "" default leaves the field
        // empty.
        mEtCodeLoginPhone.setText((String) SPUtil.getData(SPUtil.LOGIN_ACCOUNT, ""));
    }

    @Override
    protected CodeLoginPresenter createPresenter() {
        return new CodeLoginPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                openActivity(RegisterActivity.class, true);
                break;
            case R.id.tv_pwd_login:
                openActivity(LoginActivity.class, true);
                break;
            case R.id.qmll_code_login:
                btnLogin();
                break;
            case R.id.tv_login_code:
                btnRequestCode();
                break;
        }
    }

    private void btnLogin() {
        ifPresenterAttached(new ExecutePresenter<CodeLoginPresenter>() {
            @Override
            public void run(CodeLoginPresenter presenter) {
                // Phone and code are trimmed and checked in that order; the first failed check
                // returns without contacting the presenter.
                String username = mEtCodeLoginPhone.getText().toString().trim();
                String message = etCodeLoginVerify.getText().toString().trim();
                if (!RegexUtil.verifyPhoneNum(username)) return;
                if (!RegexUtil.verifyCode(message)) return;
                // Unlike password login there is no password argument; the phone number and the
                // code come last, after the device fields.
                presenter.loginByPhoneCode(
                        QMUIPackageHelper.getAppVersion(LoginByCodeActivity.this),
                        "",
                        QMUIDeviceHelper.getUUID(LoginByCodeActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(),
                        QMUIDeviceHelper.getDeviceModel(),
                        QMUIDeviceHelper.getSystemVersion(),
                        QMUIDeviceHelper.getDeviceType(),
                        username, message);
            }
        });
    }

    private void btnRequestCode() {
        ifPresenterAttached(new ExecutePresenter<CodeLoginPresenter>() {
            @Override
            public void run(CodeLoginPresenter presenter) {
                // Requesting a code needs only a valid phone number; the code field is not read
                // here.
                String mobile = mEtCodeLoginPhone.getText().toString().trim();
                if (!RegexUtil.verifyPhoneNum(mobile)) return;
                // Arguments are the app version, the same empty string used at login, and the
                // phone number.
                presenter.sendLoginCode(QMUIPackageHelper.getAppVersion(LoginByCodeActivity.this), "", mobile);
            }
        });
    }

    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void LoginSuccess() {
        // Opens HomeActivity directly; unlike LoginActivity's success path, it does not call
        // ActivityFinishUtil first.
        openActivity(HomeActivity.class, true);
    }

    @Override
    public void LoginFailed() {

    }

    @Override
    public void codeSuccess() {
        // 60000 ms total with 1000 ms ticks gives 60 one-second updates on the code view; each
        // successful send creates and starts a new timer on that same view.
        TimeCountUtil time = new TimeCountUtil(tvLoginCode, 60000L, 1000L);
        time.start();
    }

    @Override
    public void codeFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
