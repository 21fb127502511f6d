/*
 * Composite view that inflates a SwipeToLoadLayout holding a header, a footer and a RecyclerView,
 * and forwards refresh and load-more calls to them. The caller's adapter is wrapped in a
 * HeaderFooterAdapter, so setAdapter must come before any method that touches adapter, such as
 * setHeaderView, setFooterView, enableLoadMore or the check that disableLoadMore schedules.
 * Turning load-more off schedules a check that adds a no-more-data footer only when the list holds
 * more items than fit on screen.
 */
package cn.galdeza.b2c.common.view.swipe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.headerfooter.songhang.library.HeaderFooterAdapter;

public class SwipeRecyclerView extends LinearLayout {
    private Context context;
    private SwipeFooterView footerView;
    private SwipeHeaderView headerView;
    /**
     * Records whether the wrapped adapter has a header, so the item-count check can leave that row
     * out.
     */
    private boolean hasHeader = false;
    private HeaderFooterAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private Handler loadMoreHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 65535) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int iij =  manager.getItemCount();
                // count leaves out the header row. itemCount is the number of visible positions,
                // or 0 when the last fully visible position comes before the first visible one.
                int count = iij-(hasHeader?1:0);
                int itemCount = manager.findLastCompletelyVisibleItemPosition()>=manager.findFirstVisibleItemPosition()? manager.findLastVisibleItemPosition()- manager.findFirstVisibleItemPosition()+1:0;
                // Example: 20 items with a header give count 19, and positions 0 to 7 on screen
                // give itemCount 8, so 19 > 8 adds the footer. When everything fits on screen, the
                // footer is removed instead.
                if (count>itemCount ) {
                    View view = LayoutInflater.from(context).inflate(R.layout.common_view_nomoredata, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adapter.setFooterView(view);

                } else {
                    adapter.removeFooterView();
                }
            }
        }
    };

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.swipetoload_recyclerview_page, this);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_refresh_layout);
        headerView = (SwipeHeaderView) findViewById(R.id.swipe_refresh_header);
        footerView = (SwipeFooterView) findViewById(R.id.swipe_load_more_footer);
        recyclerView = (RecyclerView) swipeLayout.findViewById(R.id.swipe_target);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    public boolean getIsFoortEnd() {
        return this.footerView.isEnd();
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public boolean isRefreshing() {
        return this.swipeLayout.isRefreshing();
    }

    /**
     * Also removes any no-more-data footer that disableLoadMore added.
     */
    public void enableLoadMore() {
        this.swipeLayout.setLoadMoreEnabled(true);
        this.adapter.removeFooterView();
    }

    public void removeHeaderView() {
        this.adapter.removeHeaderView();
        this.hasHeader = false;
    }

    public void disableLoadMore() {
        this.swipeLayout.setLoadMoreEnabled(false);
        // The 100 ms delay gives the list time to lay out before visible positions are read. The
        // check is queued only for a LinearLayoutManager, because the handler casts to that type.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            loadMoreHandler.sendEmptyMessageDelayed(65535, 100);
        }
    }

    public void setFooterView(View view) {
        this.swipeLayout.setLoadMoreEnabled(false);
        this.adapter.setFooterView(view);
    }

    public void scrollToPosition(int position) {
        this.recyclerView.scrollToPosition(position);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = new HeaderFooterAdapter(adapter);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setCircleColor(int color) {
        this.headerView.setCircleColor(this.context, color);
    }

    public void setHeaderImg(int srcId) {
        this.headerView.setHeaderImg(srcId);
    }

    /**
     * Setting hasHeader makes the no-more-data check subtract one row.
     */
    public void setHeaderView(View view) {
        adapter.setHeaderView(view);
        hasHeader = true;
    }

    /**
     * Only the flag is set; the footer shows the change at its next stage callback.
     */
    public void setIsFoortEnd(boolean isEnd) {
        footerView.setIsEnd(isEnd);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        this.recyclerView.setLayoutManager(layout);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.swipeLayout.setLoadMoreEnabled(enabled);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.swipeLayout.setLoadingMore(loadingMore);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.swipeLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.swipeLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setRefreshEnabled(boolean enabled) {
        this.swipeLayout.setRefreshEnabled(enabled);
    }

    public void setRefreshing(boolean b) {
        this.swipeLayout.setRefreshing(b);
    }

    public void setSwipeEndTxt(int txt) {
        this.footerView.setEndTxt(txt);
    }
}
