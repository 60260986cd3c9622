/*
 * Builds a title bar in code with three areas: a left slot, a centered title and a right slot. The
 * constructor reads the initial text, colors, icons and visibility of each area from XML
 * attributes. Each side slot holds an image view and a text view pinned to the same edge, and
 * showLeftWhich and showRightWhich show at most one of that pair. Clicks on all five children go
 * to one shared inner listener, which routes them by view id to the OnTitleBarClickListener the
 * caller set, and drops them while none is set.
 */
package com.ixrolix.minan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrolix.minan.R;

public class TitleBarView extends ConstraintLayout {

    /**
     * Modes for showLeftWhich, showRightWhich and the tbv_left_visible and tbv_right_visible
     * attributes: 0 hides both views of a side, 1 shows only the image and 2 shows only the text.
     */
    public static final int WHICH_SHOW_NONE = 0x0;
    public static final int WHICH_SHOW_IMAGE = 0x1;
    public static final int WHICH_SHOW_TEXT = 0x2;

    /**
     * While this is null, every click on the bar is ignored.
     */
    private OnTitleBarClickListener mListener;
    private ImageView mIvLeft;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private TextView mTvRight;

    public TitleBarView(Context context) {

        // Delegates with null attributes, so every attribute read below falls back to its default.
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        /* 左面数据  **/
        int leftDrawable = typedArray.getResourceId(R.styleable.TitleBarView_tbv_left_img, -1);
        // With no tbv_left_text_color set, the shared edge text color resource is used.
        int lefttvDrawable = typedArray.getResourceId(R.styleable.TitleBarView_tbv_left_text_color, R.color.common_title_bar_edge_text_color_other_selector);
        String leftText = typedArray.getString(R.styleable.TitleBarView_tbv_left_text);
        // Defaults to 0 (WHICH_SHOW_NONE), so the left slot stays hidden unless this attribute is
        // set.
        int isShowLeft = typedArray.getInt(R.styleable.TitleBarView_tbv_left_visible, 0);
        /* 中间数据 */
        int titleTextColor = typedArray.getResourceId(R.styleable.TitleBarView_tbv_title_text_color, R.color.common_title_bar_title_text_color_other);
        String titleText = typedArray.getString(R.styleable.TitleBarView_tbv_title_text);
        int titleLeftDrawable = typedArray.getResourceId(R.styleable.TitleBarView_tbv_title_drawable_start, -1);
        int titleRightDrawable = typedArray.getResourceId(R.styleable.TitleBarView_tbv_title_drawable_end, -1);
        // Spacing between the title text and its start and end drawables. It is applied only when
        // at least one of those drawables exists.
        int titleCompoundDrawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TitleBarView_tbv_title_drawable_padding, 0);
        /* 右部数据 **/
        int rightDrawable = typedArray.getResourceId(R.styleable.TitleBarView_tbv_right_img, -1);
        int rightDrawableColor = typedArray.getResourceId(R.styleable.TitleBarView_tbv_right_text_color, R.color.common_title_bar_edge_text_color_other_selector);
        String rightText = typedArray.getString(R.styleable.TitleBarView_tbv_right_text);
        // Same default as the left side: 0 hides both right-hand views.
        int isShowRight = typedArray.getInt(R.styleable.TitleBarView_tbv_right_visible, 0);
        /** 是否展示状态栏 **/
        int isShowStatusBar = typedArray.getInt(R.styleable.TitleBarView_tbv_mode_status_bar, 0);
        if (0 == isShowStatusBar) {// 为状态栏留出 24dp 的顶部空间
            // applyDimension with DIP multiplies by screen density, and the int cast truncates:
            // 24dp at density 2.625 gives 63px. Any nonzero tbv_mode_status_bar skips this top
            // padding.
            int padding =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            this.setPadding(0, padding, 0,0);
        }

