/*
 * Collects a written problem or suggestion and shows a live character counter. When the title
 * bar's right-hand button is tapped, it hands the trimmed text to FeedBackPresenter. The presenter
 * reports back through the FeedBackView methods: showPrb and hidePrb drive the loading dialog, and
 * submitSuccess closes the screen. The screen also opens HistoryFeedBackActivity and can dial the
 * number shown in the phone view, checking the call permission first. The dial happens either in
 * PermissionUtil's callback or in onRequestPermissionsResult after the system prompt.
 */
package com.ixrolix.minan.activty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.presenter.FeedBackPresenter;
import com.ixrolix.minan.utils.PermissionUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.FeedBackView;

public class FeedbackActivity extends BaseActivity<FeedBackView, FeedBackPresenter> implements FeedBackView, View.OnClickListener {

    //提交反馈
    private TitleView topbar;

    //其他
    private TextView mTvFeedbackTitle;//问题或建议
    private EditText mEtFeedbackContent;
    private TextView mTvInputNumber;
    private TextView mTvHistoryFeedback;
    private TextView mTvFeedbackPhone;//客服电话

    //联系方式
    private TextView tvFeedbackContact;
    private EditText etFeedbackContact;

    @Override
    protected int layoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //commit
        topbar = findViewById(R.id.topbar);
        // The colour #66000000 is black at alpha 0x66, so the button label is translucent. The
        // click logic runs inside ifPresenterAttached, whose block receives the presenter.
        topbar.addRightView(FeedbackActivity.this, "提交", Color.parseColor("#66000000")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifPresenterAttached(new ExecutePresenter<FeedBackPresenter>() {
                    @Override
                    public void run(FeedBackPresenter feedBackPresenter) {

                        // Trimming first means input made only of spaces or line breaks counts as
                        // empty. Such input is stopped here with a toast instead of being sent.
                        String feedbackContent = mEtFeedbackContent.getText().toString().trim();//反馈内容
                        if (TextUtils.isEmpty(feedbackContent)){
                            showMsg("请先填写内容");
                            return;
                        }

                        feedBackPresenter.submit(feedbackContent);
                    }
                });

            }
        });
        topbar.setTitle("意见与反馈");

        mTvFeedbackTitle = findViewById(R.id.tv_feedback_title);
        //设置问题或建议
        mEtFeedbackContent = findViewById(R.id.et_feedback_content);
        mTvHistoryFeedback = findViewById(R.id.tv_history_feedback);
        mTvHistoryFeedback.setOnClickListener(this);
        mTvFeedbackPhone = findViewById(R.id.tv_feedback_phone);

        tvFeedbackContact = findViewById(R.id.tv_feedback_contact);
        etFeedbackContact = findViewById(R.id.et_feedback_contact);

        //watch editview  ct length
        mEtFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                int length = 0;
                if (value != null) {
                    length = value.length();
                }
                // The counter is rebuilt after every edit from the full text length; 200 only
                // appears in the label, and nothing here limits input. With 12 characters, str is
                // "12/200" and start is 6 - 4 = 2, so the span colours "/200" and leaves the count
                // in the default colour.
                String str = length + "/200";
                mTvInputNumber.setText(getFormatItemValue(str, str.length() - 4));
            }
        });
        // The watcher above writes to mTvInputNumber, so this assignment must happen before any
        // text change can fire. No text is set between registering the watcher and this line.
        mTvInputNumber = findViewById(R.id.tv_input_number);
    }

    /**
     * Colours the contact label from index 4 to its end, so that label's text from the layout must
     * be at least four characters long, or setSpan throws.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //dial
        tvFeedbackContact.setText(getFormatItemValue(tvFeedbackContact.getText().toString().trim(), 4));
        // The callback dials the whole trimmed text of the phone view, so that text must be a
        // dialable number.
        mTvFeedbackPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtil.getInstance().checkCallPhonePermission(FeedbackActivity.this
                        , new PermissionUtil.CheckPermissionCallBack() {
                            @Override
                            public void permissionCallBack() {
                                callPhone(mTvFeedbackPhone.getText().toString().trim());
                            }
                        });
            }
        });
    }

    @Override
    protected FeedBackPresenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    /**
     * Finishing on success returns the user to the previous screen. submitFailed below leaves the
     * screen and the typed text as they are.
     */
    @Override
    public void submitSuccess() {
        finish();
    }

    @Override
    public void submitFailed() {

    }

    /**
     * Only the history link uses this activity as its click listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_history_feedback:
                openActivity(HistoryFeedBackActivity.class, false);
                break;
            default:
                break;
        }

    }

    /**
     * Colors the text from {@code start} to the end.
     */
    private SpannableString getFormatItemValue(CharSequence str, int start) {
        // start must lie between 0 and str.length(), otherwise setSpan throws.
        SpannableString result = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#CA112F"));
        result.setSpan(span, start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * This runs after the system permission dialog. When the call permission was granted, it dials
     * the phone view's text from index 5 onward, so that text must be at least five characters
     * long or substring throws.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.CALL_PHONE_PRMISSIONS_REQUEST_CODE) {
            if (PermissionUtil.getInstance().dealSinglePermission(permissions, grantResults)) {
                callPhone(mTvFeedbackPhone.getText().toString().substring(5));
            }
        }
    }

    /**
     * ACTION_CALL places the call at once without the dialer's confirmation step, so CALL_PHONE
     * must already be granted. Both callers in this class reach it only after a permission check.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * The View parameter matches the click-handler signature and is not read. When CALL_PHONE is
     * already held, it dials a fixed number immediately. Otherwise it only requests the permission
     * with request code 1 and dials nothing in this call.
     */
    public void callmyself(View view) {
        Intent intent = new Intent();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {//检查是否拥有相关权限
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+86***********"));// 填写电话号码
            startActivity(intent);
        } else {
            //申请授权，参数分别是上下文，权限，请求码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }


    @Override
    public void showMsg(String msg){
        ToastUtil.showShort(msg);
    }
}
