/*
 * Lists one store's goods in a two-column grid, optionally narrowed by a keyword typed into the
 * search box. It offers default, price and sales sort tabs, pull-to-refresh and load-more. Every
 * new query goes through loadFirstPage, which advances queryGeneration, shows a loading dialog and
 * posts a StoreGoodsRequest whose reply returns to resultHandler as code 65650. loadPage posts
 * later pages, whose replies arrive as 65651 through a wrapper that drops them once the generation
 * has moved on. goodsList is the single list instance handed to GoodsAdapter and is only cleared,
 * refilled or extended in place. initData reads views found in initListeners, which must run
 * first.
 */
package cn.galdeza.b2c.ui.commoditylist.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.shop.adapter2.GoodsAdapter;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.struct.shoptype.StoreGoodsRequest;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsListActivity extends BaseActivity {
    private Button searchButton;
    private EditText searchInput;
    private ImageButton backButton;
    private TextView titleView3;
    private TextView defaultSortTab;
    private TextView priceTab;
    private TextView salesTab;
    private ImageView priceArrow;
    private ImageView emptyImage;
    private TextView emptyText;
    private SwipeRecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;
    private RelativeLayout emptyLayout;

    /**
     * Read from the storeId extra, 0 when absent, and sent with every request.
     */
    private int storeId;
    private String storeName;
    /**
     * Null until the search button is pressed; after that, every request carries it, including
     * refresh and load-more.
     */
    private String searchKeyword;
    /**
     * Created once and given to GoodsAdapter; afterwards it is only cleared and added to.
     */
    private ArrayList<SearchResponse.GoodsInfo> goodsList = new ArrayList<SearchResponse.GoodsInfo>();
    /**
     * -1 means no price sort, 0 ascending, 1 descending; this value drives the price icon.
     */
    private int sortType = -1;
    private int sortField = 0;
    private int sortOrder = 0;
    /**
     * Last page shown; load-more asks for one more than this.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Advanced by every new query, so a further page asked for under an older query is dropped.
     */
    private int queryGeneration = 0;

    /**
     * An arg1 of 1 means obj is a SearchResponse; otherwise obj is a String message shown as a
     * toast.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65650:	// 加载第一页后返回的结果
                    // Closes the dialog that loadFirstPage opened, whether the reply succeeded or
                    // not.
                    LoadingDialog.dismiss(); // 取消dialog
                    recyclerView.setRefreshing(false);
                    if (msg.arg1 == 1) {
                        // Reset only when page 1 actually arrives.
                        pageNumber = 1;
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        showFirstPage(searchResponse);
                    } else {
                        ToastUtils.show(StoreGoodsListActivity.this, (String) msg.obj);
                    }
                    break;
                case 65651:	// 加载分页返回的结果
                    // Load-more never shows the dialog, so only its spinner is stopped.
                    recyclerView.setLoadingMore(false);
                    if (msg.arg1 == 1) {
                        // Moves forward only on success, so a failed page is asked for again on
                        // the next load-more.
                        pageNumber++;
                        SearchResponse searchResponse = (SearchResponse) msg.obj;
                        appendPage(searchResponse);
                    } else {
                        ToastUtils.show(StoreGoodsListActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_goods_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        storeId = intent.getIntExtra("storeId", 0);
        storeName = intent.getStringExtra("storeName");
        titleView3.setText(storeName);

        // Built around goodsList; the methods below only change that list's contents and then
        // notify the adapter.
        goodsAdapter = new GoodsAdapter(this, goodsList);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(goodsAdapter);

        loadFirstPage();
    }

    @Override
    public void initListeners() {
        searchButton = (Button) findViewById(R.id.search_button);
        searchInput = (EditText) findViewById(R.id.search_input);
        backButton = (ImageButton) findViewById(R.id.back_button);
        titleView3 = (TextView) findViewById(R.id.title_view2);

        defaultSortTab = (TextView) findViewById(R.id.default_sort_tab);
        defaultSortTab.setSelected(true);
        priceTab = (TextView) findViewById(R.id.price_tab);
        priceArrow = (ImageView) findViewById(R.id.price_arrow);
        salesTab = (TextView) findViewById(R.id.sales_tab);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.swipe_recycler_view);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    public void initPresenter() {
        searchButton.setOnClickListener(this);
        defaultSortTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);
        salesTab.setOnClickListener(this);

        // Back simply finishes, with no result for the caller.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int page = pageNumber + 1;
                loadPage(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                // Takes whatever is in the box, empty text included. An empty box gives an empty
                // keyword, not null, so the keyword form of the request is used from then on.
                searchKeyword = searchInput.getText() == null ? null : searchInput.getText().toString();
                loadFirstPage();
                // Returns before updateSortIcon, because the sort is unchanged and the new search
                // keeps it.
                return;
            case R.id.default_sort_tab:
                // Reselecting the default tab returns with no reload.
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
            case R.id.price_tab:
                defaultSortTab.setSelected(false);
                priceTab.setSelected(true);
                priceArrow.setSelected(true);
                salesTab.setSelected(false);
                // Every tap on price reloads and flips direction. Default, sales or descending
                // become ascending (sortType 0, sortOrder 1), and ascending becomes descending
                // (sortType 1, sortOrder 2).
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
                    // Setting sortType back to -1 means the next price tap starts ascending.
                    sortType = -1;
                    sortField = 1;
                    sortOrder = 0;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Only the sort cases that changed state reach this point.
        updateSortIcon();
        loadFirstPage();
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // Every new query asks for page 1. This covers search, refresh and sort changes.
        queryGeneration++;
        // A page still in flight will be dropped by its generation check without clearing the
        // load-more spinner, so the spinner is cleared here.
        recyclerView.setLoadingMore(false);
        // Shown for every first-page load, pull-to-refresh included, and dismissed in the 65650
        // branch of resultHandler.
        LoadingDialog.show(this);
        StoreGoodsRequest searchRequest;
        HttpCallback httpCallback;
        // The keyword form of StoreGoodsRequest is used once a search has been made.
        if (searchKeyword == null) {
            // Page 1 is fixed here; the pageNumber field is reset when the reply arrives.
            searchRequest = new StoreGoodsRequest(storeId, sortField, sortOrder, 1, pageSize);
            httpCallback = new HttpCallback(StoreGoodsListActivity.this, resultHandler, SearchResponse.class, 65650);
        } else {
            searchRequest = new StoreGoodsRequest(storeId, sortField, sortOrder, 1, pageSize, searchKeyword);
            httpCallback = new HttpCallback(StoreGoodsListActivity.this, resultHandler, SearchResponse.class, 65650);
        }
        HttpUtil.post(ApiUrls.GOODS_SEARCH, searchRequest, httpCallback);
    }

    /**
     * 加载分页数据
     *
     * @param pageNumber 页号
     */
    private void loadPage(int pageNumber) {
        StoreGoodsRequest searchRequest;
        HttpCallback httpCallback;
        // Snapshot of the query this page belongs to.
        final int generation = queryGeneration;
        // A new wrapper per request, so each reply is checked against its own snapshot before it
        // reaches resultHandler.
        Handler pageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A page that belongs to an older query is dropped.
                if (generation == queryGeneration) {
                    resultHandler.handleMessage(msg);
                }
            }
        };
        // One callback serves both request forms, since only the request object differs.
        httpCallback = new HttpCallback(StoreGoodsListActivity.this, pageHandler, SearchResponse.class, 65651);
        if (searchKeyword == null) {
            // Here pageNumber is the parameter, which shadows the field.
            searchRequest = new StoreGoodsRequest(storeId, sortField, sortOrder, pageNumber, pageSize);
        } else {
            searchRequest = new StoreGoodsRequest(storeId, sortField, sortOrder, pageNumber, pageSize, searchKeyword);
        }
        HttpUtil.post(ApiUrls.GOODS_SEARCH, searchRequest, httpCallback);
    }

    /**
     * 显示第一页数据
     *
     * @param searchResponse 异步任务返回的响应对象
     */
    private void showFirstPage(SearchResponse searchResponse) {
        // If the reply, or any level down to its list, is null, nothing changes: the grid keeps
        // its old items and the empty view is not shown.
        if (searchResponse != null && searchResponse.getResponse() != null && searchResponse.getResponse().getGoodsListVO() != null && searchResponse.getResponse().getGoodsListVO().getList() != null) {
            // Cleared and refilled in place, keeping the instance the adapter was built with.
            goodsList.clear();
            goodsList.addAll(searchResponse.getResponse().getGoodsListVO().getList());

            int count = goodsList == null ? 0 : goodsList.size();
            if (count == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_search_result);
                // Uses the store-specific empty message together with the search empty image.
                emptyText.setText(R.string.empty_goods_list);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                // Redraws the whole grid, since every item may have changed.
                goodsAdapter.notifyDataSetChanged();

                // Load-more stays on until the reply's page equals its total pages. Page 2 of 5
                // keeps it on, and page 5 of 5 turns it off.
                if (searchResponse.getResponse().getGoodsListVO().getPage().equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())) {
                    recyclerView.disableLoadMore();
                } else {
                    recyclerView.enableLoadMore();
                }

                // The icon is updated only when there are items; an empty result leaves the price
                // icon as it was.
                updateSortIcon();
            }
        }
    }

    /**
     * 显示分页数据
     *
     * @param searchResponse 异步任务返回的搜索结果响应对象
     */
    private void appendPage(SearchResponse searchResponse) {
        List<SearchResponse.GoodsInfo> pageGoodsList = searchResponse.getResponse().getGoodsListVO().getList();
        int pageCount = pageGoodsList == null ? 0 : pageGoodsList.size();
        if(pageCount > 0) {
            // New items go to the end of the shared list; for example, 10 on screen plus 10
            // arriving gives 20.
            goodsList.addAll(pageGoodsList);

            // Redraws the whole grid rather than reporting just the inserted range.
            goodsAdapter.notifyDataSetChanged();
        }

        // Checked even when the page came back empty.
        if (searchResponse.getResponse().getGoodsListVO().getPage().equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())) {
            recyclerView.disableLoadMore();
        } else {
            recyclerView.enableLoadMore();
        }
    }

    /**
     * 更新排序图标
     */
    private void updateSortIcon() {
        int iconId;
        // -1 gives none, 0 up, 1 down; any other value returns without touching the icon.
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
        // Bounds must be set here, because setCompoundDrawables uses them as given.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        priceTab.setCompoundDrawables(null, null, rightDrawable, null);
        priceTab.setCompoundDrawablePadding(10);
    }
}
