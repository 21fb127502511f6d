/*
 * Lists the goods from one origin country, named in the launching intent, under a collapsing
 * header that shows the country image. Sort tabs and pull-to-refresh request page 1 through
 * loadGoods, and load-more requests pageNumber + 1 through loadMoreGoods. Both post their results
 * to responseHandler, whose what code picks a handler that either replaces the list or appends to
 * it. As the app bar collapses, the header image is blurred more and the title fades in. The more
 * button opens a bottom dialog whose choices go through a storage permission check via
 * EasyPermissions.
 */
package cn.galdeza.b2c.ui.globalshop.ui;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.BitmapBlur;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.RandomColorUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.shop.adapter.GoodsAdapter;
import cn.galdeza.b2c.struct.search.SearchOriginRequest;
import cn.galdeza.b2c.struct.search.SearchResponse;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.android.material.appbar.AppBarLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class GlobalShoppingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Request code linking the storage permission request to the granted, denied and
     * settings-dialog callbacks below.
     */
    private static final int ALBUM_PERMISSION = 101;

    private String countryId;
    private String countryName;

    /**
     * Intent extra keys read in initData: the country id sent with every search, the name shown as
     * title, and the header image URL.
     */
    public static String EXTRA_COUNTRY_ID = "country_id";
    public static String EXTRA_COUNTRY_NAME = "country_name";
    public static String EXTRA_COUNTRY_IMG = "country_img";

    private String countryImageUrl;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private ImageView backIcon;
    private ImageView moreIcon;

    private TextView titleView5;
    private ImageView headerImage;

    private SwipeRecyclerView goodsList;
    private TextView defaultSortTab;
    private TextView ratingSortTab;
    private TextView priceSortTab;
    private TextView salesSortTab;

    private int screenWidth;
    private int collapseHeight;
    private Bitmap headerBitmap;

    /**
     * Set by showActionDialog so each dialog button can dismiss it; cleared to null once
     * dismissed.
     */
    private Dialog actionDialog;

    //排序
    private int sortType = 0;

    //升降序
    private int sortOrder = 0;

    //页码
    private int pageNumber = 1;

    //商品数量
    private int pageSize = 10;

    /**
     * Dialog choice waiting on the storage permission: 1 take photo, 2 pick from album, 3 record
     * video, as set in onClick.
     */
    private int pendingAction;

    //-1 表示未按价格排序
    private int priceSortDirection = -1;
    private GoodsAdapter goodsAdapter;
    private ImageView priceArrow;

    //保存商品列表
    private List<SearchResponse.GoodsInfo> goodsItems;

    /**
     * Stays -1 until the first blur; when both this and the current scroll distance exceed 250,
     * the blur is already at its cap and is skipped.
     */
    private int lastScrollOffset = -1; //缓存上一次顶部纵坐标

    /**
     * Code 0xFFFF comes from loadGoods and 0xFFFE from loadMoreGoods; each case first stops its
     * own spinner, so the spinner also stops on failure.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xFFFF:
                    goodsList.setRefreshing(false);
                    handleGoodsResult(msg);
                    break;
                case 0xFFFE:
                    goodsList.setLoadingMore(false);
                    handleMoreGoodsResult(msg);
                    break;
                default:
                    break;
            }
        }
    };

    //处理获取商品结果
    private void handleGoodsResult(Message msg) {
        // arg1 of 1 means a SearchResponse is in obj; any other arg1 means obj holds a message
        // string, which is shown as a toast.
        if (msg.arg1 == 1) {
            SearchResponse response = (SearchResponse) msg.obj;
            // An empty or missing list leaves the adapter, goodsItems and pageNumber untouched, so
            // the previous results stay on screen.
            if(response != null && response.getResponse() != null
                    && response.getResponse().getGoodsListVO() != null
                    && response.getResponse().getGoodsListVO().getList() != null
                    && response.getResponse().getGoodsListVO().getList().size() > 0) {
                goodsList.setVisibility(View.VISIBLE);
                pageNumber = 1;
                // goodsItems keeps this same list object so load-more can append to it; pageNumber
                // returns to 1 because loadGoods always asks for page 1.
                goodsItems = response.getResponse().getGoodsListVO().getList();
                goodsAdapter.setData(response.getResponse().getGoodsListVO().getList());
                goodsAdapter.notifyDataSetChanged();

                // Load-more stays on until the returned page equals totalPages: page 1 of 1 turns
                // it off at once, page 1 of 4 keeps it on.
                if (response.getResponse().getGoodsListVO().getPage().equals(response.getResponse().getGoodsListVO().getTotalPages())) {
                    goodsList.disableLoadMore();
                } else {
                    goodsList.enableLoadMore();
                }
            }

        } else {
            String message = (String) msg.obj;
            ToastUtils.show(this, message);
        }
    }

    //加载更多商品
    private void handleMoreGoodsResult(Message msg) {
        // pageNumber advances only on success, so after a failed load-more the next attempt asks
        // for the same page again; pageNumber 1 requests 2, and only a successful reply moves it
        // to 2.
        if (msg.arg1 == 1) {
            pageNumber += 1;
            SearchResponse response = (SearchResponse) msg.obj;
            List<SearchResponse.GoodsInfo> items = response.getResponse().getGoodsListVO().getList();
            int length = items == null ? 0 : items.size();
            if (length > 0) {
                // Appends into the list stored by handleGoodsResult, so a successful first load
                // must have happened before a load-more reply arrives.
                goodsItems.addAll(items);
            }
            goodsAdapter.setData(goodsItems);
            goodsAdapter.notifyDataSetChanged();
            if (response.getResponse()
                    .getGoodsListVO().getPage()
                    .equals(response.getResponse().getGoodsListVO().getTotalPages())) {
                goodsList.disableLoadMore();
            } else {
                goodsList.enableLoadMore();
            }

        } else {
            String message = (String) msg.obj;
            ToastUtils.show(this, message);
        }
    }

    //获取商品列表
    private void loadGoods(boolean isRefresh) {

        // Every reload asks for page 1; once it arrives, a later load more asks for page 2.
        SearchOriginRequest searchOriginRequest = new SearchOriginRequest(countryId, sortType, sortOrder, 1, pageSize);

        // Code 0xFFFF sends the reply to handleGoodsResult, which replaces the list.
        HttpUtil.request(ApiUrls.SEARCH_BY_ORIGIN, searchOriginRequest,
                new HttpCallback(this, responseHandler, SearchResponse.class, 0xFFFF));
    }

    //加载更多 pageNum
    private void loadMoreGoods(int pageNum) {
        // pageNum is pageNumber + 1 from the load-more listener; code 0xFFFE sends the reply to
        // handleMoreGoodsResult, which appends.
        SearchOriginRequest searchOriginRequest = new SearchOriginRequest(countryId, sortType, sortOrder, pageNum, pageSize);

        HttpUtil.request(ApiUrls.SEARCH_BY_ORIGIN, searchOriginRequest,
                new HttpCallback(this, responseHandler, SearchResponse.class, 0xFFFE));
    }

    private void updatePriceArrow() {
        int drawableId = 0;
        // -1 means no price sort, 0 is set by the first price tap and 1 by the next; any other
        // value returns and keeps the current arrow.
        switch (priceSortDirection) {
            case -1:
                drawableId = R.drawable.price_arrow_default;
                break;
            case 0:
                drawableId = R.drawable.price_arrow_desc;
                break;
            case 1:
                drawableId = R.drawable.price_arrow_asc;
                break;
            default:
                return;
        }

        Drawable nav_up = ContextCompat.getDrawable(this, drawableId);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first.
        nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());

        priceSortTab.setCompoundDrawables(null, null, nav_up, null);
        priceSortTab.setCompoundDrawablePadding(10);
    }

    private void showActionDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.album_action_dialog, null);
        view.findViewById(R.id.take_photo).setOnClickListener(this);
        view.findViewById(R.id.pick_album).setOnClickListener(this);
        view.findViewById(R.id.record_video).setOnClickListener(this);
        view.findViewById(R.id.action_cancel).setOnClickListener(this);

        // Each button in this layout calls back into onClick, which dismisses the dialog through
        // this field.
        actionDialog = DialogUtils.showBottomDialog(this, view);
    }

    /**
     * EasyPermissions calls this method again once every permission for ALBUM_PERMISSION is
     * granted, so a grant from the system prompt also reaches onStoragePermitted.
     */
    @AfterPermissionGranted(ALBUM_PERMISSION)
    private void checkStoragePermission() {
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            onStoragePermitted();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.dialog_permission_camera_storage_message),
                    ALBUM_PERMISSION, perms);
        }
    }

    private void onStoragePermitted() {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Opens the settings dialog only when a storage permission was permanently denied, since
        // the system prompt can no longer appear; a plain denial does nothing.
        if (requestCode == ALBUM_PERMISSION && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.dialog_permission_persistently_deny_title)
                    .setRationale(R.string.dialog_permission_camera_storage_content)
                    .setPositiveButton(R.string.dialog_permission_deny_positive)
                    .setNegativeButton(R.string.dialog_permission_deny_negative)
                    .setRequestCode(ALBUM_PERMISSION)
                    .build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Goes ahead only when both storage permissions are in the granted list; a partial grant
        // is ignored.
        if (requestCode == ALBUM_PERMISSION && perms.size() == 2) {
            onStoragePermitted();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.head_back) {
            finish();
            return;
        } else if (id == R.id.head_more) {
            showActionDialog();
            return;
        } else if (id == R.id.filter_default) {
            // Tapping an already selected tab returns before any request; rating and sales behave
            // the same, but price toggles its direction on every tap.
            if(defaultSortTab.isSelected()){
                return;
            }
            defaultSortTab.setSelected(true);
            ratingSortTab.setSelected(false);
            priceSortTab.setSelected(false);
            priceArrow.setSelected(false);
            salesSortTab.setSelected(false);

            priceSortDirection = -1;
            // sortType codes sent with the search: 0 default, 3 rating, 2 price, 1 sales. Leaving
            // price resets only priceSortDirection; sortOrder keeps the last price value and is
            // sent with this sort too.
            sortType = 0;
        } else if (id == R.id.filter_rating) {

            if(ratingSortTab.isSelected()){
                return;
            }
            defaultSortTab.setSelected(false);
            ratingSortTab.setSelected(true);
            priceSortTab.setSelected(false);
            priceArrow.setSelected(false);
            salesSortTab.setSelected(false);

            priceSortDirection = -1;
            sortType = 3;
        } else if (id == R.id.filter_price) {

            defaultSortTab.setSelected(false);
            ratingSortTab.setSelected(false);
            priceSortTab.setSelected(true);
            priceArrow.setSelected(true);
            salesSortTab.setSelected(false);

            sortType = 2;
            // Price taps alternate: from -1 or 1 the tap gives direction 0 with sortOrder 1 and
            // the descending arrow, from 0 it gives direction 1 with sortOrder 2 and the ascending
            // arrow, so repeated taps run -1, 0, 1, 0, 1.
            if (priceSortDirection == -1 || priceSortDirection == 1) {
                priceSortDirection = 0;
                sortOrder = 1;
            } else if (priceSortDirection == 0) {
                priceSortDirection = 1;
                sortOrder = 2;
            }

        } else if (id == R.id.filter_sales) {

            if(salesSortTab.isSelected()) {
                return;
            }
            defaultSortTab.setSelected(false);
            ratingSortTab.setSelected(false);
            priceSortTab.setSelected(false);
            priceArrow.setSelected(false);
            salesSortTab.setSelected(true);

            priceSortDirection = -1;
            sortType = 1;
        } else if (id == R.id.take_photo) {
            if (actionDialog != null) {
                actionDialog.dismiss();
                actionDialog = null;
            }
            // Records which choice waits on the permission, after the dialog is dismissed and
            // cleared, then starts the check.
            pendingAction = 1;
            checkStoragePermission();
            return;
        } else if (id == R.id.pick_album) {
            if (actionDialog != null) {
                actionDialog.dismiss();
                actionDialog = null;
            }
            pendingAction = 2;
            checkStoragePermission();
            return;
        } else if (id == R.id.record_video) {
            if (actionDialog != null) {
                actionDialog.dismiss();
                actionDialog = null;
            }
            pendingAction = 3;
            checkStoragePermission();
            return;
        } else if (id == R.id.action_cancel) {
            if (actionDialog != null) {
                actionDialog.dismiss();
                actionDialog = null;
            }
            return;
        } else {
            // Any other id returns, so only the four sort branches fall through to the arrow
            // update and reload below.
            return;
        }

        // Reached only from a sort tab: the arrow follows the new priceSortDirection, then page 1
        // is requested with the new sortType and sortOrder.
        updatePriceArrow();
        loadGoods(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the system result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted rerun.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_global_shopping;
    }

    @Override
    public void initData() {
        // The extras are read before loadGoods below, because countryId goes into the search
        // request.
        countryId = getIntent().getStringExtra(EXTRA_COUNTRY_ID);
        countryName = getIntent().getStringExtra(EXTRA_COUNTRY_NAME);
        titleView5.setText(countryName);
        countryImageUrl = getIntent().getStringExtra(EXTRA_COUNTRY_IMG);
        screenWidth = RandomColorUtils.randomColor(this);
        collapseHeight = (int) getResources().getDimension(R.dimen.sliding_tab_height);

        goodsAdapter = new GoodsAdapter(this);
        goodsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goodsList.setAdapter(goodsAdapter);
        loadGoods(true);

        // The bitmap arrives asynchronously and is kept in headerBitmap; until then the offset
        // listener leaves the header image alone.
        ImageLoader.loadBitmap(countryImageUrl, this, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bm, Transition<? super Bitmap> transition) {

                headerBitmap = bm;

                headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Drawable drawable = new BitmapDrawable(headerBitmap);
                headerImage.setBackground(drawable);
            }
        });
    }

    @Override
    public void initListeners() {
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar5);
        backIcon = (ImageView) findViewById(R.id.head_back);
        moreIcon = (ImageView) findViewById(R.id.head_more);
        titleView5 = (TextView) findViewById(R.id.head_title5);
        headerImage = (ImageView) findViewById(R.id.header_image);
        goodsList = (SwipeRecyclerView) findViewById(R.id.goodsRecycler);
        defaultSortTab = (TextView) findViewById(R.id.filter_default);
        // Starts selected to match the initial sortType of 0, so the first tap on the default tab
        // is ignored.
        defaultSortTab.setSelected(true);

        ratingSortTab = (TextView) findViewById(R.id.filter_rating);
        priceSortTab = (TextView) findViewById(R.id.filter_price);
        priceArrow = (ImageView) findViewById(R.id.price_icon);
        salesSortTab = (TextView) findViewById(R.id.filter_sales);
    }

    @Override
    public void initPresenter() {

        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        defaultSortTab.setOnClickListener(this);
        ratingSortTab.setOnClickListener(this);
        priceSortTab.setOnClickListener(this);
        salesSortTab.setOnClickListener(this);

        goodsList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                goodsList.setRefreshEnabled(true);
                // A pull reloads page 1 with the current sort and order.
                loadGoods(false);
            }
        });

        goodsList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int pageNum = pageNumber + 1;
                loadMoreGoods(pageNum);
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Offset is 0 when the app bar is fully expanded and grows more negative in pixels
                // as it collapses; pull-to-refresh is enabled only while fully expanded.
                goodsList.setRefreshEnabled(offset == 0);

                if (headerBitmap == null) {
                } else {
                    // Fully expanded shows the unblurred bitmap again.
                    if (offset == 0) {
                        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Drawable drawable = new BitmapDrawable(headerBitmap);
                        headerImage.setBackground(drawable);
                    } else {
                        // Past 250 the blur is already capped, so if the previous blur was also
                        // past 250 nothing is redrawn; this return also skips the title and icon
                        // updates below, which keep the values from the earlier call.
                        if (-offset > 250 && lastScrollOffset > 250) {
                            return;
                        }

                        lastScrollOffset = -offset;

                        // Scroll distance is clamped to 10..250 and divided by 10, giving a blur
                        // radius of 1 to 25: offset -87 gives 8, -3 gives 1, -400 gives 25.
                        int offsetCom = -offset > 250 ? 250 : (-offset < 10 ? 10 : -offset);
                        Bitmap blurBitmap = BitmapBlur.blurBitmap(GlobalShoppingActivity.this, offsetCom / 10, headerBitmap);

                        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Drawable drawable = new BitmapDrawable(blurBitmap);
                        headerImage.setBackground(drawable);
                    }
                }

                // Title alpha is the scroll distance clamped to 0..255, so the black title is
                // fully opaque from 255 pixels of collapse; it is hidden while fully expanded.
                int alpha = -offset > 255 ? 255 : (-offset < 0 ? 0 : -offset);
                titleView5.setTextColor(Color.argb(alpha, 0,0,0));

                titleView5.setVisibility(offset == 0 ? View.GONE : View.VISIBLE);

                // alpha / 2 > 50 holds from alpha 102 upward, so offset -101 shows the plain icons
                // and -102 the dash icons.
                if(alpha / 2 > 50) {
                    moreIcon.setImageResource(R.drawable.more_action_dash);
                    backIcon.setImageResource(R.drawable.back_sign_dash);
                }else {
                    moreIcon.setImageResource(R.drawable.more_action);
                    backIcon.setImageResource(R.drawable.back_sign);
                }
            }
        });
    }
}
