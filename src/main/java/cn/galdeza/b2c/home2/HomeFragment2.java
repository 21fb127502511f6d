/*
 * Shows one home tab. On first load it posts titleId to the home-data endpoint, and HttpCallback
 * delivers the reply to the Handler, which fills the banner header, promotions and floors and
 * stores the reply as JSON. When there is no network or the reply fails, loadCache sends the
 * stored JSON through the same Handler under a second message code. initData needs the list view
 * found in initViews, and initListeners needs the banner created in initData. The slides field is
 * shared between the Handler and the banner click listener.
 */
package cn.galdeza.b2c.home2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.LazyFragment;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.JsonUtil;
import cn.galdeza.b2c.common.utils.NetworkUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.home.adapter.BannerViewHolder;
import cn.galdeza.b2c.home.adapter.HomeFloorAdapter;
import cn.galdeza.b2c.module.home.fragment.HomeFragment;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.ui.web.CustomWebActivity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.HolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab page. It loads the banner, promotions and floors for one titleId, and falls back to the
 * cached JSON saved for that same titleId.
 */
public class HomeFragment2 extends LazyFragment {

    //请求数据回调
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 65533 is the code loadCache sends and 65535 the code given to HttpCallback in
            // requestHomeData. Any other code is ignored.
            switch (msg.what){
                // Cached data. It fills the same fields as a network success but does not set
                // isDataLoaded, so a later loadIfNeeded fetches again.
                case 65533://加载缓存
                    // Stops the pull-to-refresh spinner first, whether or not the cache holds a
                    // response.
                    recyclerView.setRefreshing(false);
                    HomeDataResponse cache = (HomeDataResponse) msg.obj;
                    if (cache.getResponse() != null) {
                        slides = cache.getResponse().getSlideShow();
                        int slideSize = slides != null ? slides.size() : 0;
                        // A local alias of the field, used only to switch the header on or off.
                        SwipeRecyclerView recyclerView = HomeFragment2.this.recyclerView;
                        // Without slides, the banner header is removed entirely rather than shown
                        // empty.
                        if (slideSize == 0){
                            recyclerView.removeHeaderView();
                        }else {
                            recyclerView.setHeaderView(headerView);
                            // holderCreator builds a BannerViewHolder for every page. The slides
                            // list is passed as the page data, so banner positions match slides
                            // indexes.
                            banner.setPages(holderCreator,slides);
                            //设置翻页的时间间隔(开启自动翻页)
                            banner.startTurning(5000);
                        }
                        floors = cache.getResponse().getFloor();
                        promotions = cache.getResponse().getPromotion();

                        adapter.setHomeData(promotions,floors);

                        // A full refresh, because both promotions and floors may have changed in
                        // length.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Network reply. arg1 == 1 marks success. On failure, obj holds the message text,
                // which is shown in a toast before falling back to the cache.
                case 65535:
                    // Called on every reply, success or failure, matching the show in
                    // requestHomeData.
                    LoadingDialog.dismiss();
                    recyclerView.setRefreshing(false);
                    if (msg.arg1 == 1){
                        // Set before the body check, so a reply without a body also stops
                        // loadIfNeeded from requesting again.
                        isDataLoaded = true;
                        HomeDataResponse result = (HomeDataResponse) msg.obj;
                        // A success with no response body keeps the old data and is not cached,
                        // but it still counts as loaded.
                        if (result.getResponse() == null) return;
                        slides = result.getResponse().getSlideShow();
                        int slideSize = slides != null ? slides.size() : 0;
                        SwipeRecyclerView recyclerView = HomeFragment2.this.recyclerView;
                        if (slideSize == 0) {
                            recyclerView.removeHeaderView();
                        } else {
                            recyclerView.setHeaderView(headerView);
                            banner.setPages(holderCreator, slides);
                            banner.startTurning(5000);
                        }
                        floors = result.getResponse().getFloor();
                        promotions = result.getResponse().getPromotion();
                        adapter.setHomeData(promotions,floors);
                        adapter.notifyDataSetChanged();
                        //缓存数据
                        cacheManager.putString("home_data_cache" + titleId,JsonUtil.toJsonString(result));
                    }else{
                        // On failure HttpCallback places the message text in obj, so it is cast to
                        // String here.
                        ToastUtils.show(context, (String) msg.obj);
                        // After the toast, stored data for this titleId is shown if any exists.
                        // Otherwise the spinner is just stopped.
                        loadCache();
                    }
                    break;
            }
        }
    };
    /**
     * Read from the arguments in initData. It selects both the request parameter and the cache
     * key.
     */
    private int titleId;
    private HomeFloorAdapter adapter;
    /**
     * Replaced on every successful load or cache load, and read by the banner click listener at
     * click time.
     */
    private List<HomeDataResponse.HomeSlider> slides;
    private List<HomeDataResponse.HomePromotion> promotions;
    private List<HomeDataResponse.HomeFloor> floors;

    private View headerView;
    private ConvenientBanner banner;
    /**
     * Built once in initBanner and reused for every setPages call.
     */
    private HolderCreator holderCreator;
    private SwipeRecyclerView recyclerView;
    private PreferenceHelper cacheManager;
    private HomeFragment titleController;

    /**
     * titleId travels in the arguments bundle rather than a field, which initData then reads.
     */
    public static HomeFragment2 newInstance(int titleId) {
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTitleController(HomeFragment titleController) {
        this.titleController = titleController;
    }

    private void initBanner() {
        //头布局
        headerView = LayoutInflater.from(context).inflate(R.layout.header_home_layout, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1,-2);
        // Explicit layout params are needed because the header was inflated without a parent.
        headerView.setLayoutParams(params);
        banner = headerView.findViewById(R.id.banner);
        // The first drawable marks the current page and the second the others.
        banner.setPageIndicator(new int[]{R.mipmap.sign_selected,R.mipmap.sign_normal});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        holderCreator = new HolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createHolder() {
                return new BannerViewHolder();
            }
        };
        ((LinearLayout) headerView.findViewById(R.id.limit_discount_layout)).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout;
    }

    @Override
    public void initData() {
        // titleId has to be read before any request, because both the request and the cache key
        // depend on it.
        titleId = getArguments().getInt("titleId");
        // The adapter must exist before initBanner and setAdapter, because the Handler and the
        // scroll listener both call it.
        adapter = new HomeFloorAdapter(context);
        initBanner();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // isPrepared is set only after the adapter and banner exist, so the message handler never
        // touches uninitialised views.
        isPrepared = true;
        loadIfNeeded();
    }

    @Override
    public void initViews(View view) {
        // Must run before initData and initListeners, which both use recyclerView.
        recyclerView = view.findViewById(R.id.swipe_recycler_view);
        //取消加载更多
        recyclerView.setLoadMoreEnabled(false);

        // The store that holds one cached JSON string per titleId.
        cacheManager = PreferenceHelper.getInstance(context);

    }


    @Override
    public void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stays enabled, and the spinner is stopped by the Handler or by loadCache
                // when data or the lack of it is known.
                recyclerView.setRefreshEnabled(true);
                requestHomeData();

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // The cast holds because initData installs a LinearLayoutManager.
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Only the settled visible range is passed to the adapter, once scrolling
                    // reaches idle.
                    adapter.updateVisibleRange(manager.findFirstVisibleItemPosition(),manager.findLastVisibleItemPosition());
                }
            }
        });

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each slide opens its linkUrl in CustomWebActivity.
                Intent slideIntent = new Intent(context, CustomWebActivity.class);
                // position indexes the current slides list. Slides are replaced together with the
                // banner pages, so both stay the same length.
                slideIntent.putExtra("url",slides.get(position).getLinkUrl());
                startActivity(slideIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }


    protected void loadIfNeeded() {
       // Requests once after views are ready. A successful response sets isDataLoaded and stops
       // further automatic requests.
       if (isPrepared && !isDataLoaded){
           requestHomeData();
       }
    }


    public void requestHomeData() {
        // Without a connection no request is made, and the page goes straight to the cache.
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            // The loading dialog appears only when the page is visible. It is dismissed only when
            // the network reply arrives.
            if (visibleToUser){
                // A background tab loads silently, with no dialog.
                LoadingDialog.show(getActivity());
            }

            Map<String,String> params = new HashMap<>();
            // The only request parameter is titleId, sent as a string.
            params.put("titleId", String.valueOf(titleId));
            // The cast assumes the fragment's context is an Activity.
            HttpUtil.post(ApiUrls.HOME_DATA, params,
                    new HttpCallback((Activity) context, handler, HomeDataResponse.class,65535));
        }else {
            // Offline refreshes show the last stored data, or just stop the spinner.
            loadCache();
        }

    }

    /**
     * The key joins a fixed prefix with titleId, so titleId 3 reads "home_data_cache3", the same
     * key the Handler writes after a successful load.
     */
    private void loadCache(){
        // "0" is the default when nothing is stored. It is expected to fail the JSON check and
        // fall into the no-cache branch.
        String data = cacheManager.getString("home_data_cache" + titleId,"0");
        if (JsonUtil.isValidJson(data)){
            HomeDataResponse response = JsonUtil.parseObject(data, HomeDataResponse.class);
            // The cache is delivered through the handler, so both paths update the UI on the same
            // thread.
            Message message = handler.obtainMessage(65533,response);
            // Handled under code 65533, which fills the page but leaves isDataLoaded unchanged.
            handler.sendMessage(message);
        }else {
            //没有数据缓存
            recyclerView.setRefreshing(false);
        }
    }

    //回到顶部
    public void scrollToTop(){
        // Jumps without animation to the first item, which is the banner header when slides exist.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        // Clears the image memory cache before the base class runs its own cleanup.
        ImageLoader.clearMemoryCache(context);
        super.onDestroyView();
    }

}
