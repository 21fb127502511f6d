// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout), which no registry serves:
// told when a pull-down (or setRefreshing(true)) starts a refresh.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
