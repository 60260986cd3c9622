/*
 * A ViewPager that pages vertically. Each touch event has its X and Y swapped and scaled to the
 * view's size before the horizontal paging logic sees it. DefaultTransformer then cancels the
 * sideways slide and moves pages along Y instead. The sensitivity method shrinks the fling
 * thresholds through reflection.
 */
package com.ixrolix.minan.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.view.verticalviewpager.transforms.DefaultTransformer;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DefaultTransformer());
    }

    // 交换触摸坐标的X和Y，使水平滑动逻辑作用于竖直方向
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // On a 400x800 view, touch (100, 600) becomes ((600/800)*400, (100/400)*800) = (300, 200);
        // the event is changed in place and returned.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(event));
        // Swapping again restores the original coordinates, because the swap is its own inverse;
        // (300, 200) maps back to (100, 600).
        swapTouchEvent(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapTouchEvent(event));
    }

    /**
     * 修改viewpager灵敏度
     */
    public void reviseViewpagerConfigurePara() {
        try {
            Field field = ViewPager.class.getDeclaredField("mFlingDistance");
            field.setAccessible(true);
            // Each threshold is cut to a fifth by integer division.
            int distance = (int) field.get(this);
            LogSimba.E("默认 distance:" + distance);
            field.set(this, distance / 5); // 修改 mFlingDistance 这个值

            Field velocityField = ViewPager.class.getDeclaredField("mMinimumVelocity");
            velocityField.setAccessible(true);
            int velocity = (int) velocityField.get(this);
            LogSimba.E("默认 velocity:" + velocity);
            velocityField.set(this, velocity / 5);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
