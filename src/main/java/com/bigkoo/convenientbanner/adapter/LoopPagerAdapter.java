/*
 * Supplies pages to a looping view pager by reporting many times the real item count and mapping
 * each virtual position back onto the item list with a modulo. Each page view is built from a
 * holder made by the creator, and the holder is stored as the view's tag. After every update the
 * adapter moves the pager off the first and last virtual pages, so setViewPager must be called
 * before the first update.
 */
package com.bigkoo.convenientbanner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bigkoo.convenientbanner.R;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.holder.HolderCreator;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class LoopPagerAdapter<T> extends PagerAdapter {

    protected HolderCreator holderCreator;
    protected List<T> items;
    /**
     * With looping on, three real items report 900 pages.
     */
    private final int loopCount = 300;
    private boolean canLoop = true;
    private CBLoopViewPager viewPager;

    public LoopPagerAdapter(HolderCreator holderCreator, List<T> items) {
        this.holderCreator = holderCreator;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Position 0 jumps to the pager's first-item position and the last virtual page jumps to
        // its last-item position, with no animation, so scrolling can continue both ways.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public int getCount() {
        return canLoop ? getRealCount() * loopCount : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, virtual position 7 shows item 7 % 3 = 1.
        int realPosition = getRealPosition(position);
        View view = getView(realPosition, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    public View getView(int position, View view, ViewGroup container) {
        Holder holder = null;
        // instantiateItem always passes null, so every page gets a new holder; a view that is
        // passed in must already carry its holder in this tag.
        if (view == null) {
            holder = (Holder) holderCreator.createHolder();
            view = holder.createView(container.getContext());
            view.setTag(R.id.cb_item_tag, holder);
        } else {
            holder = (Holder) view.getTag(R.id.cb_item_tag);
        }
        // With no items the new view is returned without being bound.
        if (items != null && !items.isEmpty()) {
            holder.updateView(container.getContext(), position, items.get(position));
        }
        return view;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public int getRealPosition(int position) {
        int realCount = getRealCount();
        // Returns 0 for an empty or null list so the modulo never divides by zero.
        if (realCount == 0) {
            return 0;
        } else {
            return position % realCount;
        }
    }
}
