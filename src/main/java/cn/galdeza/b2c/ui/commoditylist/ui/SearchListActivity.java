/*
 * Shows paged goods search results, either by an id (ForwardType 0) or by keyword (any other
 * ForwardType), with sort tabs, pull-to-refresh, load-more, a back-to-top button and an empty
 * state. Each query goes out through HttpUtil.post with an HttpCallback tied to resultHandler.
 * Code 65535 carries page 1 and replaces the list, and code 65534 carries a later page and appends
 * to it. loadFirstPage advances queryGeneration, and loadPage wraps resultHandler so that a page
 * asked for under an older query is dropped. initData and initPresenter read views found in
 * initListeners, so initListeners must run first. Leaving the screen returns the keyword,
 * ForwardType and a BackType of 0 (back) or 1 (title tap).
 */
package cn.galdeza.b2c.ui.commoditylist.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.DividerItemDecoration;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.feature.search.adapter.SearchResultAdapter;
import cn.galdeza.b2c.struct.search.SearchKeywordRequest;
import cn.galdeza.b2c.struct.search.SearchRequest;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.struct.search.SearchSKURequest;

import java.util.List;

public class SearchListActivity extends BaseActivity {
    /**
     * Set to this activity in initListeners and used as the Toast context in resultHandler.
     */
    private Context context;

    private ImageButton backButton;
    private TextView titleView2;
    private TextView defaultSortTab;
    private TextView priceTab;
    private ImageView priceArrow;
    private TextView salesTab;
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private SwipeRecyclerView swipeRecyclerView;
    private ImageView backToTopButton;
    private SearchResultAdapter goodsAdapter;

    private List<SearchResponse.GoodsInfo> goodsList;
    /**
     * Price direction read by the price tab and by updateSortIcon: -1 means no price sort, 0
     * ascending, 1 descending.
     */
    private int sortType = -1;
    /**
     * Field sent with each request: 0 from the default tab, 1 from the sales tab, 2 from the price
     * tab.
     */
    private int sortField = 0;
    /**
     * Order sent with each request: 0 for default and sales, 1 when sortType is 0, 2 when sortType
     * is 1.
     */
    private int sortOrder = 0;
    /**
     * Last page shown. It is reset to 1 when page 1 arrives and raised by one when a later page
     * arrives; load-more asks for this value plus one.
     */
    private int pageNumber = 1;
    /**
     * Advanced by every new query, so a further page asked for under an older query is dropped.
     */
    private int queryGeneration = 0;
    /**
     * Items per request, for the first page and for every later page.
     */
    private int pageSize = 10;
    private String keyword;
    /**
     * 0 selects a SearchSKURequest built from searchId; any other value selects a
     * SearchKeywordRequest built from keyword.
     */
    private int forwardType;
    private String searchId;

