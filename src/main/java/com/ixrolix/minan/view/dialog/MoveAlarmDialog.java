/*
 * Shows an alarm dialog that back presses and outside taps cannot close, with the alarm time and a
 * message built from the alarm's address. The caller stores a ResAlarm under ALARM_DETAIL in the
 * arguments. onCreateView inflates the views and wires the confirm button, and onStart fills the
 * time and message from that object. Pressing confirm disables the button, hands the arguments
 * Bundle to the listener if one is set, and closes the dialog with state-loss-tolerant calls.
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
import com.ixrolix.minan.model.res.ResAlarm;
import com.qmuiteam.qmui.layout.QMUIButton;

import java.lang.reflect.Field;

public class MoveAlarmDialog extends DialogFragment {
    public static final String ALARM_DETAIL = "alarmDetail";

    private AppCompatTextView dialogTitle;
    private AppCompatTextView dialogTime;
    private AppCompatTextView dialogContent;
    private QMUIButton dialogConfirm;
    private OnBtnClickListener mListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting no title has to happen before the window receives content. The no-argument
        // ColorDrawable is transparent, leaving the layout's background visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());

        // Only the confirm handler or the caller can close this dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.move_alarm_dialog, container, false);
        dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTime = view.findViewById(R.id.dialog_time);
        dialogContent = view.findViewById(R.id.dialog_content);
        dialogConfirm = view.findViewById(R.id.dialog_confirm);

        BtnClickListener listener = new BtnClickListener();
        dialogConfirm.setOnClickListener(listener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no arguments or no ResAlarm, the time and message keep their layout text.
        Bundle bundle = getArguments();
        if (bundle == null) return;

        ResAlarm res = (ResAlarm) bundle.getSerializable(ALARM_DETAIL);
        if (res != null) {
            dialogTime.setText(res.getWarnDate());
            // The formatted address fills the single %s in the fixed message, and a null address
            // is printed as null by String.format.
            dialogContent.setText(String.format("当前车辆于%s地点发生了风险移动", res.getFormattedAddress()));
        }
    }

    /**
     * Replaces any earlier listener. Without one, confirm just closes the dialog.
     */
    public void setOnBtnClickListener(OnBtnClickListener callback) {
        mListener = callback;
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
            // A failure here is only logged, and the transaction below still adds the dialog.
            e.printStackTrace();
        }

        // commitAllowingStateLoss lets the alarm be shown even after the host has saved its state.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every close tolerates state loss instead of throwing after onSaveInstanceState.
        dismissAllowingStateLoss();
    }

    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Disabled first so a double tap cannot call onConfirm twice.
            v.setEnabled(false);
            if (R.id.dialog_confirm == v.getId()) {
                // The listener receives the original arguments, including the ALARM_DETAIL entry.
                if (mListener != null) mListener.onConfirm(getArguments());
            }
            // Closes on every click, whether or not a listener was set.
            dismiss();
        }
    }


    public interface OnBtnClickListener {
        void onConfirm(Bundle bundle);
    }
}
