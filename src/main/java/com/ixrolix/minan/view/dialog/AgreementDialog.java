/*
 * Shows a dialog that cannot be cancelled by back or outside taps. It embeds a privacy page in a
 * WebView and shows explanatory text in which two bracketed titles become tappable links, each
 * opening a WebActivity with a title and url. All setup happens in onCreateView: window styling,
 * view lookup, click wiring, WebView loading and span building. Both buttons report to the
 * registered OnBtnClickListener with the fragment arguments and then dismiss. show and dismiss
 * commit with state loss allowed, so the dialog can be added or removed after the host has saved
 * its state.
 */
package com.ixrolix.minan.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrolix.minan.R;
import com.ixrolix.minan.activty.WebActivity;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.utils.SpanUtil;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import java.lang.reflect.Field;

public class AgreementDialog extends DialogFragment {

    private TextView mTvVersion;
    private WebView mWvPrivacy;
    private QMUISpanTouchFixTextView mTvVersionExplain;
    private TextView mTvOsVersionTooLow;
    private TextView mBtnCancel;
    private View mDividerView;

    private TextView mBtnConfirm;
    /**
     * May stay null; the click handler checks it before each call, so the dialog still dismisses
     * when no listener was set.
     */
    private OnBtnClickListener mListener;

    public AgreementDialog() {
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content view is set, which
        // DialogFragment does only after onCreateView returns, so this call has to come first
        // here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with no color is transparent, so the layout's own background shows
        // instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        // With back-key and outside-touch cancellation off, the buttons are the user's way to
        // close the dialog, and each button notifies the listener.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.agreement_dialog, container, false);
        mTvVersion = view.findViewById(R.id.dialog_upgrade_tv_version);
        mWvPrivacy = view.findViewById(R.id.wv_privacy);
        mTvVersionExplain = view.findViewById(R.id.dialog_upgrade_tv_version_explain);
        mTvOsVersionTooLow = view.findViewById(R.id.dialog_upgrade_tv_os_version_too_low);
        mBtnCancel = view.findViewById(R.id.dialog_upgrade_btn_cancel);
        mDividerView = view.findViewById(R.id.dialog_upgrade_btn_divider_view);
        mBtnConfirm = view.findViewById(R.id.dialog_upgrade_btn_confirm);

        mTvVersionExplain.setMovementMethod(ScrollingMovementMethod.getInstance());

        BtnClickListener listener = new BtnClickListener();
        mBtnCancel.setOnClickListener(listener);
        mBtnConfirm.setOnClickListener(listener);

        // Text zoom is a percentage of the default 100, so page text renders at 60% size to fit
        // the small dialog area.
        mWvPrivacy.getSettings().setTextZoom(60);
        // Returning true after loading the url in the same view keeps links tapped inside the
        // privacy page within this WebView instead of handing them to another app.
        mWvPrivacy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWvPrivacy.loadUrl("http://203.0.113.10:82/app/ystk.html");
        mTvVersionExplain.setMovementMethodDefault();
        mTvVersionExplain.setNeedForceEventToParent(true);
        // The text already set in the layout is passed along with the two bracketed titles, user
        // agreement and privacy policy, and SpanUtil calls service() or privacy() for them.
        String strTxt = mTvVersionExplain.getText().toString();
        String regexYH = "《用户协议》";
        String regexYS = "《隐私政策》";
        SpannableString spanableInfo = SpanUtil.generateSp(mTvVersionExplain, strTxt, regexYH, regexYS, new SpanUtil.SpanPrivacyCallBack() {
            @Override
            public void service() {
                // The title and url extras are handed to WebActivity through openActivity; the
                // false argument is passed as given.
                Bundle bundle = new Bundle();
                bundle.putString("title","用户协议");
                bundle.putString("url","http://203.0.113.10:82/app/yhxy.html");
                // 点击用户协议后的逻辑
                Context c = getContext();
                // getContext() can be null once the fragment is detached, and null fails
                // instanceof, so a late tap or a host that is not a BaseActivity opens nothing.
                if(c instanceof BaseActivity){
                    ((BaseActivity) c).openActivity(WebActivity.class,bundle,false);
                }
            }
            @Override
            public void privacy() {
                Bundle bundle = new Bundle();
                bundle.putString("title","隐私政策");
                bundle.putString("url","http://203.0.113.10:82/app/ystk.html");
                // 点击隐私条款后的逻辑
                Context c = getContext();
                if(c instanceof BaseActivity){
                    ((BaseActivity) c).openActivity(WebActivity.class,bundle,false);
                }
            }
        });
        mTvVersionExplain.setText(spanableInfo);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Class dfClass = Class.forName("android.support.v4.app.DialogFragment");
            Object obj = dfClass.getConstructor().newInstance();
            Field dismissed = dfClass.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(obj, false);
            Field shownByMe = dfClass.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(obj, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is added directly and committed with state loss allowed, so showing after
        // onSaveInstanceState does not throw, though the dialog may be missing when the host
        // restores its state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void dismiss() {
        // Every dismissal, including the one after a button tap, goes through the
        // state-loss-tolerant path, so closing after the host saved its state does not throw.
        dismissAllowingStateLoss();
    }

    /**
     * One instance serves both buttons, which are told apart by view id.
     */
    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Disabling the tapped view right away stops a quick double tap from firing the
            // listener twice before dismissal takes effect.
            v.setEnabled(false);
            if (R.id.dialog_upgrade_btn_cancel == v.getId()) {
                mBtnCancel.setEnabled(false);
                if (mListener != null) {
                    // getArguments() is null when the dialog was shown without arguments, and the
                    // listener then receives null.
                    mListener.onCancel(getArguments());
                }
            } else if (R.id.dialog_upgrade_btn_confirm == v.getId()) {
                mBtnConfirm.setEnabled(false);
                if (mListener != null) {
                    mListener.onConfirm(getArguments());
                }
            }
            // Runs after the listener for any tapped button, so the dialog closes whether or not a
            // listener was set.
            dismiss();
        }

    }

    public interface OnBtnClickListener {
        void onCancel(Bundle bundle);

        void onConfirm(Bundle bundle);
    }

}
