/*
 * Draws a resource image as a circle in the center of an ArcProgress. The bitmap is decoded once
 * in the constructor. On the first draw it is scaled to a square sized from the rectangle's right
 * edge minus two stroke widths. It is then clipped to a circle by a source-in blend inside an
 * offscreen layer.
 */
package com.ixrolix.minan.view.progressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class onImageCenter implements ArcProgress.OnCenterDraw {

    private Context context;

    private int rid;

    /**
     * 加载的图片
     */
    private Bitmap mBmp;

    private Bitmap mTarget;

    public onImageCenter(Context context, int rid) {
        this.context = context;
        this.rid = rid;
        mBmp = BitmapFactory.decodeResource(context.getResources(),
                this.rid);
    }

    @Override
    public void draw(Canvas canvas, RectF rectF, float centerX, float centerY, float storkeWidth, int progress) {

        // The scaled bitmap is cached, so later draws keep the first size even if the rectangle
        // changes; right 200 with stroke 10 gives a 180 px square.
        if (mTarget == null) {
            mTarget = Bitmap.createScaledBitmap(mBmp, (int) (rectF.right - storkeWidth * 2),
                    (int) (rectF.right - storkeWidth * 2), false);
        }
        Bitmap bitmap = Bitmap.createBitmap(mTarget, 0, 0, mTarget.getWidth(), mTarget.getHeight());
        float bitmapLeft = (float) centerX - bitmap.getWidth() / 2;
        float bitmapTop = (float) centerY - bitmap.getHeight() / 2;
        Paint paintbg = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The offscreen layer bounded by rectF lets SRC_IN keep only the image pixels that overlap
        // the circle drawn first, and restoreToCount composites the result back.
        int layer = canvas.saveLayer(rectF, null);
        // This circle has the same diameter and center as the scaled image and serves as the mask.
        canvas.drawCircle(centerX, centerY, (rectF.right - storkeWidth * 2) / 2, paintbg);
        paintbg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, paintbg);
        canvas.restoreToCount(layer);

    }
}
