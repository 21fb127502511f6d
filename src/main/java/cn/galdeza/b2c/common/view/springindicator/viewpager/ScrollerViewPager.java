/*
 * Replaces the pager's private scroller by reflection in the constructor with a DurationScroller
 * that uses a decelerating interpolator.
 */
package cn.galdeza.b2c.common.view.springindicator.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes settle through a DurationScroller, so they take its fixed
 * duration.
 */
public class ScrollerViewPager extends ViewPager {

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager keeps its scroller in a private field and offers no setter.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // The swap happens before any scroll, so every later page change goes through the new
            // scroller.
            field.set(this, new DurationScroller(context, new DecelerateInterpolator()));
        } catch (Exception e) {
            // The pager keeps its own scroller and still works.
        }
    }
}
