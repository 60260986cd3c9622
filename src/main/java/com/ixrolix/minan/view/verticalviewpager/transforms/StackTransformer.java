/*
 * Cancels the horizontal page offset; only pages at negative positions slide up by their height
 * fraction, while the others stay in place.
 */
package com.ixrolix.minan.view.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StackTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position < 0 ? position * view.getHeight() : 0f);

    }
}
