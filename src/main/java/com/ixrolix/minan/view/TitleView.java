/*
 * Builds a title bar inside a RelativeLayout: a centered title filling the bar, a back icon at the
 * top-left that finishes the host activity, and a right-aligned horizontal row. The constructor
 * reads the title, left icon, up to two right-hand labels and a divider flag from XML attributes,
 * then adds the views in a fixed order. Later, the public add methods append text or icon items,
 * and the setters change the title and the left icon.
 */
package com.ixrolix.minan.view;

import android.util.TypedValue;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 说明: 自定义标题
 */

public class TitleView extends RelativeLayout {

    /**
     * Created in addTitle during construction. setTitle and getTitle depend on it being non-null.
     */
    private TextView tvTitle;
    /**
     * Container for everything the addRightView overloads append, laid out left to right.
     */
    private LinearLayout llRightView;
    private final ImageView ivLeft;

    public TitleView(Context context, AttributeSet attrs) { super(context, attrs);

        // Fully transparent, so whatever lies behind the bar shows through.
        setBackgroundColor(Color.parseColor("#00000000"));
        // Top padding equal to the status bar height lowers the content below it.
        setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(context), 0, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        // A default of 0 passed to setBackgroundResource leaves the icon with no background.
        final int leftIv = ta.getResourceId(R.styleable.TitleView_tv_left_img, 0);
        final String title = ta.getString(R.styleable.TitleView_tv_title);
        final String rTitle1 = ta.getString(R.styleable.TitleView_tv_right1_title);
        final String rTitle2 = ta.getString(R.styleable.TitleView_tv_right2_title);
        final boolean isDivider = ta.getBoolean(R.styleable.TitleView_tv_divider, false);
        // Added first so it sits beneath every later child, and its match_parent size lets
        // Gravity.CENTER center the text across the whole bar.
        addTitle(context,title);
        ivLeft = new ImageView(context);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        ivLeft.setBackgroundResource(leftIv);
        // The back icon is a fixed 20dp square, 20dp from the left and 13dp from the top padding
        // edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 20));
        lp.setMargins(QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 13), 0, 0);
        addView(ivLeft, lp);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a BaseActivity; this cast fails on any other context when
                // the icon is tapped.
                BaseActivity activity = (BaseActivity) context;
                activity.finish();
            }
        });

        llRightView = new LinearLayout(context);
        llRightView.setOrientation(LinearLayout.HORIZONTAL);
        // 17dp right padding keeps the last right item off the screen edge.
        llRightView.setPadding(0,0, QMUIDisplayHelper.dp2px(context, 17), 0);
        // Full height and aligned to the right edge, so items grow leftward from the right as they
        // are appended.
        LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(llRightView, par);

        // The first label uses a translucent black and the second a blue; an empty or missing
        // label adds nothing.
        if(!TextUtils.isEmpty(rTitle1)){
            addRightView(context, rTitle1, Color.parseColor("#99000000"));
        }
        if(!TextUtils.isEmpty(rTitle2))
        addRightView(context, rTitle2, Color.parseColor("#0BBAEF"));
        //以下是分割线
        if (isDivider){
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#33000000"));

            // A 1px line pinned to the bottom edge, drawn over any content beneath it.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(view, layoutParams);
        }
    }
    private TextView addTitle(Context context,String title) {
        tvTitle = new TextView(context);
        tvTitle.setText(title);
        // Converted to pixels here and applied with COMPLEX_UNIT_PX, so the sp scaling happens
        // only once.
        float sp17 = QMUIDisplayHelper.sp2px(context, 17);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp17);
        tvTitle.setTextColor(Color.parseColor("#000000"));
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tvTitle, layoutParams);
        return tvTitle;
    }

    /**
     * @param text  title值
     * @param color 文字颜色
     *
     */
    public TextView addRightView(Context context, String text, int color) {
        // Appends a text item to the right row. Each call adds a new view and does not replace
        // earlier ones.
        TextView tvRight = new TextView(context);
        float sp15 = QMUIDisplayHelper.sp2px(context, 15);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp15);
        // A color of 0 (fully transparent) falls back to the default translucent black, so a
        // transparent text color cannot be requested this way.
        if (color != 0) {
            tvRight.setTextColor(color);
        } else {
            tvRight.setTextColor(Color.parseColor("#66000000"));
        }
        tvRight.setText(text);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A 15dp start margin spaces each item from the previous one, or from the row's start.
        layoutParams.setMarginStart(QMUIDisplayHelper.dp2px(context,15));
        llRightView.addView(tvRight, layoutParams);

        return tvRight;
    }
    /**
     *
     * @param text  title值
     * @param color 文字颜色
     *
     */
    public TextView addLeftView(Context context, String text, int color) {
        // Adds a text item directly to the bar, not to a row, so repeated calls stack at the same
        // spot.
        TextView tvLeft = new TextView(context);
        float sp15 = QMUIDisplayHelper.sp2px(context, 15);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp15);
        if (color != 0) {
            tvLeft.setTextColor(color);
        } else {
            tvLeft.setTextColor(Color.parseColor("#66000000"));
        }
        tvLeft.setText(text);
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same margins as the back icon, so this text starts at the icon's position.
        lp.setMargins(QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 13), 0, 0);
        addView(tvLeft, lp);
        return tvLeft;
    }

    /**
     *
     * @param iconId 图标的值
     *
     */
    public ImageView addRightView(Context context,  int iconId) {
        ImageView ivRight = new ImageView(context);
        // Ids of 0 or less leave the view empty but still add a 20dp slot to the row.
        if (iconId > 0) {
            ivRight.setImageResource(iconId);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 20));
        // The 13dp top margin lines the icon up with the back icon's top offset.
        lp.setMargins(QMUIDisplayHelper.dp2px(context, 15), QMUIDisplayHelper.dp2px(context, 13), 0, 0);
        llRightView.addView(ivRight, lp);
        return ivRight;
    }
    /**
     * 设置title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 获取title
     */
    public String getTitle() {
        // Surrounding whitespace is trimmed, so the result can differ from the text passed to
        // setTitle.
        return tvTitle.getText().toString().trim();
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    /**
     * 设置左边按钮
     * @param leftIv  按钮图标
     */
    public void setIvLft(int leftIv){
        // Sets the foreground image; the constructor set the icon as a background, so both can
        // show at once.
        ivLeft.setImageResource(leftIv);
    }

    /**
     * 设置左边按钮的背景
     * @param leftIv 背景资源
     */
    public void setLeftBg(int leftIv){
        ivLeft.setBackgroundResource(leftIv);
    }

}