        // 14dp inner padding that keeps the side texts off the screen edges.
        int inCreaseSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // 60dp, used on both sides of the title so centered text stays clear of the edge slots.
        int criaseSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        // A height of 0 with both top and bottom constrained to the parent makes the view stretch
        // over the bar's full height inside its padding.
        LayoutParams mIvLeftParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        mIvLeftParam.startToStart = LayoutParams.PARENT_ID;
        mIvLeftParam.topToTop = LayoutParams.PARENT_ID;
        mIvLeftParam.bottomToBottom = LayoutParams.PARENT_ID;
        this.mIvLeft = new ImageView(getContext());
        // ClickListener dispatches on these ids and casts the view by them, so each id must stay
        // unique among the children.
        mIvLeft.setId(R.id.title_bar_iv_left);
        mIvLeft.setLayoutParams(mIvLeftParam);
        mIvLeft.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIvLeft.setVisibility(View.GONE);
        this.addView(mIvLeft);

        // Anchored to the same start edge as mIvLeft, so the two overlap; the show methods keep
        // only one of them visible.
        LayoutParams mTvLeftLeftParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        mTvLeftLeftParam.startToStart = LayoutParams.PARENT_ID;
        mTvLeftLeftParam.topToTop = LayoutParams.PARENT_ID;
        mTvLeftLeftParam.bottomToBottom = LayoutParams.PARENT_ID;
        this.mTvLeft = new TextView(getContext());
        mTvLeft.setId(R.id.title_bar_tv_left);
        mTvLeft.setLayoutParams(mTvLeftLeftParam);
        mTvLeft.setMaxLines(1);
        mTvLeft.setPadding(inCreaseSize, 0, 0, 0);
        mTvLeft.setGravity(Gravity.CENTER_VERTICAL);
        mTvLeft.setTextSize(15);
        mTvLeft.setVisibility(View.GONE);
        this.addView(mTvLeft);

        LayoutParams mTvTitleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvTitleParam.startToStart = LayoutParams.PARENT_ID;
        mTvTitleParam.endToEnd = LayoutParams.PARENT_ID;
        mTvTitleParam.topToTop = LayoutParams.PARENT_ID;
        // Constrained on all four sides with wrap_content size, so the title sits centered in the
        // bar.
        mTvTitleParam.bottomToBottom = LayoutParams.PARENT_ID;
        this.mTvTitle = new TextView(getContext());
        mTvTitle.setId(R.id.title_bar_title);
        mTvTitle.setLayoutParams(mTvTitleParam);
        // The 60dp side padding counts inside the wrap_content width, so the text area stays inset
        // on both sides even for short titles.
        mTvTitle.setPadding(criaseSize, 0, criaseSize, 0);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTvTitle.setMarqueeRepeatLimit(-1);
        // A MARQUEE ellipsis scrolls only while the view is selected; with a repeat limit of -1 it
        // scrolls without end once the text overflows.
        mTvTitle.setSelected(true);
        mTvTitle.setTextSize(17);
        this.addView(mTvTitle);

        LayoutParams mIvRightParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        mIvRightParam.endToEnd = LayoutParams.PARENT_ID;
        mIvRightParam.topToTop = LayoutParams.PARENT_ID;
        mIvRightParam.bottomToBottom = LayoutParams.PARENT_ID;
        this.mIvRight = new ImageView(getContext());
        mIvRight.setId(R.id.title_bar_iv_right);
        mIvRight.setLayoutParams(mIvRightParam);
        mIvRight.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIvRight.setVisibility(View.GONE);
        this.addView(mIvRight);

        LayoutParams mTvRightParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        mTvRightParam.endToEnd = LayoutParams.PARENT_ID;
        mTvRightParam.topToTop = LayoutParams.PARENT_ID;
        mTvRightParam.bottomToBottom = LayoutParams.PARENT_ID;
        this.mTvRight = new TextView(getContext());
        mTvRight.setId(R.id.title_bar_tv_right);
        mTvRight.setLayoutParams(mTvRightParam);
        mTvRight.setMaxLines(1);
        mTvRight.setPadding(0, 0, inCreaseSize, 0);
        mTvRight.setGravity(Gravity.CENTER_VERTICAL);
        mTvRight.setTextSize(15);
        mTvRight.setVisibility(View.GONE);
        this.addView(mTvRight);

