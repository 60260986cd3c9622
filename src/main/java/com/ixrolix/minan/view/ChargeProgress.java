/*
 * Draws a horizontal battery-style gauge of equal cells, one background shape per cell, then fills
 * cells up to the current progress value. Each cell stands for 10 progress units, and the last
 * filled cell is drawn only partly. Styled attributes set the sizes, colours, cell count and
 * animation length. setProgress animates the value from the previous target to the new one,
 * redrawing and notifying the ContentListener on every frame. The fill colour depends on how low
 * the progress is.
 */
package com.ixrolix.minan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.ixrolix.minan.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ChargeProgress extends View{
    //方向标识
    private int oritation;
    //水平
    private static final int HORIZONTAL = 1;
    //竖直
    private static final int VERTICAL = 0;
    //当前进度值
    private int currentProgress;

    //边框颜色
    private int border_color;
    //边框宽度
    private float border_width;
    //边框圆角大小
    private float border_cornor_radius;
    //进度条画刷
    private Paint mPaint;
    //进度条宽度
    private float mWidth;
    //进度条高度
    private float mHeight;
    /**
     * Fill colour for cells once progress is above 20.
     */
    private int item_charging_src;
    /**
     * Colour of the empty cell shapes drawn behind the fill.
     */
    private int item_charging_background;
    private float item_width;
    //分割宽度
    private int divider;
    private float item_height;
    /**
     * Value drawn by onDraw; it is animated between targets, so it can be fractional.
     */
    private float progress;
    private int item_count = 10;
    /**
     * Last target that was animated to, and the starting point of the next animation.
     */
    private int beforeProgress;
    //动画时长，默认10s
    private int duration;
    private int backColor;

    public ChargeProgress(Context context) {
        this(context,null);
    }

    public ChargeProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChargeProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The Paint must exist before onDraw, so it is created here regardless of the attribute
        // values.
        initView(context);
        getSettingValue(context,attrs);
    }

    private void getSettingValue(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChargeProgress);

        // Unless the attribute says otherwise, orientation defaults to VERTICAL, and onMeasure
        // then keeps the size the parent measured.
        oritation = typedArray.getInt(R.styleable.ChargeProgress_oritation,VERTICAL);
        border_width = typedArray.getDimension(R.styleable.ChargeProgress_border_width, QMUIDisplayHelper.dp2px(context,2));
        item_height  = typedArray.getDimension(R.styleable.ChargeProgress_item_height, QMUIDisplayHelper.dp2px(context,10));
        item_width = typedArray.getDimension(R.styleable.ChargeProgress_item_width, QMUIDisplayHelper.dp2px(context,20));
        item_charging_src = typedArray.getColor(R.styleable.ChargeProgress_item_charging_src, Color.parseColor("#FFEA00"));
        item_charging_background = typedArray.getColor(R.styleable.ChargeProgress_item_charging_background, Color.parseColor("#544645"));
        border_color = typedArray.getColor(R.styleable.ChargeProgress_border_color,Color.parseColor("#B49D7C"));
        border_cornor_radius = typedArray.getDimension(R.styleable.ChargeProgress_border_cornor_radius , QMUIDisplayHelper.dp2px(context,2));
        duration = typedArray.getInt(R.styleable.ChargeProgress_duration,10000);
        item_count = typedArray.getInt(R.styleable.ChargeProgress_item_count,10);
        progress = typedArray.getFloat(R.styleable.ChargeProgress_progress,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (oritation!=VERTICAL){
            // The width covers item_count cells plus a gap of item_width/6 between each
            // neighbouring pair, matching the step used in onDraw. With 10 cells of 20px this
            // gives 200 + 9*20/6 = 230px.
            mWidth =item_count*item_width+((item_count-1)*item_width/6);
            mHeight = item_height;
        } else {
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
        }
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left;
        float right;
        // First pass paints every cell in the background colour, so the unfilled cells stay
        // visible behind the fill.
        for (int i = 0; i <item_count; i++) {
            mPaint.setStyle(Paint.Style.FILL);
            // Each cell starts one cell width plus a one-sixth gap after the previous one.
            left = (item_width +item_width/6)*i;
            right = left+item_width;
            mPaint.setColor(item_charging_background);
            RectF rectaF = new RectF(left, 0, right, mHeight);
            canvas.drawRoundRect(rectaF,border_cornor_radius,border_cornor_radius,mPaint);
        }

        // Each cell stands for 10 units. For example, progress 37 gives 3 full cells and a fourth
        // cell filled to 7/10 of its width.
        int fullCells = (int) (progress / 10);
        float lastCellProgress = progress - fullCells * 10;
        mPaint.setStyle(Paint.Style.FILL);
        // Progress of 10 or less and progress of 20 or less each use a fixed warning colour. Above
        // 20 the configured fill colour is used.
        mPaint.setColor(progress <= 10 ? Color.parseColor("#FF695C") : progress <= 20 ? Color.parseColor("#FF9573") : item_charging_src);

        for (int m = 0; m <fullCells; m++) {
            left = (item_width +item_width/6)*m;
            right = left+item_width;
            RectF rectaf = new RectF(left, 0, right, mHeight);
            canvas.drawRoundRect(rectaf,border_cornor_radius,border_cornor_radius,mPaint);
        }

        // 最后一格按剩余进度部分填充
        left = (item_width +item_width/6)*fullCells;
        right = left + lastCellProgress / 10 * item_width;
        RectF rectaf = new RectF(left, 0, right, mHeight);
        canvas.drawRoundRect(rectaf,border_cornor_radius,border_cornor_radius,mPaint);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(border_width);
        mPaint.setColor(border_color);
    }

    public void setProgress(int progress){
        currentProgress = progress;
        startAnimation();
    }

    public void startAnimation() {
        // An unchanged target starts no animation, so repeated calls with the same value do
        // nothing.
        if (beforeProgress!=currentProgress){
            progress = 0;
            // The animation runs from the last target to the new one, so going down from 80 to 30
            // animates backwards.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(beforeProgress, currentProgress);
            valueAnimator.setDuration(duration).start();
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the value, reports it to the listener and schedules a
                    // redraw. onDraw then reads progress and paints the cells.
                    progress = (float) animation.getAnimatedValue();
                    if (contentListener!=null){
                        contentListener.callBack(progress);
                    }
                    if(progress<=10){
                        mPaint.setColor(Color.parseColor("#FF695C"));
                    }else if (progress<=20){
                        mPaint.setColor(Color.parseColor("#FF9573"));
                    }
                    invalidate();
                }
            });
            // The new target is recorded at once rather than when the animation ends, so the next
            // call starts from this target.
            beforeProgress = currentProgress;
        }
    }

    public interface ContentListener{
        void callBack(float progress);
    }

    /**
     * Gets each animated progress value. It may be null, and it is checked before each call.
     */
    public ContentListener contentListener;

    public void setOnContentListener(ContentListener contentListener){
        this.contentListener = contentListener;
    }
}
