/*
 * Stacks a looping pager and a horizontal strip of indicator dots in a RelativeLayout. setPages
 * builds the adapter and dots, setPageIndicator rebuilds the dots with new images, and
 * startTurning posts a task that moves the pager forward one page and reposts itself. A finger on
 * the banner pauses that timer until it lifts. Dots appear only once both data and images are set.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.adapter.LoopPagerAdapter;
import com.bigkoo.convenientbanner.holder.HolderCreator;
import com.bigkoo.convenientbanner.listener.IndicatorPageListener;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner: pages made by a HolderCreator from a data list, turned on by themselves at a
 * set interval, with a row of indicator dots over the bottom edge.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Dot views in data order; buildIndicator passes this same list to the page listener it
     * creates.
     */
    private final ArrayList<ImageView> dots = new ArrayList<ImageView>();
    private int[] indicatorResIds;
    private LoopPagerAdapter<T> adapter;
    /**
     * Delay between turns in milliseconds, kept so the task and the touch handling can repost with
     * it.
     */
    private long turningTime;
    /**
     * Becomes true in startTurning; the task and the touch handling act only while it is true.
     */
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Stops without reposting when turning is off or the adapter is missing or empty, so
            // the loop then waits for startTurning.
            if (turning && adapter != null && adapter.getCount() > 0) {
                // Always one page forward with animation; the pager's repeated pages let this
                // carry on past the last data item.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(turnTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBLoopViewPager(context);
        // Added first, so the indicator strip added after it draws on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only bottom alignment is set here; the horizontal position comes from
        // setPageIndicatorAlign.
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorLayout, params);
    }

    /**
     * Shows the data as pages, starting at its first item.
     */
    public ConvenientBanner setPages(HolderCreator holderCreator, List<T> datas) {
        // Replaces any previous adapter; the new one is told to loop.
        adapter = new LoopPagerAdapter<T>(holderCreator, datas);
        adapter.setCanLoop(true);
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        // The pager gets its adapter before this jump, since getFristItem reads the count from
        // that adapter; false means no animation.
        viewPager.setCurrentItem(viewPager.getFristItem(), false);
        // Dots are rebuilt because the count may have changed; without indicator images this only
        // clears them.
        buildIndicator();
        return this;
    }

    /**
     * Dot images: [0] for the other pages, [1] for the current one.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        // Needs at least two ids: with data present, a shorter array throws
        // ArrayIndexOutOfBoundsException while the dots are built.
        indicatorResIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            // Rules add up, so the bottom rule from the constructor stays; a null align leaves the
            // params unchanged.
            params.addRule(CENTER_HORIZONTAL);
        }
        // Setting the params again requests a new layout with the added rule.
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * Turns to the next page every autoTurningTime milliseconds.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removing any pending task first keeps repeated calls from running two timers; calling
        // startTurning(3000) twice still turns once every 3 seconds.
        removeCallbacks(turnTask);
        turningTime = autoTurningTime;
        turning = true;
        // The first turn happens a full interval after the call, not at once.
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    /**
     * The pages do not turn by themselves while a finger is on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (turning) {
            if (action == MotionEvent.ACTION_DOWN) {
                // A press cancels the pending turn, so the page does not move under the finger.
                removeCallbacks(turnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Release or cancel starts a full interval again; removing first keeps only one
                // task posted.
                removeCallbacks(turnTask);
                postDelayed(turnTask, turningTime);
            }
        }
        // Touches always pass on, so the pager still scrolls and sees taps.
        return super.dispatchTouchEvent(ev);
    }

    private void buildIndicator() {
        // Old dots are cleared first, so rebuilding twice never doubles them.
        indicatorLayout.removeAllViews();
        dots.clear();
        if (indicatorResIds == null || adapter == null) {
            return;
        }
        int count = adapter.getRealCount();
        // With no data there is no real item to ask for, so the index is 0 and the loop below adds
        // nothing.
        int current = count == 0 ? 0 : viewPager.getRealItem();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            // The dot at the current data index gets the second id and the rest get the first;
            // with four items on item 2, dot 2 uses the second id and dots 0, 1 and 3 the first.
            dot.setImageResource(i == current ? indicatorResIds[1] : indicatorResIds[0]);
            dots.add(dot);
            indicatorLayout.addView(dot);
        }
        // Each rebuild replaces the pager's previous listener, so it always holds the current dot
        // list and images.
        viewPager.setRealPageChangeListener(new IndicatorPageListener(dots, indicatorResIds));
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 8 dp at density 3 is 24 px and 3 dp at density 1.5 is
        // 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