        // One instance serves all five children and tells them apart by view id in onClick.
        final ClickListener listener = new ClickListener();
        this.mIvLeft.setOnClickListener(listener);
        this.mTvLeft.setOnClickListener(listener);

        this.mIvRight.setOnClickListener(listener);
        this.mTvRight.setOnClickListener(listener);

        this.mTvTitle.setOnClickListener(listener);


        if (-1 != leftDrawable) {
            setLeftDrawableId(leftDrawable);
        }
        mTvLeft.setTextColor(getResources().getColor(lefttvDrawable));
        mTvLeft.setText(leftText);
        Drawable leftDraw = null;
        if (-1 != titleLeftDrawable) {
            leftDraw = getResources().getDrawable(titleLeftDrawable);
        }
        if (leftDraw != null) {
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // here to the intrinsic size.
            leftDraw.setBounds(0, 0, leftDraw.getIntrinsicWidth(), leftDraw.getIntrinsicHeight());
        }

        Drawable rightDraw = null;
        if (-1 != titleRightDrawable) {
            rightDraw = getResources().getDrawable(titleRightDrawable);
        }
        if (rightDraw != null) {
            rightDraw.setBounds(0, 0, rightDraw.getIntrinsicWidth(), rightDraw.getIntrinsicHeight());
        }

        // With neither drawable present, the title's compound drawables and padding stay
        // untouched.
        if (leftDraw != null || rightDraw != null) {
            mTvTitle.setCompoundDrawablePadding(titleCompoundDrawablePadding);
            mTvTitle.setCompoundDrawables(leftDraw, null, rightDraw, null);
        }
        mTvTitle.setTextColor(getResources().getColor(titleTextColor));
        mTvTitle.setText(titleText);
        if (-1 != rightDrawable) {
            setRightDrawableId(rightDrawable);
        }
        mTvRight.setTextColor(getResources().getColor(rightDrawableColor));
        mTvRight.setText(rightText);

