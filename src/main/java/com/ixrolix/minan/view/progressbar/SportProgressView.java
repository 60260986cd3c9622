/*
 * Draws an arc-shaped progress gauge whose radius comes from the view height, stroked with a
 * horizontal color gradient, and animates the filled sweep between values. XML attributes supply
 * colors, angles, stroke width, bottom margin and an initial progress. Measurement fixes the
 * radius and the width, then onDraw strokes the arc inside a square whose center sits marginBottom
 * above the bottom edge. Progress values are scaled by 180/25 into degrees of sweep. setProgress
 * animates from the previously set target to the new one and reports each frame to an optional
 * listener.
 */
package com.ixrolix.minan.view.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.ixrolix.minan.R;

public class SportProgressView extends View {


    /**
     * Degrees as passed to Canvas.drawArc; these stay 0 when no angle attributes are given.
     */
    private int startAngle;
    private int sweepAngle;

    private int mWidth;
    private int mHeight;
    private int colorStart = Color.parseColor("#FEA153");
    private int colorEnd = Color.parseColor("#FE6647");


    private int mProgressWidth;
    /**
     * Current sweep in degrees, not the raw progress value.
     */
    private float mProgress;

    private int bgColorStart = Color.parseColor("#FEA153");
    private int bgColorEnd = Color.parseColor("#2F72DC");


    private int marginBottom;
    private Paint mPaint;
    private Context mContext;

    /**
     * Radius to the center line of the stroke, recomputed on each measure.
     */
    private int mProgressR;
    private ProgressListener progressListener;

    public SportProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttr(attrs, defStyleAttr);
        init();
    }

    private void initAttr(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.SportProgressView,
                defStyleAttr, 0);
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.SportProgressView_spv_start_color:
                    colorStart = array.getColor(attr, colorStart);
                    break;
                case R.styleable.SportProgressView_spv_color_end:
                    colorEnd = array.getColor(attr, colorEnd);
                    break;
                case R.styleable.SportProgressView_spv_bg_color_start:
                    bgColorStart = array.getColor(attr, bgColorStart);
                    break;
                case R.styleable.SportProgressView_spv_bg_color_end:
                    bgColorEnd = array.getColor(attr, bgColorEnd);
                    break;
                case R.styleable.SportProgressView_spv_margin_bottom:
                    marginBottom = array.getDimensionPixelSize(attr, 10);
                    break;
                case R.styleable.SportProgressView_spv_start_angle:
                    startAngle = array.getInteger(attr, 180);
                    // falls through: sweepAngle also takes this attribute's value
                case R.styleable.SportProgressView_spv_sweep_angle:
                    sweepAngle = array.getInteger(attr, 180);
                    break;
                case R.styleable.SportProgressView_spv_progress:
                    // Stored already in degrees: a value of 25 maps to 180 degrees, so 12.5 gives
                    // 90.
                    mProgress = array.getFloat(attr, 0) / 25 * 180;
                    break;
                case R.styleable.SportProgressView_spv_progress_width:
                    mProgressWidth = array.getDimensionPixelSize(attr, 14);
                    break;
            }
        }
        array.recycle();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke width is copied into the paint once here, so it must already hold the
        // attribute value.
        mPaint.setStrokeWidth(mProgressWidth);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST falls back to 500 px, and UNSPECIFIED keeps the previous value, which is 0 on
        // the first measure.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            mWidth = 500;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            mHeight = 500;
        }
        // The radius leaves room for the bottom margin and half the stroke so the stroke's top
        // edge touches the view's top: height 500, margin 10, stroke 14 gives 500-10-7=483.
        mProgressR = mHeight - marginBottom - mProgressWidth / 2;
        // The parent's width is replaced by the diameter plus stroke and horizontal padding, e.g.
        // 14+966 = 980 with no padding.
        mWidth = getPaddingLeft() + getPaddingRight() + mProgressWidth + mProgressR * 2;
        setMeasuredDimension(mWidth, mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A square of side 2R centered at (left padding + half stroke + R, mHeight -
        // marginBottom), so a 180-degree start with a 180-degree sweep traces its upper half.
        RectF rectF = new RectF(
        mProgressWidth/2+getPaddingLeft(),
        mHeight - marginBottom - mProgressR,
        mProgressWidth/2+getPaddingLeft() + mProgressR * 2,
        mHeight - marginBottom + mProgressR
        );
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The background track is drawn only when progress is zero or negative; with positive
        // progress only the filled arc appears.
        if (mProgress <=0){
            int[] bgColor = {bgColorStart, bgColorEnd};
            // The gradient runs along x from 0 to mWidth, so color follows horizontal position on
            // the arc rather than the sweep.
            LinearGradient linearGradient2 = new LinearGradient(0, 0, mWidth, 0, bgColor,
                    null, Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient2);
            canvas.drawArc(rectF, startAngle, sweepAngle, false, mPaint);
        }
        int[] colors = {colorStart, colorEnd};
        LinearGradient linearGradient = new LinearGradient(0, 0, mWidth, 0, colors,
                null, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        canvas.drawArc(rectF, startAngle,  mProgress, false, mPaint);


    }

    /**
     * mCurProgress is the raw target value, and beforeProgress is the previous target, which
     * becomes the next animation's start.
     */
    private float mCurProgress, beforeProgress;

    public void setProgress(float progress,int start,int end) {
        colorStart=start;
        colorEnd=end;
        this.mCurProgress = progress;
        startAnimation();
    }

    /**
     * Sets the sweep directly without animation and leaves beforeProgress unchanged, so the next
     * animated setProgress still starts from the last animated target.
     */
    public void setProgress0(int start,int end) {
        colorStart=start;
        colorEnd=end;
        mProgress = 0;
        invalidate();
    }
    /**
     * Jumps straight to a 190-degree sweep without animation; beforeProgress is likewise left as
     * it was.
     */
    public void setProgress100(int start,int end) {
        colorStart=start;
        colorEnd=end;
        mProgress = 190;
        invalidate();
    }
    public void startAnimation() {
        mProgress = 0;
        ValueAnimator valueAnimator;
        // Both ends are scaled to degrees, so going from 10 to 20 animates the sweep from 72 to
        // 144 degrees.
        if (mCurProgress > beforeProgress)
            valueAnimator = ValueAnimator.ofFloat(beforeProgress / 25 * 180, mCurProgress / 25 * 180);
        else
            valueAnimator = ValueAnimator.ofFloat(beforeProgress / 25 * 180, mCurProgress/  25 * 180);
        valueAnimator.setDuration(600).start();
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame stores the sweep, passes it in degrees to the listener and requests a
                // redraw.
                mProgress = (float) valueAnimator.getAnimatedValue();
                if (progressListener != null)
                    progressListener.progress(mProgress);
                invalidate();
            }
        });
        // This is recorded as soon as the animation starts, so a call made mid-animation starts
        // from this target rather than from the arc's current position.
        beforeProgress = mCurProgress;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Receives the sweep in degrees on every animation frame.
     */
    public interface ProgressListener {
        void progress(float progress);
    }

}