    /**
     * An arg1 of 1 means success, with obj a SearchResponse; any other arg1 means obj is a String
     * message shown as a toast.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65535:
                    // Stops the refresh spinner on success and failure alike, so a failed refresh
                    // does not leave it spinning.
                    swipeRecyclerView.setRefreshing(false);
                    if (msg.arg1 == 1) {
                        // Page 1 is now current, so the next load-more asks for page 2, even if
                        // several pages had been loaded under the old query.
                        pageNumber = 1;
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        showFirstPage(searchResponse);
                    } else {
                        ToastUtils.show(context, (String) msg.obj);
                    }
                    break;
                case 65534:
                    // Stops the load-more spinner before the outcome is checked.
                    swipeRecyclerView.setLoadingMore(false);
                    if (msg.arg1 == 1) {
                        // Raised only on success, so a failed load-more asks for the same page
                        // again. With pageNumber 2, page 3 is requested, and pageNumber becomes 3
                        // only when that page arrives.
                        pageNumber++;
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        appendPage(searchResponse);
                    } else {
                        ToastUtils.show(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initData() {
        // Expects the starting Intent to carry extras; keyword and id may be absent and then stay
        // null.
        Bundle bundle = getIntent().getExtras();
        keyword = bundle.getString("keyword");
        searchId = bundle.getString("id");
        // Bundle.getInt gives 0 when the key is absent, and 0 selects the id search.
        forwardType = bundle.getInt("ForwardType");
        titleView2.setText(keyword);

        goodsAdapter = new SearchResultAdapter(this);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(ContextCompat.getColor(this, R.color.see_line), 2, false, false));
        swipeRecyclerView.setAdapter(goodsAdapter);

        // Runs after the adapter is attached, so the first result has a list to fill.
        loadFirstPage();
    }

    @Override
    public void initListeners() {
        // Besides the context, finds every view that initData and initPresenter later dereference.
        this.context = this;

        backButton = (ImageButton) findViewById(R.id.back_button);
        titleView2 = (TextView) findViewById(R.id.title_view2);
        swipeRecyclerView = (SwipeRecyclerView) findViewById(R.id.swipe_recycler_view);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        defaultSortTab = (TextView) findViewById(R.id.default_sort_tab);
        // Starts with the default tab selected, matching the initial sortType of -1 and sortField
        // of 0.
        defaultSortTab.setSelected(true);
        priceTab = (TextView) findViewById(R.id.price_tab);
        priceArrow = (ImageView) findViewById(R.id.price_arrow);
        salesTab = (TextView) findViewById(R.id.sales_tab);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);
        backToTopButton = (ImageView) findViewById(R.id.back_to_top_button);
    }

    @Override
    public void initPresenter() {
        backButton.setOnClickListener(this);
        titleView2.setOnClickListener(this);
        defaultSortTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);
        salesTab.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);

        // Pull-to-refresh reruns page 1 with the current sort, so it also starts a new query
        // generation.
        swipeRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });

        swipeRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one shown; pageNumber itself moves only when
                // that page arrives.
                int page = pageNumber + 1;
                loadPage(page);
            }
        });

        swipeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // As an example, scrolling 40 px into the first child gives a top of -40, which
                // makes the button visible.
                int top = 0;
                if(recyclerView != null && recyclerView.getChildCount() != 0) {// 如果子View数量为0，直接将top赋值为0即可，不做任何处理
                    // 获取可视的第一个view
                    View topView = recyclerView.getChildAt(0);
                    // 获取与该view的top
                    top = topView.getTop();
                }
                // 如果当前第一个子VIew完全可见，不显示按钮
                if(top >= 0) {
                    backToTopButton.setVisibility(View.GONE);
                } else {
                    backToTopButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: it finishes with RESULT_OK and BackType 0, handing
        // the keyword and ForwardType back to the caller.
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        intent.putExtra("ForwardType", forwardType);
        intent.putExtra("BackType", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                return;
            // Tapping the title finishes the same way but with BackType 1, so the caller can tell
            // it apart from a plain back.
            case R.id.title_view2:
                Intent intent = new Intent();
                intent.putExtra("keyword", keyword);
                intent.putExtra("ForwardType", forwardType);
                intent.putExtra("BackType", 1);
                setResult(RESULT_OK, intent);
                finish();
                return;
            case R.id.default_sort_tab:
                // Tapping the default tab while it is already selected returns before any reload.
                if (!defaultSortTab.isSelected()) {
                    defaultSortTab.setSelected(true);
                    priceTab.setSelected(false);
                    priceArrow.setSelected(false);
                    salesTab.setSelected(false);
                    sortType = -1;
                    sortField = 0;
                    sortOrder = 0;
                } else {
                    return;
                }
                break;
            // The price tab always reloads and flips direction on each tap. From default, sales or
            // descending it goes to ascending (sortType 0, sortOrder 1); from ascending it goes to
            // descending (sortType 1, sortOrder 2). So three taps from default give ascending,
            // descending, ascending.
            case R.id.price_tab:
                defaultSortTab.setSelected(false);
                priceTab.setSelected(true);
                priceArrow.setSelected(true);
                salesTab.setSelected(false);
                sortField = 2;
                if (sortType == -1 || sortType == 1) {
                    sortType = 0;
                    sortOrder = 1;
                } else if (sortType == 0) {
                    sortType = 1;
                    sortOrder = 2;
                }
                break;
            case R.id.sales_tab:
                if (!salesTab.isSelected()) {
                    defaultSortTab.setSelected(false);
                    priceTab.setSelected(false);
                    priceArrow.setSelected(false);
                    salesTab.setSelected(true);
                    // Resetting sortType to -1 makes the next price tap start at ascending again.
                    sortType = -1;
                    sortField = 1;
                    sortOrder = 0;
                } else {
                    return;
                }
                break;
            case R.id.back_to_top_button:
                // Only scrolls, and returns before the sort icon update and the reload.
                swipeRecyclerView.scrollToPosition(0);
                return;
            default:
                return;
        }
        // Reached only by the sort cases that changed state; page 1 is reloaded with the new
        // sortField and sortOrder.
        updateSortIcon();
        loadFirstPage();
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // Refresh and every sort change ask for page 1; pageNumber follows when it arrives.
        queryGeneration++;
        // Clears any load-more spinner here, because a page request still in flight will now fail
        // its generation check and never clear the spinner itself.
        swipeRecyclerView.setLoadingMore(false);
        String url;
        SearchRequest searchRequest;
        HttpCallback httpCallback;
        // Both branches post to the same URL; only the request type and its search term differ.
        if (forwardType == 0) {
            url = ApiUrls.GOODS_SEARCH;// 精确搜索
            // Always asks for page 1; the pageNumber field is reset only when the reply arrives in
            // resultHandler.
            searchRequest = new SearchSKURequest(searchId, sortField, sortOrder, 1, pageSize);
            httpCallback = new HttpCallback(SearchListActivity.this, resultHandler, SearchResponse.class, 65535);
        } else {
            url = ApiUrls.GOODS_SEARCH;// 模糊搜索
            searchRequest = new SearchKeywordRequest(keyword, sortField, sortOrder, 1, pageSize);
            httpCallback = new HttpCallback(SearchListActivity.this, resultHandler, SearchResponse.class, 65535);
        }
        HttpUtil.post(url, searchRequest, httpCallback);
    }

    /**
     * 加载分页数据
     *
     * @param pageNumber 页号
     */
    private void loadPage(int pageNumber) {
        String url;
        SearchRequest searchRequest;
        HttpCallback httpCallback;
        // Snapshot of the query generation current when this page is asked for.
        final int generation = queryGeneration;
        // Built per call so each page request carries its own snapshot; a matching reply goes
        // straight to the 65534 branch of resultHandler.
        Handler pageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A page that belongs to an older query is dropped.
                if (generation == queryGeneration) {
                    resultHandler.handleMessage(msg);
                }
            }
        };
        if (forwardType == 0) {
            url = ApiUrls.GOODS_SEARCH;// SKU搜索
            // Here pageNumber is the parameter, which shadows the field of the same name.
            searchRequest = new SearchSKURequest(searchId, sortField, sortOrder, pageNumber, pageSize);
            httpCallback = new HttpCallback(SearchListActivity.this, pageHandler, SearchResponse.class, 65534);
        } else {
            url = ApiUrls.GOODS_SEARCH;// 模糊搜索
            searchRequest = new SearchKeywordRequest(keyword, sortField, sortOrder, pageNumber, pageSize);
            httpCallback = new HttpCallback(SearchListActivity.this, pageHandler, SearchResponse.class, 65534);
        }
        HttpUtil.post(url, searchRequest, httpCallback);
    }

    /**
     * 显示第一页数据
     *
     * @param searchResponse 异步任务返回的响应对象
     */
    private void showFirstPage(SearchResponse searchResponse) {
        // Replaces goodsList with the list from the response; appendPage later adds further pages
        // to this same list.
        goodsList = searchResponse.getResponse().getGoodsListVO().getList();
        // A null list counts as empty.
        int count = goodsList == null ? 0 : goodsList.size();
        if (count == 0) {
            // With no results, the content and the list are hidden and the empty view is filled;
            // the load-more setting is left as it was.
            contentLayout.setVisibility(View.GONE);
            swipeRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.empty_search_result);
            emptyText.setText(R.string.empty_search_result);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            swipeRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // Refreshes the price icon to match the current sortType.
            updateSortIcon();

            goodsAdapter.setGoodsList(goodsList);
            goodsAdapter.notifyDataSetChanged();

            // Load-more stays on until the reply's page equals its total pages, compared with
            // equals. Page 1 of 3 enables it, and page 3 of 3 disables it.
            if (searchResponse.getResponse().getGoodsListVO().getPage().equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())) {
                swipeRecyclerView.disableLoadMore();
            } else {
                swipeRecyclerView.enableLoadMore();
            }
        }
    }

    /**
     * 显示分页数据
     *
     * @param searchResponse 异步任务返回的响应对象
     */
    private void appendPage(SearchResponse searchResponse) {
        // The size before the new items are added is where they start. With 10 items shown and 10
        // arriving, items 10 to 19 are reported as inserted.
        int position = goodsList.size();
        List<SearchResponse.GoodsInfo> pageGoodsList = searchResponse.getResponse().getGoodsListVO().getList();
        int pageCount = pageGoodsList == null ? 0 : pageGoodsList.size();
        // An empty page adds nothing but still falls through to the load-more check below.
        if (pageCount > 0) {
            goodsList.addAll(pageGoodsList);
            goodsAdapter.setGoodsList(goodsList);
            // Passes the start index and the number of new items.
            goodsAdapter.notifyItemRangeInserted(position, pageGoodsList.size());
        }

        // Uses the same last-page test as showFirstPage, so load-more turns off once the final
        // page has been appended.
        if (searchResponse.getResponse().getGoodsListVO().getPage().equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())) {
            swipeRecyclerView.disableLoadMore();
        } else {
            swipeRecyclerView.enableLoadMore();
        }
    }

    /**
     * 更新排序图标
     */
    private void updateSortIcon() {
        int iconId;
        // Maps sortType to the price tab's right-hand icon: -1 none, 0 up, 1 down; any other value
        // leaves the icon unchanged.
        if (sortType == -1) {
            iconId = R.drawable.sort_none;
        } else if (sortType == 0) {
            iconId = R.drawable.sort_up;
        } else if (sortType == 1) {
            iconId = R.drawable.sort_down;
        } else {
            return;
        }
        Drawable rightDrawable = ContextCompat.getDrawable(this, iconId);
        // setCompoundDrawables draws with the drawable's own bounds, so the intrinsic size must be
        // set first or the icon has zero size.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        priceTab.setCompoundDrawables(null, null, rightDrawable, null);
        // Ten pixels of gap between the tab text and the icon.
        priceTab.setCompoundDrawablePadding(10);
    }
}
