/*
 * Password login screen. The login button validates phone and password and passes them, with
 * device details, to LoginPresenter, which reports back through loginSuceess, loginFailed, showMsg
 * and the progress methods. Other controls open registration, password reset, code login or WeChat
 * login, or return to HomeActivity. The activity registers on the default EventBus in initView and
 * unregisters in onDestroy; while it is registered, any String event closes the progress dialog.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.presenter.LoginPresenter;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.RegexUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.viewback.LoginView;
import com.ixrolix.minan.weixin.WeiXinUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:登录页
 */
public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {
    private TextInputEditText mEtLoginPhone;
    private TextInputEditText mEtLoginPassword;
    private TextView mTvForget;
    private AppCompatImageView mIvWeixinLogin;
    private QMUIButton mQmllLogin;
    private TextView mTvRegister;
    private TextView tvCodeLogin;
    private TextView tv_back;

    @Override
    protected int layoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so hidePbEvent receives events only for
        // the activity's lifetime.
        EventBus.getDefault().register(this);
        mEtLoginPhone = findViewById(R.id.et_login_phone);
        mEtLoginPassword = findViewById(R.id.et_login_password);
        mTvForget = findViewById(R.id.tv_forget);
        tvCodeLogin = findViewById(R.id.tv_code_login);
        tvCodeLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mIvWeixinLogin = findViewById(R.id.iv_weixin_login);
        mIvWeixinLogin.setOnClickListener(this);
        mQmllLogin = findViewById(R.id.qmll_login);
        mQmllLogin.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
    }

    /**
     * Any String posted on the default bus closes the progress dialog; the value of type is not
     * read. This is the only shown path that closes the dialog opened for WeChat login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hidePbEvent(String type) {
        hidePrb();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                openActivity(RegisterActivity.class, false);
                break;
            case R.id.qmll_login:
                btnLogin();
                break;
            case R.id.iv_weixin_login:
                // The progress dialog is shown before WeChat login is started and stays up until a
                // String event arrives through hidePbEvent.
                showPrb();
                WeiXinUtil.getInstance().regToWx(this).loginWeiXin();
                break;
            case R.id.tv_forget:
                openActivity(UpdatePasswordActivity.class, false);
                break;
            case R.id.tv_code_login:
                openActivity(LoginByCodeActivity.class, false);
                break;
            case R.id.tv_back:
                // The bundle asks HomeActivity to open on its THIRD tab, and
                // finishOtherAllActivity runs before the new screen is opened.
                Bundle bundle = new Bundle();
                bundle.putInt(HomeActivity.CURRENT_TAB, HomeActivity.THIRD);
                ActivityFinishUtil.finishOtherAllActivity(this);
                openActivity(HomeActivity.class, bundle, true);
                break;
        }
    }

    private void btnLogin() {
        ifPresenterAttached(new ExecutePresenter<LoginPresenter>() {
            @Override
            public void run(LoginPresenter presenter) {
                // Both fields are trimmed; the phone is checked before the password, and the first
                // failed check returns without calling the presenter.
                String username = mEtLoginPhone.getText().toString().trim();
                String password = mEtLoginPassword.getText().toString().trim();
                if (!RegexUtil.verifyPhoneNum(username)) return;
                if (!RegexUtil.verifyPassword(password)) return;
                // Order matters: app version, an empty string, UUID, manufacturer, model,
                // password, system version, device type, and the username last.
                presenter.login(
                        QMUIPackageHelper.getAppVersion(LoginActivity.this),
                        "",
                        QMUIDeviceHelper.getUUID(LoginActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(),
                        QMUIDeviceHelper.getDeviceModel(),
                        password,
                        QMUIDeviceHelper.getSystemVersion(),
                        QMUIDeviceHelper.getDeviceType(),
                        username);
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
    public void loginSuceess() {
        ActivityFinishUtil.finishOtherAllActivity(this);//清除其他Activity
        openActivity(HomeActivity.class, true);
    }

    @Override
    public void loginFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
