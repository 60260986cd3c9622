/*
 * Asks the user for a Bluetooth connection password. onStart fills the title and button labels
 * from the arguments and can hide the cancel button, leaving confirm as the only way out. Confirm
 * passes the trimmed, non-empty password to the callback and dismisses. Empty input shows a toast
 * and leaves the dialog open. Cancel forwards the arguments bundle. show and dismiss commit with
 * state loss allowed, so the dialog can be shown or closed after the host has saved its state.
 */
package com.ixrolix.minan.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrolix.minan.R;
import com.ixrolix.minan.utils.ToastUtil;

import java.lang.reflect.Field;

public class BlueToothDialog extends DialogFragment {

    /**
     * Keys the caller puts in the arguments bundle; onStart reads TITLE, CANCEL_TEXT, CONFIRM_TEXT
     * and ONLY_CONFIRM_BTN.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String CONFIRM_TEXT = "confirm_text";
    public static final String CANCEL_TEXT = "cancel_text";
    public static final String ONLY_CONFIRM_BTN = "only_confirm_btn";

    protected TextView mTvTitle;
    protected EditText mEtBlueToothPwd;
    protected TextView mBtnCancel;
    protected View mBtnDividerView;
    protected TextView mBtnConfirm;
    private OnConfirmCallback mCallback;
    /**
     * Set in onStart; stays null without arguments and is then passed as null to onCancel.
     */
    private Bundle mBundle;

    public BlueToothDialog() {
    }

    public void setOnConfirmCallback(OnConfirmCallback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before DialogFragment sets the content view, which happens after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.bluetooth_pwd, container, false);
        mTvTitle = view.findViewById(R.id.tv_bluetooth_dialog_title);
        mEtBlueToothPwd = view.findViewById(R.id.ev_bluetooth_dialog_pwd);
        mBtnCancel = view.findViewById(R.id.confirm_dialog_btn_cancel);
        mBtnDividerView = view.findViewById(R.id.confirm_dialog_btn_divider);
        mBtnConfirm = view.findViewById(R.id.confirm_dialog_btn_confirm);

        BtnClickListener listener = new BtnClickListener();
        mBtnCancel.setOnClickListener(listener);
        mBtnConfirm.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without arguments the layout's default texts stay and both buttons remain visible.
        mBundle = getArguments();
        if (mBundle == null) {
            return;
        }
        // A missing key yields null, which TextView shows as empty text, so a caller that omits a
        // label gets a blank view.
        mTvTitle.setText(mBundle.getString(TITLE));
        mBtnCancel.setText(mBundle.getString(CANCEL_TEXT));
        mBtnConfirm.setText(mBundle.getString(CONFIRM_TEXT));

        //只有一个确定按钮
        if (mBundle.getBoolean(ONLY_CONFIRM_BTN, false)) {
            // Hiding the divider along with cancel avoids a stray line next to the lone button,
            // and turning off back and outside cancellation leaves confirm as the way to close.
            mBtnCancel.setVisibility(View.GONE);
            mBtnDividerView.setVisibility(View.GONE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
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
        // onSaveInstanceState does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Makes the dismissal after a tap state-loss tolerant too.
        dismissAllowingStateLoss();
    }

    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Disabled first so a double tap cannot deliver the callback twice; the empty-password
            // branch re-enables it.
            v.setEnabled(false);
            if (v.getId() == R.id.confirm_dialog_btn_cancel) {
                if (mCallback != null) {
                    mCallback.onCancel(mBundle);
                }
            } else if (v.getId() == R.id.confirm_dialog_btn_confirm) {
                if (mCallback != null) {
                    // The password is read only when a callback is set; without one, confirm
                    // dismisses with no check. For example, " abc " is not empty and reaches
                    // onConfirm as "abc", while "   " also passes and arrives as "" after trim.
                    String password = mEtBlueToothPwd.getText().toString();
                    if (!TextUtils.isEmpty(password)) {
                        mCallback.onConfirm(password.trim());
                    } else {
                        ToastUtil.showShort("请输入蓝牙连接密码");
                        // Re-enabling the button and returning before dismiss keeps the dialog
                        // open so the user can type a password and try again.
                        v.setEnabled(true);
                        return;
                    }
                }
            }
            // Reached after cancel, after a valid confirm, or when no callback is set.
            dismiss();
        }

    }

    public interface OnConfirmCallback {
        /**
         * Receives the trimmed password rather than the arguments bundle that onCancel gets.
         */
        void onConfirm(String passWord);

        void onCancel(Bundle bundle);
    }

}
