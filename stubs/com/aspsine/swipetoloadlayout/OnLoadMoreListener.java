// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout), which no registry serves:
// told when a pull-up at the end of the target (or setLoadingMore(true)) starts loading more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
