/*
 * Registration screen that collects phone, verification code, password and ID card number, checks
 * them through RegexUtil and sends them with device details to RegisterPresenter. The code button
 * asks the presenter for a code; codeSuccess fills the code in and starts a 60-second countdown on
 * that button. The agreement checkbox state is kept in SPUtil so it carries over between launches,
 * and registration is refused until it is ticked. A successful register finishes the other
 * activities and moves on to MinanBindActivity.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.presenter.RegisterPresenter;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.RegexUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.utils.SpanUtil;
import com.ixrolix.minan.utils.TimeCountUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.viewback.RegisterView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class RegisterActivity extends BaseActivity<RegisterView, RegisterPresenter> implements RegisterView, View.OnClickListener {


    private AppCompatImageView mIvRegisterBack;
    private TextInputEditText mEtRegisterPhone;
    private TextInputLayout mLlRegisterPhone;
    private TextInputEditText mEtRegisterVerify;
    private TextInputLayout mLlRegisterVerify;
    private TextInputEditText mEtRegisterPassword;
    private TextInputLayout mLlRegisterPassword;
    private AppCompatImageView mIvRegisterAgree;
    private QMUISpanTouchFixTextView mTvRegisterAgreement;
    private TextInputEditText mEtRegisterCard;
    private TextInputLayout mLlRegisterCard;
    private QMUIAlphaTextView mTvRegisterCode;
    private QMUIButton mQmllRegister;

    /**
     * Intent extra key for an optional union id that is passed unchanged to register; it is null
     * when the extra is absent.
     */
    public static final String UNIONID = "unionId";

    private String unionId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvRegisterBack = findViewById(R.id.iv_register_back);
        mIvRegisterBack.setOnClickListener(this);

        mEtRegisterPhone = findViewById(R.id.et_register_phone);
        mLlRegisterPhone = findViewById(R.id.ll_register_phone);

        mEtRegisterVerify = findViewById(R.id.et_register_verify);
        mLlRegisterVerify = findViewById(R.id.ll_register_verify);
        mTvRegisterCode = findViewById(R.id.tv_register_code);
        mTvRegisterCode.setOnClickListener(this);

        mEtRegisterPassword = findViewById(R.id.et_register_password);
        mLlRegisterPassword = findViewById(R.id.ll_register_password);
        mQmllRegister = findViewById(R.id.qmll_register);
        mQmllRegister.setOnClickListener(this);
        mIvRegisterAgree = findViewById(R.id.iv_register_agree);
        mIvRegisterAgree.setOnClickListener(this);

        mTvRegisterAgreement = findViewById(R.id.tv_register_agreement);
        initTvAgreement();

        mLlRegisterCard = findViewById(R.id.ll_register_card);
        mEtRegisterCard = findViewById(R.id.et_register_card);
    }

    /**
     * Makes the agreement text partly clickable: everything from index 7 onward becomes a span
     * that opens WebActivity on UrlConfig.SERVICE. The layout text must be at least 7 characters
     * long, or substring throws.
     */
    private void initTvAgreement(){
        mTvRegisterAgreement.setMovementMethodDefault();
        mTvRegisterAgreement.setNeedForceEventToParent(true);
        String registerSource = mTvRegisterAgreement.getText().toString();
        String s = registerSource.substring(7);
        SpannableString spannableString = SpanUtil.generateSp(mTvRegisterAgreement, registerSource, s, new SpanUtil.SpanLickCallBack() {
            @Override
            public void call() {
                Bundle bundle = new Bundle();
                bundle.putString(WebActivity.URL, UrlConfig.SERVICE);
                bundle.putString(WebActivity.TITLE, "用户协议");
                openActivity(WebActivity.class, bundle, false);
            }
        });
        mTvRegisterAgreement.setText(spannableString);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the saved agreement choice, which defaults to unticked on first run.
        initSelected((Boolean) SPUtil.getData(SPUtil.AGREE_SERVICE, false));
        unionId = getIntent().getStringExtra(UNIONID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_back:
                finish();
                break;
            case R.id.tv_register_code:
                btnRequestCode();
                break;
            case R.id.qmll_register:
                btnRegister();
                break;
            case R.id.iv_register_agree:
                // Toggles from the view's current state and then saves that new state, so the
                // stored value matches what is shown.
                initSelected(!v.isSelected());
                SPUtil.saveData(SPUtil.AGREE_SERVICE, v.isSelected());
                break;
            default:
        }
    }

    /**
     * Keeps the icon and the selected flag in step; btnRegister reads only the flag.
     */
    private void initSelected(boolean selected){
        if(selected){
            mIvRegisterAgree.setBackgroundResource(R.mipmap.selected);
            mIvRegisterAgree.setSelected(true);
        }else{
            mIvRegisterAgree.setBackgroundResource(R.mipmap.unselected);
            mIvRegisterAgree.setSelected(false);
        }
    }

    private void btnRequestCode(){
        ifPresenterAttached(new ExecutePresenter<RegisterPresenter>() {
            @Override
            public void run(RegisterPresenter presenter) {
                String phone= mEtRegisterPhone.getText().toString().trim();
                // An invalid number stops here and no code request is sent.
                if(!RegexUtil.verifyPhoneNum(phone)){
                    return;
                }

                String appVersion = QMUIPackageHelper.getAppVersion(RegisterActivity.this);
                // The version and phone are sent with an empty string as the middle argument, the
                // same value register passes in that position.
                presenter.sendRegisterCode(appVersion, "", phone);
            }
        });
    }

    private void btnRegister(){
        ifPresenterAttached(new ExecutePresenter<RegisterPresenter>() {
            @Override
            public void run(RegisterPresenter presenter) {
                String phone= mEtRegisterPhone.getText().toString().trim();
                String code= mEtRegisterVerify.getText().toString().trim();
                String password= mEtRegisterPassword.getText().toString().trim();
                String card= mEtRegisterCard.getText().toString().trim();

                // Checks run in the order phone, code, password, ID card, then agreement; the
                // first failure ends the attempt and later fields are not checked.
                if(!RegexUtil.verifyPhoneNum(phone)){
                    return;
                }
                if(!RegexUtil.verifyCode(code)){
                    return;
                }
                if(!RegexUtil.verifyPassword(password)){
                    return;
                }
                if(!RegexUtil.verifyIdCard(card)){
                    return;
                }

                if(!mIvRegisterAgree.isSelected()){
                    ToastUtil.showShort("请阅读并勾选《敏安用户协议》");
                    return;
                }

                // Sends app version, device UUID, manufacturer, model, password, system version,
                // device type, phone, code, unionId and card in the presenter's parameter order.
                presenter.register(QMUIPackageHelper.getAppVersion(RegisterActivity.this), "", QMUIDeviceHelper.getUUID(RegisterActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(), QMUIDeviceHelper.getDeviceModel(), password, QMUIDeviceHelper.getSystemVersion(),
                        QMUIDeviceHelper.getDeviceType(), phone, code, unionId, card);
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
        // Puts the code returned by the presenter straight into the code field, then starts a
        // countdown on the code button that lasts 60000 ms and ticks every 1000 ms, which is 60
        // ticks.
        mEtRegisterVerify.setText(code);
        new TimeCountUtil(mTvRegisterCode, 60000L, 1000L).start();
    }

    @Override
    public void codeFailed() {

    }

    @Override
    public void registerSuccess() {
        // Every other activity is finished before MinanBindActivity is opened with TYPE set to 1.
        ActivityFinishUtil.finishOtherAllActivity(this);

        Bundle bundle = new Bundle();
        bundle.putInt(MinanBindActivity.TYPE, 1);
        openActivity(MinanBindActivity.class, bundle, true);
    }

    @Override
    public void registerFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
