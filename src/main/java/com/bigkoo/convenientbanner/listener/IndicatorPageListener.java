/*
 * Keeps a row of indicator dots in step with the selected page and forwards every page event to an
 * optional outer listener. On each selection the selected dot gets the second image resource and
 * every other dot gets the first.
 */
package com.bigkoo.convenientbanner.listener;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    private ArrayList<ImageView> dots;
    private int[] dotResIds;
    private ViewPager.OnPageChangeListener listener;

    public IndicatorPageListener(ArrayList<ImageView> dots, int[] dotResIds) {
        this.dots = dots;
        this.dotResIds = dotResIds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position must be a valid dot index; the selected dot shows dotResIds[1] and every
        // other dot shows dotResIds[0].
        for (int i = 0; i < dots.size(); i++) {
            dots.get(position).setImageResource(dotResIds[1]);
            if (position != i) {
                dots.get(i).setImageResource(dotResIds[0]);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

}
