/*
 * Combines a pager, created on demand, with a row of ImageView dots laid over its bottom edge.
 * setImageUrls replaces the list the inner adapter reads, rebuilds one dot per URL and refreshes
 * the pages. Every page selection and every setCurrentItem call run updateIndicator. It gives the
 * current dot selectedDrawable and the rest unselectedDrawable. setViewPager must run before
 * setCurrentItem.
 */
package cn.galdeza.b2c.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.galdeza.b2c.common.utils.ImageLoader;

/**
 * Pager of images loaded from URLs, with a row of dots at the bottom that marks the current page.
 * setViewPager creates the pager; with sliding on, a drag past the last image reaches the
 * SlidingCallback.
 */
public class IndicatorViewPager extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * The adapter reads this list on every call, so replacing it must be followed by
     * notifyDataSetChanged.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * 0 means unset: updateIndicator leaves a dot alone while its drawable is 0.
     */
    private int selectedDrawable;
    private int unselectedDrawable;
    /**
     * Kept so that a callback set before setViewPager still reaches a SlidingPager created later.
     */
    private SlidingPager.SlidingCallback slidingCallback;

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Each page is a fresh ImageView filling the pager. Returning the view itself as the key
        // is what isViewFromObject compares.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            ImageLoader.loadByScaleType(imageUrls.get(position), getContext(), image, ImageView.ScaleType.FIT_CENTER);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so a new
            // URL list replaces the old images.
            return POSITION_NONE;
        }
    };

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // The dot row sits 10dp above the bottom edge.
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, params);
    }

    /**
     * Creates the pager: with sliding a SlidingPager, else a plain ViewPager.
     */
    public void setViewPager(boolean sliding) {
        // Calling again drops the old pager. The new one reuses the same adapter and registers its
        // own page listener.
        if (viewPager != null) {
            removeView(viewPager);
        }
        viewPager = sliding ? new SlidingPager(getContext()) : new ViewPager(getContext());
        if (sliding) {
            ((SlidingPager) viewPager).setSlidingCallback(slidingCallback);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        // Index 0 puts the pager beneath the dot row added in the constructor.
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSlidingCallback(SlidingPager.SlidingCallback slidingCallback) {
        this.slidingCallback = slidingCallback;
        if (viewPager instanceof SlidingPager) {
            ((SlidingPager) viewPager).setSlidingCallback(slidingCallback);
        }
    }

    /**
     * Drawable resources of the current page's dot and of the other dots.
     */
    public void setIndicatorDrawables(int selectedDrawable, int unselectedDrawable) {
        this.selectedDrawable = selectedDrawable;
        this.unselectedDrawable = unselectedDrawable;
        updateIndicator();
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        // Pages refresh before the dots are rebuilt; the dots get their drawables in the final
        // updateIndicator.
        adapter.notifyDataSetChanged();
        indicatorLayout.removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.imageUrls.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(new ImageView(getContext()), params);
        }
        updateIndicator();
    }

    public void setCurrentItem(int item) {
        // Jumps without animation. Needs setViewPager to have run first, since viewPager is null
        // until then.
        viewPager.setCurrentItem(item, false);
        updateIndicator();
    }

    private void updateIndicator() {
        // Before a pager exists, the first dot counts as current.
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            int drawable = i == current ? selectedDrawable : unselectedDrawable;
            if (drawable != 0) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(drawable);
            }
        }
    }
}
