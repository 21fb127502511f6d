/*
 * Lists goods from the search endpoint in a two-column grid with sorting, pull-to-refresh, paging
 * and a debounced search box. The launching bundle sets the search kind (type) and id. For the
 * coupon, pick-card and freight kinds it also shows a search bar and an info panel. Each request
 * goes through HttpUtil, and its reply is posted back to the one handler: a first page replaces
 * goodsList, a next page is appended, and pageIndex changes only on success. Sort taps, pull-down,
 * search-text changes and initData all call loadFirstPage with the current sortField and sortMode.
 * initListeners must run before initData, because it finds the views and sets context.
 */
package cn.galdeza.b2c.ui.commoditylist.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.shop.adapter2.GoodsAdapter;
import cn.galdeza.b2c.struct.search.SearchCatRequest;
import cn.galdeza.b2c.struct.search.SearchCouponRequest;
import cn.galdeza.b2c.struct.search.SearchFreightRequest;
import cn.galdeza.b2c.struct.search.SearchOriginRequest;
import cn.galdeza.b2c.struct.search.SearchPickCardRequest;
import cn.galdeza.b2c.struct.search.SearchRecommedRequest;
import cn.galdeza.b2c.struct.search.SearchRequest;
import cn.galdeza.b2c.struct.search.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public class CommodityListActivity extends BaseActivity {

    /**
     * Set to this in initListeners; the adapter built in initData and the error toasts rely on it.
     */
    private Context context;

    private ImageButton backButton;
    private LinearLayout searchBar;
    private EditText searchEdit;
    private TextView titleText;

    private LinearLayout sortIndicatorLayout;
    private TextView sortDefaultText;
    private TextView sortPriceText;
    private ImageView priceArrowIcon;
    private TextView sortSalesText;

    /**
     * The swipe container also hosts the grid; the handler clears its refresh and load-more
     * spinners when replies come back.
     */
    private SwipeRecyclerView refreshLayout;

    // 空数据时显示的布局
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private ImageView backToTopButton;
    //优惠券
    private TextView couponTypeLabel;
    private LinearLayout couponInfoLayout;
    private TextView couponTypeText;
    private TextView couponNameText;
    private TextView couponTimeText;
    //运费卡
    private RelativeLayout freightLayout;
    private TextView freightNameText;
    // 购卡
    private LinearLayout balanceLayout;
    private TextView balanceText;
    private TextView validTimeText;

    // 价格排序状态，-1 表示未按价格排序
    private int sortState = -1;

    private GoodsAdapter goodsAdapter;
    /**
     * Filled only by handler replies. It is cleared and refilled in place for a first page and
     * appended to for a next page, and it is never replaced.
     */
    private ArrayList<SearchResponse.GoodsInfo> goodsList = new ArrayList<>();
    private String id; // 当前id
    private  String usingRange;//优惠券 使用范围
    private String condition;//优惠券 类型
    private String reduceValue;//优惠券 金额
    private String couponName;//优惠券名字
    private String startTime;//优惠券 有效时间
    private String endTime;
    private String money;//余额
    private boolean showSorting; //显示排序tab
    /**
     * Chooses the request kind in loadFirstPage and loadNextPage, and decides which header panel
     * initData shows.
     */
    private int type; // 当前type
    // 排序字段：0-默认 1-销量 2-价格
    private int sortField = 0;
    /**
     * Sent with every request. It starts at 0, and only the price tab changes it, alternating
     * between 1 and 2.
     */
    private int sortMode = 0;
    /**
     * The last page that loaded successfully; load-more asks for pageIndex + 1.
     */
    private int pageIndex = 1; // 当前页码
    private int pageSize = 10; // 每页返回数量

    /**
     * The handler's message codes: the debounced search-text reload, the first-page reply and the
     * next-page reply.
     */
    private static final int MSG_GET_DATA1 = 100;
    private static final int MSG_GET_DATA = 65535;
    private static final int MSG_GET_DATA_NEXT = 65534;


    // 处理handler事件
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GET_DATA1: // 搜索文字变化
                    String result = (String) msg.obj;
                    // 刷新数据
                    loadFirstPage(true);
                    break;
                case MSG_GET_DATA: { // 获取第一页数据
                    LoadingDialog.hideLoading();
                    // The spinners are stopped before the result is checked, so a failed reply
                    // does not leave the page loading; on failure msg.obj carries the error text
                    // shown in the toast.
                    refreshLayout.setRefreshing(false);
                    if (msg.arg1 == 1) { // 成功
                        // Reset only here, so a pull-down that fails keeps the old page count and
                        // the old list.
                        pageIndex = 1;
                        SearchResponse obj = (SearchResponse) msg.obj;
                        showSearchResult(obj);
                    } else { // 失败
                        ToastUtils.show(context, (String) msg.obj);
                    }
                    break;
                }

                case MSG_GET_DATA_NEXT: { // 加载下一页
                    // The load-more spinner is cleared whether or not the reply succeeded.
                    refreshLayout.setLoadingMore(false);
                    if (msg.arg1 == 1) { // 成功
                        // Example: with pageIndex 3, load-more asks for page 4. Success moves
                        // pageIndex to 4; failure leaves it at 3, so the next attempt asks for
                        // page 4 again.
                        pageIndex++;
                        SearchResponse obj = (SearchResponse) msg.obj;
                        appendSearchResult(obj);
                    } else { // 失败
                        ToastUtils.show(context, (String) msg.obj);
                    }
                    break;
                }
            }
        }
    };

    // 加载第一页数据
    private void loadFirstPage(boolean showLoading) {
        // A refresh always asks for page 1; pageIndex follows only when it arrives.
        if (showLoading) {
            // Only initData and search-text reloads pass true; a pull-down already shows the swipe
            // spinner, and sort taps reload without a dialog.
            LoadingDialog.showLoading(this);
        }

        SearchRequest searchRequest = null;
        // Kinds 8, 10 and 11 also send the current search-box text, and 10 and 11 send usingRange
        // as well. Any other type, including 0 from a missing extra, uses the category request.
        if (type == 2) { // 搜索品类
            searchRequest = new SearchCatRequest(id, sortField, sortMode,1, pageSize);
        } else if (type == 3) { // 搜索产地
            searchRequest = new SearchOriginRequest(id, sortField, sortMode,1, pageSize);
        } else if (type == 8) { // 搜索运费名称
            String title = searchEdit.getText().toString();
            searchRequest = new SearchFreightRequest( title,id, sortField, sortMode,1, pageSize);
        } else if (type == 9) { // 搜索推荐
            searchRequest = new SearchRecommedRequest(id, sortField, sortMode,1, pageSize);
        } else if (type == 10) { // 搜索优惠券名称
            String title = searchEdit.getText().toString();
            searchRequest = new SearchCouponRequest( title,id, usingRange,sortField, sortMode,1, pageSize);
        } else if (type == 11) { // 搜索提货卡名称
            String title = searchEdit.getText().toString();
            searchRequest = new SearchPickCardRequest( title,id, usingRange,sortField, sortMode,1, pageSize);
        } else { // 其它搜索，使用品类搜索
            searchRequest = new SearchCatRequest(id, sortField, sortMode,1, pageSize);
        }
        // 请求网络
        HttpUtil.request(ApiUrls.SEARCH_GOODS_URL, searchRequest, new HttpCallback(this, handler, SearchResponse.class, MSG_GET_DATA));
    }

    // 加载下一页数据
    private void loadNextPage(int nextPageIndex) {
        // Uses the same branches as loadFirstPage with the page number passed in; the two must be
        // changed together so that a next page stays within the same search kind.
        SearchRequest searchRequest = null;
        if (type == 2) { // 搜索品类
            searchRequest = new SearchCatRequest(id, sortField, sortMode,nextPageIndex, pageSize);
        } else if (type == 3) { // 搜索产地
            searchRequest = new SearchOriginRequest(id, sortField, sortMode,nextPageIndex, pageSize);
        } else if (type == 8) { // 搜索运费名称
            String title = searchEdit.getText().toString();
            searchRequest = new SearchFreightRequest( title,id, sortField, sortMode,nextPageIndex, pageSize);
        } else if (type == 9) { // 搜索推荐
            searchRequest = new SearchRecommedRequest(id, sortField, sortMode,nextPageIndex, pageSize);
        }else if (type == 10) { // 搜索优惠券名称
            String title = searchEdit.getText().toString();
            searchRequest = new SearchCouponRequest( title,id, usingRange,sortField, sortMode,nextPageIndex, pageSize);
        }else if (type == 11) { // 搜索提货卡名称
            String title = searchEdit.getText().toString();
            searchRequest = new SearchPickCardRequest( title,id, usingRange,sortField, sortMode,nextPageIndex, pageSize);
        }  else { // 其它搜索，使用品类搜索
            searchRequest = new SearchCatRequest(id, sortField, sortMode,nextPageIndex, pageSize);
        }

        HttpUtil.request(ApiUrls.SEARCH_GOODS_URL, searchRequest, new HttpCallback(this, handler, SearchResponse.class, MSG_GET_DATA_NEXT));
    }

    // 显示搜索结果
    private void showSearchResult(SearchResponse searchResponse) {
        // A reply missing any level down to the list returns early and leaves the current list,
        // views and load-more state unchanged.
        if (searchResponse == null || searchResponse.getResponse() == null
                || searchResponse.getResponse().getGoodsListVO() == null || searchResponse.getResponse().getGoodsListVO().getList() == null) {
            return;
        }

        goodsList.clear();
        goodsList.addAll(searchResponse.getResponse().getGoodsListVO().getList());

        int dataCount = goodsList == null ? 0 : goodsList.size();
        // An empty first page hides the grid and the sort bar and shows the empty placeholder
        // instead.
        if (dataCount == 0) { // 空数据
            sortIndicatorLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            emptyImage.setImageResource(R.drawable.no_order);
            emptyText.setText(R.string.no_data_record);
        } else { // 有数据

            if (showSorting) {
                sortIndicatorLayout.setVisibility(View.VISIBLE);
            } else {
                sortIndicatorLayout.setVisibility(View.GONE);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            updateSortArrow();
            goodsAdapter.notifyDataSetChanged();
            // Load-more is turned off once the reply's page equals its totalPages, e.g. page 3 of
            // 3; page 1 of 3 keeps it on.
            if(searchResponse.getResponse().getGoodsListVO().getPage().equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())){
                refreshLayout.disableLoadMore();
            }else {
                refreshLayout.enableLoadMore();
            }
        }
    }

    // 加载下一页
    private void appendSearchResult(SearchResponse searchResponse) {
        List<SearchResponse.GoodsInfo> goodsInfos = searchResponse.getResponse().getGoodsListVO().getList();
        int addCount = goodsInfos == null ? 0 : goodsInfos.size();
        // An empty or null page adds nothing but still updates load-more below, so a final page
        // turns it off even when it brought no goods.
        if (addCount > 0) { // 有数据
            goodsList.addAll(goodsInfos);
            goodsAdapter.notifyDataSetChanged();
        }
        if(searchResponse.getResponse().getGoodsListVO().getPage().equals(searchResponse.getResponse().getGoodsListVO().getTotalPages())){
            refreshLayout.disableLoadMore();
        }else {
            refreshLayout.enableLoadMore();
        }
    }

    // 更新排序箭头
    private void updateSortArrow() {
        int iconResId = 0;
        // sortState -1 shows the neutral arrow, 0 the down arrow and 1 the up arrow; any other
        // value returns early and leaves the current icon.
        if (sortState == -1) {
            iconResId = R.drawable.sort_arrow;
        } else if (sortState == 0) {
            iconResId = R.drawable.sort_arrow_down;
        } else if (sortState == 1) {
            iconResId = R.drawable.sort_arrow_up;
        } else {
            return;
        }

        Drawable drawable = ContextCompat.getDrawable(this, iconResId);
        // setCompoundDrawables draws a drawable only if its bounds are set, so the intrinsic size
        // is applied first; the padding of 10 is in pixels.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        sortPriceText.setCompoundDrawables(null, null, drawable, null);
        sortPriceText.setCompoundDrawablePadding(10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 顶部搜索标题
        if (requestCode == 200) {
            // Only the returned title is applied, and only when it is non-empty; a null data
            // intent is ignored.
            if (data == null) {
                return;
            }
            String title = data.getStringExtra("key");
            String newId = data.getStringExtra("keyid");
            int newType = data.getIntExtra("type",0);

            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super has handled back, the loading dialog is hidden so it does not remain once
        // the screen is left.
        LoadingDialog.hideLoading();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_button: // 返回
                onBackPressed();
                break;
            case R.id.sort_default_text: // 默认排序
                // Tapping an already selected default or sales tab does nothing; the price tab has
                // no such check because each tap flips its direction.
                if (sortDefaultText.isSelected()) {
                    break;
                }

                sortDefaultText.setSelected(true);
                sortPriceText.setSelected(false);
                priceArrowIcon.setSelected(false);
                sortSalesText.setSelected(false);
                sortState = -1;
                sortField = 0;
                updateSortArrow();
                loadFirstPage(false);
                break;
            case R.id.sort_price_text: // 按价格排序
                sortDefaultText.setSelected(false);
                sortPriceText.setSelected(true);
                priceArrowIcon.setSelected(true);
                sortSalesText.setSelected(false);
                sortField = 2;
                // Trace: the first tap from sortState -1 sends sortMode 1 and moves to state 0
                // (down arrow). The next tap sends 2 and moves to state 1 (up arrow), and the one
                // after sends 1 and returns to state 0.
                if (sortState == -1) {
                    sortMode = 1;
                }else if (sortState==0){
                    sortMode = 2;
                }else if (sortState==1){
                    sortMode = 1;
                }
                if (sortState == -1) {
                    sortState = 0;
                }else if (sortState==0){
                    sortState = 1;
                }else if (sortState==1){
                    sortState = 0;
                }
                updateSortArrow();
                loadFirstPage(false);
                break;
            case R.id.sort_sales_text: // 按销量排序
                if (sortSalesText.isSelected()) {
                    break;
                }
                sortDefaultText.setSelected(false);
                sortPriceText.setSelected(false);
                priceArrowIcon.setSelected(false);
                sortSalesText.setSelected(true);
                // Resetting sortState brings the arrow back to neutral, so the next price tap
                // starts again at sortMode 1.
                sortState = -1;
                sortField = 1;
                updateSortArrow();
                loadFirstPage(false);
                break;
            case R.id.back_to_top_button: // 返回顶部
                refreshLayout.scrollToPosition(0);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cl_commodity_list;
    }

    @Override
    public void initData() {
        // The launching intent must carry extras, because the bundle is used without a null check;
        // showSorting defaults to true.
        Bundle bundle = getIntent().getExtras();

        titleText.setText(bundle.getString("title"));
        id = bundle.getString("id");
        type = bundle.getInt("type");
        showSorting = bundle.getBoolean("showSorting",true);
        usingRange=bundle.getString("usingRange");
        condition=bundle.getString("condition");
        reduceValue=bundle.getString("reduceValue");
        couponName=bundle.getString("couponName");
        // The coupon panel shows only when reduceValue is non-empty and condition is non-null. An
        // empty condition gives the cash-coupon label; any other value gives the spend-threshold
        // label.
        if (!(StringUtils.isEmpty(reduceValue)) && condition!=null ){
            searchBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            couponTypeLabel.setVisibility(View.VISIBLE);
            couponInfoLayout.setVisibility(View.VISIBLE);
            startTime=bundle.getString("startTime");
            endTime=bundle.getString("endTime");
            if (condition.equals("")){
                couponTypeText.setText("现金劵");
            }else {
                couponTypeText.setText("满减劵");
            }
            couponNameText.setText(couponName);
            couponTimeText.setText(getResources().getString(R.string.coupon_valid_time,startTime,endTime));
        }
        // The pick-card kind shows the balance panel. The money extra follows a fixed label, and
        // startTime and endTime are read from the same keys the coupon panel uses.
        if(type== 11){
            searchBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.VISIBLE);
            money=bundle.getString("money");
            startTime=bundle.getString("startTime");
            endTime=bundle.getString("endTime");
            balanceText.setText("余额：$"+money);
            validTimeText.setText(getResources().getString(R.string.coupon_valid_time,startTime,endTime));
        }
        if(type== 8){
            searchBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            freightLayout.setVisibility(View.VISIBLE);
            // The freight name is read from the key "frightName", spelled as it stands.
            String freightName=bundle.getString("frightName");
            freightNameText.setText(freightName);
        }

        // The adapter and the two-column grid are set up before the first load, because each reply
        // calls goodsAdapter.notifyDataSetChanged.
        goodsAdapter = new GoodsAdapter(context, goodsList);
        refreshLayout.setLayoutManager(new GridLayoutManager(context, 2));
        refreshLayout.setAdapter(goodsAdapter);

        loadFirstPage(true);
    }

    @Override
    public void initListeners() {
        context = this;

        backButton = (ImageButton) findViewById(R.id.back_button);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        titleText = (TextView) findViewById(R.id.title_text);

        sortIndicatorLayout = (LinearLayout) findViewById(R.id.sort_indicator_layout);
        sortDefaultText = (TextView) findViewById(R.id.sort_default_text);
        // The default tab starts selected to match the initial sortField of 0.
        sortDefaultText.setSelected(true);
        sortPriceText = (TextView) findViewById(R.id.sort_price_text);
        priceArrowIcon = (ImageView) findViewById(R.id.price_sort_arrow);
        sortSalesText = (TextView) findViewById(R.id.sort_sales_text);

        refreshLayout = (SwipeRecyclerView) findViewById(R.id.refresh_layout);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);

        backToTopButton = (ImageView) findViewById(R.id.back_to_top_button);

        //优惠券
        couponTypeLabel=(TextView) findViewById(R.id.coupon_type_label);
        couponInfoLayout=(LinearLayout) findViewById(R.id.coupon_info_layout);
        couponTypeText=(TextView) findViewById(R.id.coupon_type_text);
        couponNameText=(TextView) findViewById(R.id.coupon_name_text);
        couponTimeText=(TextView) findViewById(R.id.coupon_time_text);
        //运费
        freightLayout=(RelativeLayout) findViewById(R.id.freight_layout);
        freightNameText=(TextView) findViewById(R.id.freight_name_text);
        //购卡
        balanceLayout=(LinearLayout) findViewById(R.id.balance_layout);
        balanceText=(TextView) findViewById(R.id.balance_text);
        validTimeText=(TextView) findViewById(R.id.valid_time_text);
    }

    @Override
    public void initPresenter() {
        backButton.setOnClickListener(this);
        sortDefaultText.setOnClickListener(this);
        sortPriceText.setOnClickListener(this);
        sortSalesText.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // There is no loading dialog here because the swipe spinner is already showing;
                // the handler clears it.
                loadFirstPage(false);
            }
        });

        // 加载下一页
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pageIndex is the last loaded page, so this asks for the next one; pageIndex
                // itself moves only when that reply succeeds.
                loadNextPage(pageIndex + 1);
            }
        });

        refreshLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);

                // The value held is the pixel top edge of the first attached child. At 0 or more
                // the button hides; once that child is partly scrolled off and its top turns
                // negative, the button shows. An empty list keeps 0 and hides it.
                int firstVisiblePosition = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisiblePosition = recyclerView.getChildAt(0).getTop();
                }
                backToTopButton.setVisibility(firstVisiblePosition >= 0 ? View.GONE : View.VISIBLE);
            }
        });

        // 搜索文字变化后延迟 500ms 刷新
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Message msg;
                if (s != null) {
                    // Each change cancels any pending reload and schedules a new one 500 ms later.
                    // Typing "abc" quickly therefore gives a single reload 500 ms after the last
                    // letter. The request reads the search box directly for the kinds that use it.
                    handler.removeMessages(MSG_GET_DATA1);
                    msg = handler.obtainMessage(MSG_GET_DATA1, s.toString());
                } else {
                    handler.removeMessages(MSG_GET_DATA1);
                    msg = handler.obtainMessage(MSG_GET_DATA1, "");
                }
                handler.sendMessageDelayed(msg, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
