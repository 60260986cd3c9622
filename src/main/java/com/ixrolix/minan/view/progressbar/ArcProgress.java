/*
 * Only declares OnCenterDraw, which hands drawing code the arc bounds, centre, stroke width and
 * progress.
 */
package com.ixrolix.minan.view.progressbar;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 圆弧进度条；OnCenterDraw 绘制圆弧中心的内容（OnTextCenter 文字，onImageCenter 图片）
 */
public class ArcProgress {

    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF rectF, float centerX, float centerY, float storkeWidth, int progress);
    }
}
