/*
 * Exercises custom views one by one under an xhdpi configuration, with a FeedbackActivity opened
 * as their host context. Text sizes are compared with QMUIDisplayHelper.sp2px within half a pixel.
 * Touches and clicks are sent to views that have no enclosing pager or click listener, where the
 * test passes if nothing throws. MaxmumFilter is called directly through the InputFilter filter
 * signature, and ChargeProgress is measured with exact specs.
 */
package com.ixrolix.minan;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannedString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrolix.minan.activty.FeedbackActivity;
import com.ixrolix.minan.utils.BottomSheetUtil;
import com.ixrolix.minan.view.ChargeProgress;
import com.ixrolix.minan.view.HorizontalRecyclerView;
import com.ixrolix.minan.view.ItemView;
import com.ixrolix.minan.view.MaxmumFilter;
import com.ixrolix.minan.view.TitleBarView;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.view.dialog.BlueToothDialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 自定义控件：高密度屏上的字号、没有外层 ViewPager 或监听时的触摸与点击、数字输入过滤、电量格、蓝牙密码框
 */
@Config(qualifiers = "xhdpi")
public class ViewsTest extends AppCase {

    @Test
    public void textSizesAreScaledOnce() throws Exception {
        FragmentActivity activity = (FragmentActivity) app.open(FeedbackActivity.class);
        // At xhdpi, sp2px(15) gives 30 px. A view that scaled an already scaled size would report
        // 60, far outside the 0.5 tolerance.
        float sp15 = QMUIDisplayHelper.sp2px(activity, 15);
        TitleView title = new TitleView(activity, null);
        assertEquals(QMUIDisplayHelper.sp2px(activity, 17), ((TextView) title.getChildAt(0)).getTextSize(), 0.5f);
        assertEquals(sp15, title.addRightView(activity, "保存", 0).getTextSize(), 0.5f);
        assertEquals(sp15, title.addLeftView(activity, "取消", 0).getTextSize(), 0.5f);
        ItemView item = new ItemView(activity, null);
        // Every focusable child of a fresh ItemView is cast to EditText, so any other kind of
        // focusable child fails the test.
        for (View field : item.getFocusables(View.FOCUS_DOWN)) {
            assertEquals(sp15, ((EditText) field).getTextSize(), 0.5f);
        }

        // Opens the bottom sheet list with null arguments; only its 取消 label's size is measured.
        BottomSheetUtil.showSimpleBottomSheetList(activity, true, false, false, null, 2, false, false, null);
        app.waitUntil("bottom sheet", 5, () -> AppDriver.texts(app.root()).contains("取消"));
        java.util.ArrayList<View> cancel = new java.util.ArrayList<>();
        app.root().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(sp15, ((TextView) cancel.get(0)).getTextSize(), 0.5f);
    }

    @Test
    public void touchesAndClicksWithoutPagerOrListener() throws Exception {
        FragmentActivity activity = (FragmentActivity) app.open(FeedbackActivity.class);
        FrameLayout frame = new FrameLayout(activity);
        HorizontalRecyclerView list = new HorizontalRecyclerView(activity);
        frame.addView(list);
        // A lone ACTION_DOWN on a list whose parent is a plain FrameLayout; the test only needs it
        // to return without an exception.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Clicks the title of a TitleBarView that has no click listener set.
        new TitleBarView(activity).findViewById(R.id.title_bar_title).performClick();

        BlueToothDialog dialog = new BlueToothDialog();
        // An empty Bundle gives the dialog arguments with no values in them.
        dialog.setArguments(new Bundle());
        // Both callbacks are empty, so whatever follows a confirm click comes from the dialog
        // itself.
        dialog.setOnConfirmCallback(new BlueToothDialog.OnConfirmCallback() {
            @Override
            public void onConfirm(String passWord) {
            }

            @Override
            public void onCancel(Bundle bundle) {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "bluetooth");
        app.waitUntil("password dialog", 5, () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        // Confirm is clicked with nothing typed in the password box.
        dialog.getDialog().findViewById(R.id.confirm_dialog_btn_confirm).performClick();
        app.waitIdle();
        assertEquals("请输入蓝牙连接密码", AppDriver.toast());
        assertTrue("the dialog stays for the password", dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void numberFilterAndBatteryCells() throws Exception {
        MaxmumFilter range = new MaxmumFilter(0, 0D, 1000D, 2);
        // InputFilter contract: returning the source keeps the keystroke. Typing . after 0 at
        // position 1 is kept, so 0. can be entered on the way to a decimal.
        assertEquals(".", range.filter(".", 0, 1, new SpannedString("0"), 1, 1).toString());
        MaxmumFilter fromFifty = new MaxmumFilter(0, 50D, 200D, 0);
        // With an empty field a lone 1 is returned unchanged and accepted. Appending 9 after 4,
        // which would make 49, returns an empty string, and that blocks the keystroke.
        assertEquals("a first digit of 120 is taken", "1", fromFifty.filter("1", 0, 1, new SpannedString(""), 0, 0).toString());
        assertEquals("", fromFifty.filter("9", 0, 1, new SpannedString("4"), 1, 1).toString());

        ChargeProgress battery = new ChargeProgress(app.open(FeedbackActivity.class));
        // EXACTLY specs of 80 by 160 must come back unchanged, so onMeasure must not substitute a
        // size of its own.
        battery.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        assertEquals(80, battery.getMeasuredWidth());
        assertEquals(160, battery.getMeasuredHeight());
    }
}
