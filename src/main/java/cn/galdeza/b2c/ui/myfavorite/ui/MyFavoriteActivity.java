/*
 * Lists the user's favourited goods with pull-to-refresh and paged load-more, and lets an item
 * action send a favourite cancel request. loadFavorites posts a search request in one of three
 * stages, each tagged with its own handler code: 65563 for the initial load with a loading dialog,
 * 65578 for refresh and 65577 for the next page. handleMessage parses replies through
 * parseGoodsList. That method also updates the shared currentPage, totalPages and totalCount
 * fields, which later decide whether load-more stays enabled. A successful reply under 65573
 * starts a fresh initial load, and onResume starts one on every return to the screen.
 */
package cn.galdeza.b2c.ui.myfavorite.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.feature.goods.adapter.SearchGoodsAdapter;
import cn.galdeza.b2c.struct.mylehu.favorite.FavoriteAddOrCancelRequest;
import cn.galdeza.b2c.struct.mylehu.favorite.FavoriteAddOrCancelResponse;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.struct.search.SearchUserRequest;

import java.util.List;

public class MyFavoriteActivity extends BaseActivity {

    private SwipeRecyclerView recyclerView;

    private RelativeLayout emptyView;

    private TextView countText;

    /**
     * Set from the page string of the last parsed reply, or 0 if it is absent. The next-page
     * request asks for currentPage + 1.
     */
    private int currentPage;

    /**
     * Compared with currentPage after each search reply: unequal values enable load-more, and
     * equal values disable it.
     */
    private int totalPages;

    /**
     * Shown through my_like_count. It is taken from the reply and forced to 0 when a first-page
     * list comes back empty.
     */
    private int totalCount;

    /**
     * Replaced on initial load and refresh, appended to on load-more, and read by addFavorite to
     * find the item at a position.
     */
    private List<SearchResponse.GoodsInfo> goodsList;

    private SearchGoodsAdapter adapter;

    /**
     * Routes the adapter's item action at a position to addFavorite, which posts the favourite
     * request for that item.
     */
    private SearchGoodsAdapter.OnItemActionListener itemClickListener = new SearchGoodsAdapter.OnItemActionListener() {
        @Override
        public void onAction(int position) {
            addFavorite(position);
        }
    };

    /**
     * Returns null when the reply has no response or no goods list object, leaving the paging
     * fields as they were. Otherwise it parses page and totalPages from strings, treating null or
     * empty as 0; e.g. "2" and "5" give currentPage 2 and totalPages 5.
     */
    private List<SearchResponse.GoodsInfo> parseGoodsList(SearchResponse response) {
        SearchResponse.Response res = response.getResponse();
        if (res == null) {
            return null;
        }
        SearchResponse.GoodsListVO goodsListVO = res.getGoodsListVO();
        if (goodsListVO == null) {
            return null;
        }
        String page = goodsListVO.getPage();
        if (page != null && !page.isEmpty()) {
            currentPage = Integer.parseInt(goodsListVO.getPage());
        } else {
            currentPage = 0;
        }
        String totalPage = goodsListVO.getTotalPages();
        if (totalPage != null && !totalPage.isEmpty()) {
            totalPages = Integer.parseInt(goodsListVO.getTotalPages());
        } else {
            totalPages = 0;
        }
        totalCount = goodsListVO.getTotal();
        return goodsListVO.getList();
    }

    /**
     * 取消收藏动作
     */
    private void addFavorite(int position) {
        if (goodsList == null || goodsList.size() < position - 1) {
            return;
        }

        LoadingDialog.showLoading(this);
        String userId = AppApplication.getUserId();
        // A user id of "0" sends no request.
        if (userId.equals("0")) {
            return;
        }
        SearchResponse.GoodsInfo info = goodsList.get(position);
        // The request carries the item's goods id and the fixed operation value 1. Its reply
        // returns on the handler under 65573.
        FavoriteAddOrCancelRequest request = new FavoriteAddOrCancelRequest(userId, info.getId(), 1);

        HttpUtil.post(ApiUrls.FAVORITE_ADD_OR_CANCEL, request, new HttpCallback(this, handler, FavoriteAddOrCancelResponse.class, 65573));
    }

    private void loadFavorites(int stage) {
        HttpCallback httpCallback = null;
        SearchUserRequest searchUserRequest = null;

        String userId = AppApplication.getUserId();
        // A user id of "0" sends no request in any stage.
        if (userId.equals("0")) {
            return;
        }
        // Stages 1 and 2 both fetch page 1 with size 10 and differ only in the loading dialog and
        // the handler code. Stage 3 asks for currentPage + 1, e.g. page 3 after page 2 was parsed.
        // Any other stage sends nothing.
        if (stage == 1) {
            LoadingDialog.showLoading(this);
            searchUserRequest = new SearchUserRequest(userId,0, 2, 1, 10);
            httpCallback = new HttpCallback(this, handler, SearchResponse.class, 65563);
        } else if (stage == 2) {
            searchUserRequest = new SearchUserRequest(userId,0, 2, 1, 10);
            httpCallback = new HttpCallback(this, handler, SearchResponse.class, 65578);
        } else if (stage == 3) {
            searchUserRequest = new SearchUserRequest(userId,0, 2, currentPage + 1, 10);
            httpCallback = new HttpCallback(this, handler, SearchResponse.class, 65577);
        } else {
            return;
        }
        HttpUtil.post(ApiUrls.SEARCH_USER, searchUserRequest, httpCallback);
    }

