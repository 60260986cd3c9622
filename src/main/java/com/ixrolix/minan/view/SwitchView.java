/*
 * A pill-shaped toggle drawn on a canvas: a track whose colour follows the state, and a white knob
 * at the left or right end. Without a listener, a click flips the state itself. With a listener, a
 * click only asks the listener, and the state changes only when the listener calls setOpened or
 * toggleSwitch.
 */
package com.ixrolix.minan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击时通知 OnStateChangedListener，由监听者调用 toggleSwitch/setOpened 确认新状态
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    setOpened(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        // invalidate makes onDraw run again, so the new colour and knob position appear.
        invalidate();
    }

    /**
     * Does the same as setOpened and does not notify the listener.
     */
    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(opened ? Color.parseColor("#0BBAEF") : Color.parseColor("#E5E5E5"));
        // A corner radius of half the height gives the track round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is half the height minus 2 px. For example, a 60×30 view puts the knob
        // centre at x 15 when off and at x 45 when on, with radius 13.
        canvas.drawCircle(opened ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
