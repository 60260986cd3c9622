/*
 * Draws the current progress number as text centered in an arc progress view, with a gray,
 * 50-pixel default that the second constructor can replace.
 */
package com.ixrolix.minan.view.progressbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class OnTextCenter implements ArcProgress.OnCenterDraw {

    //默认颜色
    private int textColor = Color.GRAY;


    private int textSize = 50;


    public OnTextCenter() {

    }

    public OnTextCenter(int textColor, int textSize) {
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, RectF rectF, float centerX, float centerY, float storkeWidth, int progress) {
        //设置画笔
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(35);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        String text = String.valueOf(progress);
        // Shifts the baseline so the glyph box, from the negative ascent down to the descent, is
        // centered vertically on centerY.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        // Subtracting half the measured width centers the text horizontally.
        canvas.drawText(text,centerX-textPaint.measureText(text)/2,baseline,textPaint);
    }
}
