/*
 * Shows a confirmation dialog whose title, body and button labels come from the argument bundle
 * under the key constants below. Views are bound in onCreateView and filled from the arguments in
 * onStart. A click on either button calls the registered OnConfirmCallback with that same bundle,
 * then the dialog dismisses itself. The show and dismiss overrides add and remove the fragment
 * while allowing state loss, so neither throws when called after the host has saved its state.
 */
package com.ixrolix.minan.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrolix.minan.R;

import java.lang.reflect.Field;

public class ConfirmDialog extends DialogFragment {
    /**
     * Argument keys. CONTENT is optional and the body is hidden when it is absent;
     * ONLY_CONFIRM_BTN is a boolean that defaults to false.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String CANCEL_TEXT = "cancel_text";
    public static final String CONFIRM_TEXT = "confirm_text";
    public static final String ONLY_CONFIRM_BTN = "only_confirm_btn";


    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected TextView mBtnCancel;
    protected View mBtnDividerView;
    protected TextView mBtnConfirm;

    /**
     * The callback lives only in this field, so an instance recreated by the framework has none
     * until setOnConfirmCallback is called again, and its buttons then only dismiss.
     */
    private OnConfirmCallback mCallback;
    /**
     * Reassigned from getArguments() on each onStart and passed unchanged to the callback; it
     * stays null when no arguments were given.
     */
    private Bundle mBundle;


    public void setOnConfirmCallback(OnConfirmCallback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with no color is transparent, so only the inflated layout's own
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());

        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        mTvTitle = view.findViewById(R.id.confirm_dialog_tv_title);
        mTvContent = view.findViewById(R.id.confirm_dialog_tv_content);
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

        // onStart runs on every start, so the views are refilled from the arguments each time the
        // dialog becomes visible.
        mBundle = getArguments();
        if (mBundle == null) return;

        // A missing key yields null, which leaves the TextView empty.
        mTvTitle.setText(mBundle.getString(TITLE));
        if (mBundle.containsKey(CONTENT)) {
            mTvContent.setText(mBundle.getString(CONTENT));
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        mBtnCancel.setText(mBundle.getString(CANCEL_TEXT));
        mBtnConfirm.setText(mBundle.getString(CONFIRM_TEXT));


        // In this mode the cancel button is hidden and back-press and outside taps are blocked, so
        // confirm is the only way to close and onCancel is never called.
        if (mBundle.getBoolean(ONLY_CONFIRM_BTN, false)) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnDividerView.setVisibility(View.GONE);

            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Clears the dismissed/shown flags on a support-library DialogFragment via reflection
        try {
            Class clazz = Class.forName("android.support.v4.app.DialogFragment");
            Object object = clazz.getConstructor().newInstance();
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(object, false);
            Field shownByMe = clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(object, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss lets show run after onSaveInstanceState without throwing, but the
        // added fragment may be lost if the host is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss-tolerant path, including the one that follows
        // a button click.
        dismissAllowingStateLoss();
    }


    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tapped button is disabled first so that a quick second tap cannot fire the
            // callback twice before the dialog is gone.
            v.setEnabled(false);
            if (v.getId() == R.id.confirm_dialog_btn_cancel) {
                if (mCallback != null) mCallback.onCancel(mBundle);

            } else if (v.getId() == R.id.confirm_dialog_btn_confirm) {
                // The callback runs before dismiss is requested.
                if (mCallback != null) mCallback.onConfirm(mBundle);

            }
            dismiss();
        }
    }


    public interface OnConfirmCallback {
        void onConfirm(Bundle bundle);

        void onCancel(Bundle bundle);
    }
}
