/*
 * Offers three choices (open, close, and don't remind) and passes the chosen one, with the
 * fragment arguments, to an OnConfirmCallback before dismissing. onCreateView inflates the layout
 * and attaches one shared click listener to the three buttons. onStart copies the arguments into
 * mBundle, which the click handler later forwards. show and dismiss commit with state loss
 * allowed, so the dialog can be shown or closed after the host has saved its state.
 */
package com.ixrolix.minan.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrolix.minan.R;

import java.lang.reflect.Field;

public class AlarmDialog extends DialogFragment {

    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String CONFIRM_TEXT = "confirm_text";
    public static final String CANCEL_TEXT = "cancel_text";
    public static final String ONLY_CONFIRM_BTN = "only_confirm_btn";

    private AppCompatTextView confirmDialogTvTitle;
    private AppCompatTextView alarmDialogOpen,alarmDialogClose,alarmDialogNotip;
    private OnConfirmCallback mCallback;
    /**
     * Set in onStart, and null until then or when no arguments were given; the callbacks receive
     * whatever it holds at click time.
     */
    private Bundle mBundle;

    public AlarmDialog() {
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
        View view = inflater.inflate(R.layout.dialog_alarm, container, false);
        confirmDialogTvTitle = view.findViewById(R.id.confirm_dialog_tv_title);
        alarmDialogOpen = view.findViewById(R.id.alarm_dialog_open);
        alarmDialogClose = view.findViewById(R.id.alarm_dialog_close);
        alarmDialogNotip = view.findViewById(R.id.alarm_dialog_notip);

        BtnClickListener listener = new BtnClickListener();
        alarmDialogOpen.setOnClickListener(listener);
        alarmDialogClose.setOnClickListener(listener);
        alarmDialogNotip.setOnClickListener(listener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Caching the arguments here gives the click handler the bundle without calling
        // getArguments() again.
        mBundle = getArguments();
        if (mBundle == null) {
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
        // onSaveInstanceState does not throw, though the dialog may be missing after state
        // restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Routes the post-click dismissal through the state-loss-tolerant path as well.
        dismissAllowingStateLoss();
    }

    private void initView() {

    }

    /**
     * Shared by the three buttons, which are told apart by view id; each id maps to exactly one
     * callback method.
     */
    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Disabling the tapped view first stops a double tap from calling the callback twice
            // before the dialog goes away.
            v.setEnabled(false);
            if (v.getId() == R.id.alarm_dialog_open) {
                if (mCallback != null) {
                    mCallback.openAlarm(mBundle);
                }
            } else if (v.getId() == R.id.alarm_dialog_close) {
                if (mCallback != null) {
                    mCallback.closeAlarm(mBundle);
                }
            } else if (v.getId() == R.id.alarm_dialog_notip) {
                if (mCallback != null) {
                    mCallback.noTipAlarm(mBundle);
                }
            }
            // Runs for every tapped button, after the callback, even when no callback was set.
            dismiss();
        }

    }

    public interface OnConfirmCallback {
        void openAlarm(Bundle bundle);
        void closeAlarm(Bundle bundle);
        void noTipAlarm(Bundle bundle);
    }

}