    /**
     * Each case returns early when the activity is finishing, so late replies do not update its
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65563: {
                    if (MyFavoriteActivity.this == null || MyFavoriteActivity.this.isFinishing()) {
                        return;
                    }
                    LoadingDialog.hideLoading();
                    // On success the parsed list replaces goodsList. A null or empty list shows
                    // the empty view and zeroes the count. On failure, obj is the error text.
                    if (msg.arg1 == 1) {
                        goodsList = parseGoodsList((SearchResponse)msg.obj);
                        if (goodsList != null && goodsList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            totalCount = 0;
                        }
                        String _value = getResources().getString(R.string.my_like_count, totalCount);
                        countText.setText(_value);
                        adapter.setGoods(goodsList);
                    } else {
                        ToastUtils.showTextToast(MyFavoriteActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Paging values come from the last parsed reply; after a failure or a null
                    // parse they keep their earlier values.
                    if (currentPage != totalPages) {
                        recyclerView.enableLoadMore();
                    } else {
                        recyclerView.disableLoadMore();
                    }
                }

                break;

                case 65577: {
                    if (MyFavoriteActivity.this == null || MyFavoriteActivity.this.isFinishing()) {
                        return;
                    }
                    // Ends the load-more indicator whether or not the request succeeded.
                    recyclerView.setLoadingMore(false);
                    if (msg.arg1 == 1) {
                        List<SearchResponse.GoodsInfo> goodsInfoList = parseGoodsList((SearchResponse)msg.obj);
                        // Appends only when both lists are non-null. The count text then uses the
                        // totalCount from this reply.
                        if (goodsInfoList != null && goodsList != null) {
                            goodsList.addAll(goodsInfoList);
                            String _value = getResources().getString(R.string.my_like_count, totalCount);
                            countText.setText(_value);
                            adapter.setGoods(goodsList);
                        }
                    } else {
                        ToastUtils.showTextToast(MyFavoriteActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                    }
                    if (currentPage != totalPages) {
                        recyclerView.enableLoadMore();
                    } else {
                        recyclerView.disableLoadMore();
                    }
                }
                break;

                case 65578: {

                    if (MyFavoriteActivity.this == null || MyFavoriteActivity.this.isFinishing()) {
                        return;
                    }

                    // Refresh handles its reply like the initial load, but it ends the
                    // pull-to-refresh indicator instead of hiding the loading dialog.
                    recyclerView.setRefreshing(false);

                    if (msg.arg1 == 1) {
                        goodsList = parseGoodsList((SearchResponse)msg.obj);
                        if (goodsList != null && goodsList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            totalCount = 0;
                        }
                        String _value = getResources().getString(R.string.my_like_count, totalCount);
                        countText.setText(_value);
                        adapter.setGoods(goodsList);
                    } else {
                        ToastUtils.showTextToast(MyFavoriteActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (currentPage != totalPages) {
                        recyclerView.enableLoadMore();
                    } else {
                        recyclerView.disableLoadMore();
                    }
                }
                break;

                case 65573: {
                    // The loader from addFavorite is hidden before the finishing check, so it is
                    // dismissed even when the activity is closing.
                    LoadingDialog.hideLoading();
                    if (MyFavoriteActivity.this == null || MyFavoriteActivity.this.isFinishing()) {
                        return;
                    }
                    if (msg.arg1 == 1) {
                        ToastUtils.showResToast(MyFavoriteActivity.this, R.string.favorite_cancel_success, Toast.LENGTH_SHORT);
                        // A successful reply reloads page 1 with the loading dialog, so the list
                        // and count show the server's current favourites.
                        loadFavorites(1);
                    } else {
                        ToastUtils.showTextToast(MyFavoriteActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        // Every resume, including the first, reloads page 1. The replies use recyclerView and
        // countText, which initListeners binds.
        loadFavorites(1);
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initData() {
        // Shows a count of 0 until the first reply arrives; the adapter starts with no goods.
        String _value = getResources().getString(R.string.my_like_count, 0);
        countText.setText(_value);
        adapter = new SearchGoodsAdapter(this ,null);
        adapter.setOnItemActionListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this ,LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        // View lookups happen here rather than in initData. initData and initPresenter read these
        // views, so they depend on this method having run first.
        TextView mainTitle = findViewById(R.id.head_info_title);
        mainTitle.setText(R.string.my_exchange_title);
        recyclerView = findViewById(R.id.my_favorite_recyclerView);
        emptyView = findViewById(R.id.emptyView);
        countText = findViewById(R.id.favorite_count);
    }

    @Override
    public void initPresenter() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites(2);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only while currentPage is below totalPages. Otherwise it
                // just clears the loading indicator, e.g. page 5 of 5 stops here.
                if (currentPage < totalPages) {
                    loadFavorites(3);
                } else {
                    recyclerView.setLoadingMore(false);
                }
            }
        });
    }

}
