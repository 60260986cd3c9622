/*
 * Changes or resets the account password on one screen whose mode is fixed once from the launching
 * intent. A non-empty phone extra shows the old-password row and sends the change by user id.
 * Otherwise the phone and SMS-code rows are shown and the reset goes by verification code. Clicks
 * go through onClick to two handlers that check the fields with RegexUtil before calling the
 * presenter, and the presenter answers through the UpdatePasswordView callbacks below.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.presenter.UpdatePasswordPresenter;
import com.ixrolix.minan.utils.RegexUtil;
import com.ixrolix.minan.utils.TimeCountUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.UpdatePasswordView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

/**
 * 修改密码：带 phone 时（从"我的"进入）用原密码修改，否则（忘记密码）用短信验证码重置
 */
public class UpdatePasswordActivity extends BaseActivity<UpdatePasswordView, UpdatePasswordPresenter> implements UpdatePasswordView, View.OnClickListener {

    private TitleView topbar;
    private TextInputEditText mEtUpdatePhone;
    private TextInputEditText mEtUpdateCode;
    private TextInputEditText mEtUpdateOldPassword;
    private TextInputEditText mEtUpdatePassword;
    private QMUIAlphaTextView mTvUpdateCode;
    private QMUIButton mQmllUpdatePassword;

    /**
     * This is the mode flag set in initData. Non-empty means change by old password, and null or
     * empty means forgot-password reset. btnUpdatePassword reads it again on every click.
     */
    private String phone;

    @Override
    protected int layoutResId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected UpdatePasswordPresenter createPresenter() {
        return new UpdatePasswordPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        mEtUpdatePhone = findViewById(R.id.et_update_phone);
        mEtUpdateCode = findViewById(R.id.et_update_code);
        mEtUpdateOldPassword = findViewById(R.id.et_update_old_password);
        mEtUpdatePassword = findViewById(R.id.et_update_password);
        mTvUpdateCode = findViewById(R.id.tv_update_code);
        mTvUpdateCode.setOnClickListener(this);
        mQmllUpdatePassword = findViewById(R.id.qmll_update_password);
        mQmllUpdatePassword.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        // TextUtils.isEmpty treats a missing extra (null) and "" alike, so both open the
        // forgot-password form. Example: phone "13800000001" gives the title 修改密码 with only the
        // old-password row visible.
        boolean byOldPassword = !TextUtils.isEmpty(phone);
        topbar.setTitle(byOldPassword ? "修改密码" : "忘记密码");
        findViewById(R.id.ll_update_phone).setVisibility(byOldPassword ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_update_code).setVisibility(byOldPassword ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_update_old_password).setVisibility(byOldPassword ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_code:
                btnRequestCode();
                break;
            case R.id.qmll_update_password:
                btnUpdatePassword();
                break;
            default:
        }
    }

    private void btnRequestCode() {
        // The fields are read inside the callback handed to ifPresenterAttached, so nothing is
        // checked or sent unless that callback runs.
        ifPresenterAttached(new ExecutePresenter<UpdatePasswordPresenter>() {
            @Override
            public void run(UpdatePasswordPresenter presenter) {
                String mobile = mEtUpdatePhone.getText().toString().trim();
                // An invalid number ends the click here with no request. The countdown is
                // therefore never started, since only codeSuccess starts it.
                if (!RegexUtil.verifyPhoneNum(mobile)) {
                    return;
                }
                presenter.sendUpdateCode(QMUIPackageHelper.getAppVersion(UpdatePasswordActivity.this), "", mobile);
            }
        });
    }

    private void btnUpdatePassword() {
        ifPresenterAttached(new ExecutePresenter<UpdatePasswordPresenter>() {
            @Override
            public void run(UpdatePasswordPresenter presenter) {
                String password = mEtUpdatePassword.getText().toString().trim();
                String appVersion = QMUIPackageHelper.getAppVersion(UpdatePasswordActivity.this);
                // The phone extra serves only as the mode flag. The request below names the
                // account by the stored user id, not by that phone.
                if (!TextUtils.isEmpty(phone)) {
                    String oldPassword = mEtUpdateOldPassword.getText().toString().trim();
                    // The old and the new password must both pass the same rule. If either fails,
                    // nothing is sent.
                    if (!RegexUtil.verifyPassword(oldPassword) || !RegexUtil.verifyPassword(password)) {
                        return;
                    }
                    presenter.updatePassword(appVersion, "", oldPassword, password, InitDatas.getInstance().getUserId());
                    return;
                }
                String mobile = mEtUpdatePhone.getText().toString().trim();
                String code = mEtUpdateCode.getText().toString().trim();
                // Because of short-circuit ||, the first failing check among phone, code and new
                // password ends the click without a request.
                if (!RegexUtil.verifyPhoneNum(mobile) || !RegexUtil.verifyCode(code) || !RegexUtil.verifyPassword(password)) {
                    return;
                }
                // Along with the code, new password and phone, the reset also sends device details
                // from QMUIDeviceHelper.
                presenter.updatePasswordByCode(appVersion, "", code, QMUIDeviceHelper.getUUID(UpdatePasswordActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(), QMUIDeviceHelper.getDeviceModel(), password, mobile,
                        QMUIDeviceHelper.getSystemVersion(), QMUIDeviceHelper.getDeviceType(), "", "");
            }
        });
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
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
    public void codeSuccess(String code) {
        // The received code is never put into a field, so the user must type it, and AccountTest
        // asserts that et_update_code stays empty. A new TimeCountUtil is built on the code button
        // for each successful send.
        new TimeCountUtil(mTvUpdateCode, 60000L, 1000L).start();
    }

    @Override
    public void codeFailed() {

    }

    @Override
    public void updatePasswordSuccess() {
        ToastUtil.showShort("密码修改成功");
        // AccountTest treats isFinishing after this toast as proof of success.
        finish();
    }

    @Override
    public void updatePasswordFailed() {

    }
}
