/*
 * Shows a ride summary in a dialog fragment that back presses and outside taps cannot close. The
 * caller puts a ResEndRideDetail under the DETAIL key in the arguments. onCreateView builds the
 * views and wires the delete icon, and onStart later reads that object and fills the views, so the
 * views exist before any data arrives. Tapping the delete icon disables it, passes the same
 * arguments Bundle to the registered OnBtnClickListener, and closes the dialog. Both showing and
 * closing tolerate state loss.
 */
package com.ixrolix.minan.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrolix.minan.R;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.res.ResEndRideDetail;
import com.ixrolix.minan.utils.TimeDateUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.lang.reflect.Field;

public class EndRideDialog extends DialogFragment {

    public static final String DETAIL = "detail";
    private ImageView ivEndRideDelete;
    private QMUIRadiusImageView ivEndRidePortrait;
    private TextView tvEndRideAllTime;
    private TextView tvEndRideStartTime;
    private TextView tvEndRideEndTime;
    private TextView tvEndRideMill;
    private TextView tvEndRideAverageSpeed;
    private TextView tvEndRideHighSpeed;
    /**
     * Assigned only in onStart from the arguments, and stays null when no detail was passed.
     */
    private ResEndRideDetail resEndRideDetail;

    /**
     * Optional: when null, a tap on delete still closes the dialog but reports nothing.
     */
    private OnBtnClickListener mListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the window gets its content, so this runs
        // before the view is returned. The no-argument ColorDrawable is transparent, so only the
        // layout's own background shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());

        // Back presses and outside taps are ignored, which leaves dismissal to the click handler
        // or the caller.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.end_ride_dialog, container, false);
        ivEndRidePortrait = view.findViewById(R.id.iv_end_ride_portrait);
        tvEndRideAllTime = view.findViewById(R.id.tv_end_ride_all_time);
        tvEndRideStartTime = view.findViewById(R.id.tv_end_ride_start_time);
        tvEndRideEndTime = view.findViewById(R.id.tv_end_ride_end_time);
        tvEndRideMill = view.findViewById(R.id.tv_end_ride_mill);
        tvEndRideAverageSpeed = view.findViewById(R.id.tv_end_ride_average_speed);
        tvEndRideHighSpeed = view.findViewById(R.id.tv_end_ride_high_speed);

        ivEndRideDelete = view.findViewById(R.id.iv_end_ride_delete);
        BtnClickListener listener = new BtnClickListener();
        ivEndRideDelete.setOnClickListener(listener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Binding here rather than in onCreateView reapplies the data each time the dialog starts.
        // Without arguments the views keep their layout defaults.
        Bundle bundle = getArguments();
        if (bundle == null) return;

        resEndRideDetail = (ResEndRideDetail) bundle.getSerializable(DETAIL);
        if (resEndRideDetail != null) {
            // The placeholder and the error image are the same logged-out portrait, so a missing
            // icon and a failed load look identical.
            GlideClient.loadImg(getActivity(), resEndRideDetail.getIcon(), ivEndRidePortrait, R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
            String allTime = TimeDateUtil.secondToTime(resEndRideDetail.getRouteTime());
            tvEndRideAllTime.setText(allTime);
            tvEndRideStartTime.setText(resEndRideDetail.getStartCtTime());
            tvEndRideEndTime.setText(resEndRideDetail.getEndCtTime());
            // Appending "" turns each value into text. The "--" fallback in resetView applies only
            // when that text comes out empty.
            resetView(tvEndRideMill, resEndRideDetail.getDistance() + "");
            resetView(tvEndRideAverageSpeed, resEndRideDetail.getAverageSpeed() + "");
            resetView(tvEndRideHighSpeed, resEndRideDetail.getMaxSpeed() + "");
        }
    }

    /**
     * Uses TextUtils.isEmpty, which treats both null and zero-length content as empty and shows
     * "--" for either.
     */
    private void resetView(TextView view, String content) {
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        } else {
            view.setText("--");
        }
    }

    /**
     * A later call replaces the earlier listener. It must be set before the tap for the delete
     * callback to fire.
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
            // Any failure in the reflective step is only logged, and the dialog is still added
            // below.
            e.printStackTrace();
        }

        // The dialog is added with commitAllowingStateLoss, so showing it after the host has saved
        // its state does not throw, though the dialog may be lost on state restoration.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one in the click handler, goes through the state-loss
        // variant, so closing after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    private class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Disabling the view first stops a quick second tap from calling delete twice before
            // the dialog is gone.
            v.setEnabled(false);
            if (R.id.iv_end_ride_delete == v.getId()) {
                // The listener receives the dialog's own arguments, so it can read the DETAIL
                // entry to tell which ride was shown.
                if (mListener != null) mListener.delete(getArguments());
            }
            // Runs on every click, whether or not the id matched or a listener was set.
            dismiss();
        }
    }


    public interface OnBtnClickListener {
        void delete(Bundle bundle);
    }
}
