/*
 * Wraps ViewPager so callers see data indexes. An inner listener added in the constructor maps
 * each page position through the adapter before passing it to the single real listener.
 * onTouchEvent tells a tap from a swipe by how far the finger moved. With no adapter set,
 * positions pass through unchanged.
 */
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.adapter.LoopPagerAdapter;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

/**
 * ViewPager over a LoopPagerAdapter: its pages repeat the data many times, so it can be turned
 * onwards without end. Page changes and taps are reported with the index in the data list.
 */
public class CBLoopViewPager extends ViewPager {

    /**
     * Only one at a time; setting another replaces it rather than adding to it.
     */
    private OnPageChangeListener realPageChangeListener;
    private OnItemClickListener onItemClickListener;
    private float downX;
    private float downY;
    /**
     * Movement in pixels below which a press and release count as a tap, taken from the platform's
     * scaled touch slop.
     */
    private final int touchSlop;

    public CBLoopViewPager(Context context) {
        this(context, null);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added once through super, so it stays for the life of the view and forwards to whichever
        // real listener is set when each event arrives.
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (realPageChangeListener != null) {
                    // Offset and pixels pass through unchanged; only the position is mapped.
                    realPageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (realPageChangeListener != null) {
                    realPageChangeListener.onPageSelected(getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (realPageChangeListener != null) {
                    // Scroll states carry no position, so they pass as they are.
                    realPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Listener that gets page positions as indexes in the data list.
     */
    public void setRealPageChangeListener(OnPageChangeListener listener) {
        this.realPageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Page to go to from the first page: the start of the second round of the data.
     */
    public int getFristItem() {
        LoopPagerAdapter adapter = (LoopPagerAdapter) getAdapter();
        // The adapter must be a LoopPagerAdapter or this cast throws ClassCastException; with no
        // adapter the result is 0.
        return adapter == null ? 0 : adapter.getRealCount();
    }

    /**
     * Page to go to from the last page: the end of the first round of the data.
     */
    public int getLastItem() {
        LoopPagerAdapter adapter = (LoopPagerAdapter) getAdapter();
        // Math.max keeps the result at 0 rather than -1 when the real count is 0.
        return adapter == null ? 0 : Math.max(adapter.getRealCount() - 1, 0);
    }

    public int getRealItem() {
        return getRealPosition(getCurrentItem());
    }

    private int getRealPosition(int position) {
        LoopPagerAdapter adapter = (LoopPagerAdapter) getAdapter();
        // Without an adapter the pager position comes back as is.
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is kept to compare against at release.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release within the slop on both axes is a tap. With a 24 px slop, a 10 px
                // drift still counts as a click and a 30 px swipe does not; the tap reports the
                // current data index.
                if (onItemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    onItemClickListener.onItemClick(getRealItem());
                }
                break;
            default:
                break;
        }
        // The event always goes on to ViewPager, so swiping works whether or not a tap was
        // reported.
        return super.onTouchEvent(ev);
    }
}
