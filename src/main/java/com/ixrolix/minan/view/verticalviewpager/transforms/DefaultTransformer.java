/*
 * Cancels the ViewPager's horizontal page offset and moves each page by the same fraction of its
 * height, so pages slide vertically.
 */
package com.ixrolix.minan.view.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
