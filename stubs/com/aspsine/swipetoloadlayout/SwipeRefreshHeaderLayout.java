// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout), which no registry serves: base of
// a header view; SwipeToLoadLayout calls these triggers as the header is pulled, released and reset.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull starts (or an automatic refresh is about to start). */
    public void onPrepare() {
    }

    /** y: how far the header is pulled down, in pixels; isComplete: the refresh has finished. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The finger is lifted. */
    public void onRelease() {
    }

    /** Refreshing has started. */
    public void onRefresh() {
    }

    /** setRefreshing(false) ended the refresh. */
    public void onComplete() {
    }

    /** The header is back out of sight. */
    public void onReset() {
    }
}
