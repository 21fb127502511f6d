// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout), which no registry serves: base of
// a footer view; SwipeToLoadLayout calls these triggers as the footer is pulled, released and reset.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull-up starts (or an automatic load is about to start). */
    public void onPrepare() {
    }

    /** y: how far the footer is pulled up, in pixels, as a negative number; isComplete: loading has finished. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The finger is lifted. */
    public void onRelease() {
    }

    /** Loading more has started. */
    public void onLoadMore() {
    }

    /** setLoadingMore(false) ended the loading. */
    public void onComplete() {
    }

    /** The footer is back out of sight. */
    public void onReset() {
    }
}
