/*
 * Callback that CBLoopViewPager calls on a tap, but not on a swipe.
 */
package com.bigkoo.convenientbanner.listener;

/**
 * Tap on a banner page; position is the index in the banner's data list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
