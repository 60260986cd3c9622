/*
 * Shows a QMUI bottom-sheet list for picking a photo source and routes the tapped row to a
 * callback: row 0 goes to gallary() and row 1 to camera(). A footer made of a grey divider and a
 * cancel row is added to the sheet, and tapping it dismisses the sheet through a static field that
 * holds the latest built sheet. Each call builds a new sheet, overwrites that field and shows the
 * sheet at once.
 */
package com.ixrolix.minan.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixrolix.minan.R;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class BottomSheetUtil {
    /**
     * Shared across calls and written only at the end of showSimpleBottomSheetList; the footer
     * listener reads it at tap time rather than capturing its own sheet.
     */
    private static QMUIBottomSheet build;

    /**
     * Implementations receive the picked source; the sheet is already dismissing when either
     * method runs.
     */
    public interface BottomSheetCallBack {
        void gallary();

        void camera();
    }

    /**
     * count is inclusive, so the loop runs count + 1 times. With isIcon false, only i of 0 and 1
     * add rows, so count 0 shows just the gallery row and any count above 1 still shows two.
     * callBack may be null, in which case a tap only closes the sheet.
     */
    public static void showSimpleBottomSheetList(Context activity, boolean gravityCenter,
                                                 boolean addCancelBtn, boolean isIcon, CharSequence text,
                                                 int count, boolean canDrag, boolean isChecked,
                                                 BottomSheetCallBack callBack) {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(activity))
                .setTitle(text).setAddCancelBtn(addCancelBtn).setAllowDrag(canDrag)
                .setNeedRightMark(isChecked)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Positions past 1 exist only when isIcon adds generic items, and for
                        // those rows the tap just dismisses.
                        switch (position) {
                            case 0:
                                if (null != callBack) {
                                    callBack.gallary();
                                }
                                break;
                            case 1:
                                if (null != callBack) {
                                    callBack.camera();
                                }
                                break;
                        }
                    }
                });
        if (isChecked) {
            // A fixed index, unrelated to count or to the rows added below.
            builder.setCheckedIndex(40);
        }

        // Footer: a 10dp grey divider above a cancel row that takes the list item background and
        // height from the QMUI theme attributes, so it matches the sheet's rows.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(activity);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(activity, 10));
        divider.setBackgroundColor(Color.parseColor("#cccccc"));
        divider.setLayoutParams(dividerLp);


        QMUISpanTouchFixTextView tv = new QMUISpanTouchFixTextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(QMUIResHelper.getAttrDrawable(activity, R.attr.qmui_skin_support_bottom_sheet_list_item_bg));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIResHelper.getAttrDimen(activity, R.attr.qmui_bottom_sheet_list_item_height));
        tv.setText("取消");
        // 15sp is converted to pixels and set with COMPLEX_UNIT_PX so the value is not scaled a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.sp2px(activity, 15));
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setLayoutParams(lp);
        linearLayout.addView(divider);
        linearLayout.addView(tv);
        builder.addContentFooterView(linearLayout);

        // Set on the whole container, so taps on the divider also dismiss. build is assigned
        // before show(), so it is non-null by the time a tap arrives.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != build) {
                    build.dismiss();
                }
            }
        });


        for (int i = 0; i <= count; i++) {
            if (isIcon) {
                builder.addItem(ContextCompat.getDrawable(activity, R.mipmap.ic_launcher), "Item " + i);
            } else {
                switch (i) {
                    case 0:
                        builder.addItem("从相册中选择照片");
                        break;
                    case 1:
                        builder.addItem("拍照");
                        break;
                    default:

                        break;
                }
            }
        }
        build = builder.build();
        build.show();
    }
}