        showLeftWhich(isShowLeft);
        showRightWhich(isShowRight);

    }

    /**
     * Calls setVisibility only when the state actually changes.
     */
    private void changeVisibility(View view, int visibility) {

        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Unlike showRightWhich, true makes both right views visible at once, and they overlap at the
     * end edge.
     */
    public void setRightVisibale(boolean flag) {
        if (flag) {
            mIvRight.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);

        } else {
            mIvRight.setVisibility(View.GONE);
            mTvRight.setVisibility(View.GONE);
        }

    }

    public void showLeftImage() {
        showLeftWhich(WHICH_SHOW_IMAGE);
    }

    public void showLeftText() {
        showLeftWhich(WHICH_SHOW_TEXT);
    }

    /**
     * Any value other than 1 or 2 hides both left views. For example, 0 or 3 hides both, and 1
     * shows mIvLeft and hides mTvLeft.
     */
    public void showLeftWhich(int which) {

        changeVisibility(this.mIvLeft, (which == WHICH_SHOW_IMAGE) ? View.VISIBLE : View.GONE);
        changeVisibility(this.mTvLeft, (which == WHICH_SHOW_TEXT) ? View.VISIBLE : View.GONE);
    }

    public void showRightImage() {
        showRightWhich(WHICH_SHOW_IMAGE);
    }

    public void showRightText() {
        showRightWhich(WHICH_SHOW_TEXT);
    }

    public void showRightWhich(int which) {

        changeVisibility(this.mIvRight, (which == WHICH_SHOW_IMAGE) ? View.VISIBLE : View.GONE);
        changeVisibility(this.mTvRight, (which == WHICH_SHOW_TEXT) ? View.VISIBLE : View.GONE);
    }

    /**
     * Setting the text also switches the left slot to text mode, hiding the left image.
     */
    public void setLeftText(String text) {

        this.mTvLeft.setText(text);
        showLeftText();
    }

    /**
     * Switches the left slot to image mode through showLeftImage.
     */
    public void setLeftDrawableId(int resid) {

        showLeftImage();
    }

    public void setTitleText(String text) {
        this.mTvTitle.setText(text);
    }


    /**
     * Like setLeftText, this also makes the right text the visible one of the pair.
     */
    public void setRightText(String text) {
        this.mTvRight.setText(text);
        showRightText();
    }

    /**
     * Shows the image after setting it, which hides the right text.
     */
    public void setRightImage(Drawable icon) {
        this.mIvRight.setImageDrawable(icon);
        showRightImage();
    }

    public void setRightDrawableId(int resid) {
        showRightImage();
    }

    public boolean isLeftEdgeEnabled() {
        // Returns true only when both views of the left pair are enabled.
        return this.mIvLeft.isEnabled() && this.mTvLeft.isEnabled();
    }

    /**
     * Enables or disables both left views together, whichever of them is visible.
     */
    public void setLeftEdgeEnabled(boolean enabled) {
        this.mIvLeft.setEnabled(enabled);
        this.mTvLeft.setEnabled(enabled);
    }

    public boolean isRightEdgeEnabled() {
        return this.mIvRight.isEnabled() && this.mTvRight.isEnabled();
    }

    public void setRightEdgeEnabled(boolean enabled) {
        this.mIvRight.setEnabled(enabled);
        this.mTvRight.setEnabled(enabled);
    }

    /**
     * Passing null turns off all click callbacks.
     */
    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.mListener = listener;
    }

    private class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are dropped, not queued.
            if (mListener == null) {
                return;
            }
            // The casts below rely on each id belonging to the view type created for it in the
            // constructor.
            if (R.id.title_bar_iv_left == v.getId()) {
                mListener.ivLeftClicked((ImageView) v);
            } else if (R.id.title_bar_tv_left == v.getId()) {
                // The text passed on is read at click time, so it reflects any later setLeftText
                // call.
                mListener.tvLeftClicked((TextView) v, ((TextView) v).getText().toString());
            } else if (R.id.title_bar_iv_right == v.getId()) {
                mListener.ivRightClicked((ImageView) v);
            } else if (R.id.title_bar_tv_right == v.getId()) {
                mListener.tvRightClicked((TextView) v, ((TextView) v).getText().toString());
            } else if (R.id.title_bar_title == v.getId()) {
                mListener.tvTitleClicked((TextView) v, ((TextView) v).getText().toString());
            }
        }
    }

    /**
     * Callback for clicks on the bar's views. The string arguments hold the clicked view's text at
     * the moment of the click.
     */
    public interface OnTitleBarClickListener {

        public void ivLeftClicked(ImageView leftIv);

        public void tvLeftClicked(TextView leftTv, String s);

        public void ivRightClicked(ImageView rightIv);

        public void tvRightClicked(TextView rightTv, String s);

        public void tvTitleClicked(TextView titleTv, String s);

    }

    /**
     * No-op implementation of every callback, so a caller can subclass it and override only the
     * clicks it needs.
     */
    public static class TitleBarClickListenerImpl implements TitleBarView.OnTitleBarClickListener {
        @Override
        public void ivLeftClicked(ImageView leftIv) {

        }

        @Override
        public void tvLeftClicked(TextView leftTv, String s) {

        }

        @Override
        public void ivRightClicked(ImageView rightIv) {

        }

        @Override
        public void tvRightClicked(TextView rightTv, String s) {

        }

        @Override
        public void tvTitleClicked(TextView titleTv, String s) {

        }
    }
}
