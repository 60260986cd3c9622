/*
 * A gauge that draws a grey 270° track starting at 135°, and over it a blue arc whose length
 * follows a percentage from 0 to 100. setPercent clamps the target and animates from the current
 * value over one second with a spring interpolator, redrawing on every frame.
 */
package com.ixrolix.minan.view.dashboardview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixrolix.minan.view.dashboardview.Interpolator.SpringInterpolator;

/**
 * 速度表盘：270° 的圆弧，按百分比（0~100）填充，变化时带回弹动画
 */
public class DashboardView extends View {
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * This is the value being drawn, and only the animator in setPercent changes it.
     */
    private float percent;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(int percent) {
        // The animation starts from the value currently drawn, so a call during an animation
        // begins where the arc is now. A target of 150 is clamped to 100 and -5 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(this.percent, Math.max(0, Math.min(100, percent)));
        animator.setDuration(1000);
        animator.setInterpolator(new SpringInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DashboardView.this.percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one twelfth of the shorter side, and the arc box is inset by half a stroke
        // on each side so the thick line stays inside the view. For example, a 240×240 view gives
        // stroke 20 and a box from 10 to 230.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        rect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        // Angles run clockwise from the right, so the track goes from lower left over the top to
        // lower right.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.parseColor("#0BBAEF"));
        // A percent of 50, for example, sweeps 135°.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * percent / 100, false, paint);
    }
}
