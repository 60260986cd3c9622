/*
 * Shows a full-screen popup with the app's version name as its title, a scrollable content text, a
 * caller-supplied handler on the learn-more button and a close text that dismisses it. The
 * constructor runs init before setPopupWindow because init inflates the layout and wires its
 * views. setPopupWindow then installs that inflated view as the content, so reversing the order
 * would pass a null view.
 */
package com.ixrolix.minan.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.utils.ContextUtil;

public class VersionPopupDialog extends PopupWindow {

    private View mPopView;
    private TextView btn_know, tv_close,tv_title,tv_content;
    private Context mContext;

    public VersionPopupDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        init(context, onClickListener);
        setPopupWindow();

    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        this.setAnimationStyle(R.style.ShowPopAnimation);// 设置动画
        // 0x80000000 is half-transparent black, and because the popup is MATCH_PARENT in both
        // directions it dims everything behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));// 设置背景颜色
        // Together with focusable set, taps outside the content do not dismiss the popup, so the
        // close text is left to hide it.
        this.setOutsideTouchable(false);// 设置外部是否可点击
        // With clipping disabled the popup window may extend beyond the screen bounds.
        this.setClippingEnabled(false);
    }

    private void init(Context context, View.OnClickListener onClickListener) {

        // 初始化PopupWindow View
        mPopView = LayoutInflater.from(context).inflate(
                R.layout.popup_version_layout, null);

        btn_know = mPopView.findViewById(R.id.tv_know_more);

        tv_close = mPopView.findViewById(R.id.tv_close);

        tv_title = mPopView.findViewById(R.id.tv_title);

        tv_content = mPopView.findViewById(R.id.tv_content);

        btn_know.setOnClickListener(onClickListener);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });

        // The title is built once at construction, so it shows the version name current when the
        // popup is created.
        tv_title.setText("Version "+ ContextUtil.getAppVersionName(context));

        // Long content scrolls inside the TextView instead of being cut off.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

    }
}
