/*
 * Shows one category's goods in a two-column paged grid with pull-to-refresh and load-more.
 * loadGoods always fetches page 1 with the current sort and replaces the list, while loadMore
 * fetches the page after pageIndex and appends to it; both post to one Handler keyed by the
 * callback code. Each non-empty success stores the server's page number in pageIndex and disables
 * load-more once that page reaches the total page count. While the fragment is visible, it listens
 * to the host activity's app bar offset and allows pull-to-refresh only at offset 0.
 */
package cn.galdeza.b2c.category.fragment;

import cn.galdeza.b2c.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.shop.adapter2.GoodsAdapter;
import cn.galdeza.b2c.struct.search.SearchCatRequest;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;
import cn.galdeza.b2c.ui.shoptype.ui.GoodsCatgoryActivity;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public class GoodsListFragment extends BaseFragment {

    private SwipeRecyclerView swipeRecycler;
    private GoodsAdapter goodsAdapter;
    private CategoryResponse.CategoryInfo category;
    /**
     * The same list instance is handed to GoodsAdapter in initData, so the handlers change it in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<SearchResponse.GoodsInfo> goodsList = new ArrayList<>();
    /**
     * sortType 0 is general, 1 is newest, 2 is price; sortOrder 1 is descending and 0 ascending,
     * as set in applySort.
     */
    private int sortType = 0;
    private int sortOrder = 0;
    /**
     * Last page the server confirmed; loadMore asks for pageIndex + 1. It changes only on a
     * non-empty success, so a failed or empty load-more asks for the same page next time.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Mirrors the visibility hint. The app bar listener checks it so a hidden fragment does not
     * toggle refresh.
     */
    private boolean isVisibleToUser;
    /**
     * Set by setCallback. The offset listener is attached only when this is a
     * GoodsCatgoryActivity.
     */
    private BaseActivity parentHost;

    /**
     * Code 65535 comes from loadGoods and 65534 from loadMore.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65535: // 刷新用的Handler
                    // Stops both the dialog and the pull spinner, however loadGoods was started.
                    LoadingDialog.dismiss();
                    swipeRecycler.setRefreshing(false);
                    handleRefreshMessage(msg);
                    break;
                case 65534: // 加载用的Handler
                    swipeRecycler.setLoadingMore(false);
                    handleLoadMoreMessage(msg);
                    break;
            }
        }
    };

    private void handleLoadMoreMessage(Message message) {

        if (message.arg1 == 1) { // 请求成功
            SearchResponse searchResponse = (SearchResponse)message.obj;
            if (searchResponse != null && searchResponse.getResponse() != null && searchResponse.getResponse().getGoodsListVO() != null && searchResponse.getResponse().getGoodsListVO().getList() != null && searchResponse.getResponse().getGoodsListVO().getList().size() > 0) {
                goodsList.addAll(searchResponse.getResponse().getGoodsListVO().getList());
                goodsAdapter.notifyDataSetChanged();
                // Uses the page the server reports rather than counting locally. For example, page
                // 3 of 3 disables load-more, while page 2 of 3 leaves it on.
                pageIndex = Integer.valueOf(searchResponse.getResponse().getGoodsListVO().getPage());
                if (pageIndex >= Integer.valueOf(searchResponse.getResponse().getGoodsListVO().getTotalPages())) { // 没有更多数据时（当前页已经是最后一页时）：禁用LoadMore功能
                    swipeRecycler.disableLoadMore();
                } else {
                    swipeRecycler.setLoadingMore(false);
                }
            }
        } else { // 请求失败
            // Only a String error is shown; any other failure payload is ignored.
            if (!(message.obj instanceof String)) {
                return;
            }
            String failMessage = (String)message.obj;
            ToastUtils.show(context, failMessage, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 处理刷新消息
     */
    private void handleRefreshMessage(Message message) {

        if (message.arg1 == 1) { // 请求成功
            SearchResponse searchResponse = (SearchResponse)message.obj;
            if (searchResponse != null && searchResponse.getResponse() != null && searchResponse.getResponse().getGoodsListVO() != null && searchResponse.getResponse().getGoodsListVO().getList() != null && searchResponse.getResponse().getGoodsListVO().getList().size() > 0) {
                // The list is replaced only when the reply has goods; an empty reply leaves the
                // old goods on screen.
                goodsList.clear();
                goodsList.addAll(searchResponse.getResponse().getGoodsListVO().getList());
                goodsAdapter.notifyDataSetChanged();
                pageIndex = Integer.valueOf(searchResponse.getResponse().getGoodsListVO().getPage());
                if (pageIndex >= Integer.valueOf(searchResponse.getResponse().getGoodsListVO().getTotalPages())) { // 没有更多数据时（当前页已经是最后一页时）：禁用LoadMore功能
                    swipeRecycler.disableLoadMore();
                } else {
                    // Turns load-more back on, because an earlier result may have disabled it at
                    // the last page, for example before a sort change.
                    swipeRecycler.enableLoadMore();
                    swipeRecycler.setLoadingMore(false);
                }
            }
        } else { // 请求失败
            if (!(message.obj instanceof String)) {
                return;
            }
            String failMessage = (String)message.obj;
            ToastUtils.show(context, failMessage, Toast.LENGTH_SHORT);
        }

    }

    /**
     * The category is stored as a Serializable argument and read back in initData. Without it,
     * loadGoods and loadMore do nothing.
     */
    public static GoodsListFragment newInstance(CategoryResponse.CategoryInfo info, String twoCatId) {
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putSerializable("threecategory", info); // 三级分类
        args.putString("twoCatid", twoCatId); // 二级分类id
        goodsListFragment.setArguments(args);
        return goodsListFragment;
    }

    /**
     * 设置排序方式
     */
    public void applySort(String tag) {
        if ("alltxt".equals(tag)) { //综合
            sortType = 0;
            sortOrder = 0;
            // Each known tag reloads with the dialog shown; an unknown tag changes nothing.
            // The reload always asks for page 1.
            loadGoods(true);
        }
        if ("newtxt".equals(tag)) { //新品
            sortType = 1;
            sortOrder = 0;
            loadGoods(true);
        }
        if ("pricetxt1".equals(tag)) { // 价格降序
            sortType = 2;
            sortOrder = 1;
            loadGoods(true);
        }
        if ("pricetxt2".equals(tag)) { // 价格升序
            sortType = 2;
            sortOrder = 0;
            loadGoods(true);
        }
    }

    /**
     * Must be called before the visibility hint changes, or setUserVisibleHint has no host to
     * attach the offset listener to.
     */
    public void setCallback(BaseActivity activity) {
        parentHost = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_info;
    }

    @Override
    public void initViews(View view) {
        swipeRecycler = (SwipeRecyclerView)view.findViewById(R.id.goods_swipe_recycler);
        swipeRecycler.setLoadMoreEnabled(true);
        swipeRecycler.setHeaderImg(R.drawable.ic_refresh_red_airplane);
        swipeRecycler.setCircleColor(R.color.refresh_circle_color);
    }

    @Override
    public void initData() {
        // Without arguments, category stays null and every load returns early, so the grid stays
        // empty.
        if (getArguments() != null) {
            category = (CategoryResponse.CategoryInfo)getArguments().getSerializable("threecategory");
        }
        goodsAdapter = new GoodsAdapter(context, goodsList);
        swipeRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        swipeRecycler.setAdapter(goodsAdapter);

        // The first load shows the dialog. Later reloads come from applySort (with the dialog) or
        // from a pull (without it).
        loadGoods(true); // 请求商品
    }

    @Override
    public void initListeners() {
        swipeRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner already shows progress, so this reload skips the dialog.
                swipeRecycler.setRefreshEnabled(true);
                loadGoods(false);
            }
        });

        swipeRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore(); // 请求更多
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见时监听AppBarLayout偏移，不可见时移除监听
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            if (parentHost != null && parentHost instanceof GoodsCatgoryActivity) {
                ((GoodsCatgoryActivity)parentHost).addOffsetListener(appBarListener);
            }
        } else {
            this.isVisibleToUser = false;
            if (parentHost != null && parentHost instanceof GoodsCatgoryActivity) {
                ((GoodsCatgoryActivity)parentHost).removeOffsetListener(appBarListener);
            }
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (category == null) {
            return;
        }
        // Requests pageIndex + 1 with the current sort; for example, after page 2 it asks for page
        // 3. The result arrives under 65534 and is appended.
        SearchCatRequest request = new SearchCatRequest(category.getCatId(), sortType, sortOrder, pageIndex + 1, pageSize);
        HttpUtil.post(ApiUrls.SEARCH_GOODS, request, new HttpCallback(getActivity(), handler, SearchResponse.class, 65534));
    }

    /**
     * 加载商品
     */
    private void loadGoods(boolean isShow) {
        if (category == null) {
            return;
        }
        if (isShow) {
            LoadingDialog.show(context);
        }
        // Always page 1, so a sort change or a refresh starts over. Code 65535 makes the handler
        // replace the list.
        SearchCatRequest request = new SearchCatRequest(category.getCatId(), sortType, sortOrder, 1, pageSize);
        HttpUtil.post(ApiUrls.SEARCH_GOODS, request, new HttpCallback(getActivity(), handler, SearchResponse.class, 65535));
    }

    /**
     * Enables pull-to-refresh only when the app bar offset is 0. While refreshing, or while the
     * fragment is hidden, the enabled state is left as it was.
     */
    private GoodsCatgoryActivity.OffsetChangedListener appBarListener = new GoodsCatgoryActivity.OffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (!swipeRecycler.isRefreshing() && isVisibleToUser) {
                swipeRecycler.setRefreshEnabled(verticalOffset == 0);
            }
        }
    };

}
