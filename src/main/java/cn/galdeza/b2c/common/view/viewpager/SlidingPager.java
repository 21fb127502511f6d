/*
 * Remembers where each touch began and, when a finger lifts on the last page at least a quarter of
 * the pager's width to the left of that point, calls onPageToDetail; every event still goes on to
 * normal paging.
 */
package cn.galdeza.b2c.common.view.viewpager;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a drag past its last page (a quarter of its width or more) to its
 * SlidingCallback as onPageToDetail.
 */
public class SlidingPager extends ViewPager {
    private SlidingCallback slidingCallback;
    /**
     * X of the latest ACTION_DOWN, compared with the ACTION_UP X. On a 1080-pixel-wide pager the
     * finger must end 270 pixels or more to the left.
     */
    private float downX;

    public interface SlidingCallback {
        void onPageToComment();

        void onPageToDetail();
    }

    public SlidingPager(Context context) {
        super(context);
    }

    public void setSlidingCallback(SlidingCallback slidingCallback) {
        this.slidingCallback = slidingCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && slidingCallback != null && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1 && downX - ev.getX() >= getWidth() / 4f) {
            slidingCallback.onPageToDetail();
        }
        return super.dispatchTouchEvent(ev);
    }
}
