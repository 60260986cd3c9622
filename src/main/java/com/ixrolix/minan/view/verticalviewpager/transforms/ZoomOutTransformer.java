package com.ixrolix.minan.view.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * This transformation will scale down the page if is is incidentally visible,
 * then fade it towards 0 indicating that it it not visible now.
 */
public class ZoomOutTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        float alpha = 0;
        if (0 <= position && position <= 1) {
            // Fade the page out.
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {

            // Scale the page down
            float scaleFactor = Math.max(MIN_SCALE, 1 -  Math.abs(position));

            // Vertically center the page.
            float verticalShrink = pageHeight * (1 - scaleFactor) / 2;
            float horizontalShrink = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horizontalShrink - verticalShrink / 2);
            } else {
                view.setTranslationX(-1.0F * horizontalShrink + verticalShrink / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page in.
            alpha = 1 + position;
        }


        view.setAlpha(alpha);


        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());


    }
}
