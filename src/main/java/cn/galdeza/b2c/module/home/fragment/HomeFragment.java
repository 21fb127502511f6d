/*
 * Shows a home screen: a header with search, scan and message entries above a tabbed pager whose
 * tabs come from the home index request. Each HTTP request is sent through HttpUtil with an
 * HttpCallback that posts the reply to messageHandler under its own message code. The handler
 * builds the pager, caches the reply in preferences, and falls back to that cache when offline or
 * when the request fails. A connectivity receiver, registered in onResume and removed in onPause,
 * toggles the offline tip. initViews must run before initListeners and initData, because both use
 * the bound views and prefs.
 */
package cn.galdeza.b2c.module.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.JsonUtil;
import cn.galdeza.b2c.common.utils.NetworkUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StatusBarUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.home.tabs.HomeTabAdapter;
import cn.galdeza.b2c.home2.HomeFragment2;
import cn.galdeza.b2c.page.main.tab.HomeListFragment;
import cn.galdeza.b2c.struct.homepage.GoodsByScanRequest;
import cn.galdeza.b2c.struct.homepage.GoodsByScanResponse;
import cn.galdeza.b2c.struct.homepage.HomeIndexResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoRequest;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;
import cn.galdeza.b2c.struct.search.SearchHotResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.notification.ui.NotificationActivity;
import cn.galdeza.b2c.ui.scancode.AiActivity;
import cn.galdeza.b2c.ui.search.ui.SearchActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Set only by a successful network reply (code 65535). onPageSelected reads it to pick each
     * page's header background; the cached path never assigns it.
     */
    private List<HomeIndexResponse.HomeIndexInfo> homeInfoList;
    /**
     * Assigned in initViews. It holds the JSON cache under "home_title_cache", which the success
     * path writes and loadCachedHome reads.
     */
    private PreferenceHelper prefs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_layout;
    }

    /**
     * Stays null until a home index reply or the cache supplies a list; onClick on the scan icon
     * asks it for the current page.
     */
    private HomeTabAdapter bannerAdapter;

    private LinearLayout headerLayout;
    private SlidingTabLayout tabLayout;
    private RelativeLayout emptyLayout;
    private ViewPager viewPager;
    private TextView searchText;
    private LinearLayout scanLayout;
    private RelativeLayout messageLayout;
    private ImageView statusIcon;
    private ImageView scanIcon;
    private TextView emptyText, retryButton;
    private LinearLayout networkTipLayout;

    /**
     * Ten tab colors indexed by header opacity: index 9 is used for a nearly transparent header
     * and index 0 for a fully opaque one.
     */
    private final int[] colorIds = new int[]{
            R.color.home_title_color_0, R.color.home_title_color_1, R.color.home_title_color_2, R.color.home_title_color_3,
            R.color.home_title_color_4, R.color.home_title_color_5, R.color.home_title_color_6, R.color.home_title_color_7,
            R.color.home_title_color_8, R.color.home_title_color_9};

    /**
     * Remembers which status bar mode updateTitleAlpha last applied, so the bar and icon change
     * only when alpha crosses 120, not on every scroll step.
     */
    private boolean isLightStatus = true;

    /**
     * Each HttpCallback is created with one of these message codes as what. arg1 == 1 marks
     * success with the parsed response in obj; for the scan reply, failure puts the error text in
     * obj. The no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取首页banner标题数据
                case 65535:
                    // Dismissed before any branch, so the spinner shown by loadHomeData closes on
                    // both success and failure.
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        HomeIndexResponse response = (HomeIndexResponse) msg.obj;
                        homeInfoList = response.getResponse();
                        // A null or empty list, or a detached view, skips the adapter but still
                        // falls through to show the pager. For example, a list of 3 entries gives
                        // 3 tabs and the first entry's background.
                        if ((homeInfoList == null ? 0 : homeInfoList.size()) > 0 && getView() != null) {
                            // The first tab's background loads asynchronously. Later pages get
                            // theirs from onPageSelected, which reads the same list.
                            ImageLoader.loadBitmap(homeInfoList.get(0).backImage, context, new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    headerLayout.setBackground(drawable);
                                }
                            });
                            bannerAdapter = new HomeTabAdapter(getChildFragmentManager(), homeInfoList, HomeFragment.this);
                            viewPager.setAdapter(bannerAdapter);
                            tabLayout.setViewPager(viewPager);
                            // 缓存response
                            prefs.putString("home_title_cache", JsonUtil.toJsonString(response));
                        }
                        // Runs even when the list was empty, and undoes any empty view that
                        // loadCachedHome showed earlier.
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        // On failure, true leaves the offline tip as it is and shows either the
                        // cached tabs or the retry view.
                        loadCachedHome(true);
                    }
                    break;

                // 获取首页banner标题缓存数据
                case 65533:
                    // This local list shadows the field, so homeInfoList keeps its previous value.
                    // No header background is loaded for cached tabs, and onPageSelected finds no
                    // entries unless a network reply came earlier.
                    List<HomeIndexResponse.HomeIndexInfo> homeInfoList = ((HomeIndexResponse) msg.obj).getResponse();
                    // The adapter is built only when getView() is non-null. Otherwise the cached titles
                    // are dropped without a message.
                    if (getView() != null) {
                        bannerAdapter = new HomeTabAdapter(getChildFragmentManager(), homeInfoList, HomeFragment.this);
                        viewPager.setAdapter(bannerAdapter);
                        tabLayout.setViewPager(viewPager);
                    }
                    break;
                // Reply to queryGoodsByScan. Success opens the detail page with the returned goods
                // item id; anything else shows obj as a toast string.
                case 65600:
                    if (msg.arg1 == 1) {
                        GoodsByScanResponse response = (GoodsByScanResponse) msg.obj;
                        Intent intent = new Intent(context, CommodityDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsItemId", response.getResponse().getGoodItemId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, (String) msg.obj);
                    }
                    break;
                // 获取搜索热词
                case 65564:
                    // Only the first keyword is shown in the search box; a null or empty keyword
                    // list leaves the text unchanged.
                    if (msg.arg1 == 1) {
                        SearchHotResponse response = (SearchHotResponse) msg.obj;
                        List<SearchHotResponse.SearchHotInfo> array = response.getResponse().getKeywordList();
                        int count = array == null ? 0 : array.size();

                        if (count > 0) {
                            searchText.setText(array.get(0).getKeyword());
                        }
                    }
                    break;
                // Reply to loadUserInfo. The phone is saved only when the response, its body, the
                // user object and the phone are all non-null; otherwise the stored phone is left
                // alone.
                case 65653:
                    if (msg.arg1 == 1) {
                        UserInfoResponse response = (UserInfoResponse) msg.obj;

                        if (null != response && null != response.getResponse()
                                && null != response.getResponse().getUserVO()
                                && null != response.getResponse().getUserVO().getPhone()) {
                            AppApplication.savePhone(response.getResponse().getUserVO().getPhone());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows the offline tip whenever a connectivity or Wi-Fi broadcast finds no network, and hides
     * it again once one is connected.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkConnected(context)) {

                networkTipLayout.setVisibility(View.GONE);
            } else {

                networkTipLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The receiver is registered on every resume and unregistered in onPause, so each registration
     * is paired with one removal. User info is refetched each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);

        // 获取用户信息
        loadUserInfo();
    }

    /**
     * The annotation makes EasyPermissions call this method again once request 101 is granted,
     * which is why onPermissionsGranted can stay empty. Request code 200 is the one
     * onActivityResult checks for the scan result.
     */
    @AfterPermissionGranted(101)
    private void requestCameraPermission() {
        if (EasyPermissions.hasPermissions(context, android.Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent(context, AiActivity.class), 200);
        } else {
            EasyPermissions.requestPermissions(this, context.getString(R.string.camera_permission_rationale),
                    101, android.Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only a permanent denial opens the settings dialog; an ordinary denial does nothing, and the
     * next tap on scan asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_dialog_title)
                    .setRationale(R.string.camera_permission_denied)
                    .setPositiveButton(R.string.common_confirm)
                    .setNegativeButton(R.string.common_cancel)
                    .setRequestCode(101).build().show();
        }
    }

    /**
     * The user id and the scanned code are posted together; the reply arrives at messageHandler as
     * code 65600.
     */
    private void queryGoodsByScan(String code) {
        GoodsByScanRequest request = new GoodsByScanRequest(
                AppApplication.getUserId(), code);
        HttpUtil.post(ApiUrls.GOODS_BY_SCAN, request, new HttpCallback(
                (Activity) context, messageHandler, GoodsByScanResponse.class,
                65600));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (requestCode == 200 && data != null) {
            Bundle bundle = data.getExtras();

            if (bundle == null) {
                return;
            }

            // Only result_type 1 carries a code string to look up; any other type is ignored
            // without feedback.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");

                queryGoodsByScan(result);
            }
        }
    }

    /**
     * 如果已缓存首页列表，则加载缓存，否则提示无缓存数据
     *
     */
    private void loadCachedHome(boolean show) {
        // false is passed by the offline path, which shows the tip. true comes from a failed
        // request, where the tip is left unchanged.
        if (!show) {
            networkTipLayout.setVisibility(View.VISIBLE);
        }
        // The default is returned when nothing was cached. Only text that isValidJson accepts is
        // parsed; anything else leads to the empty view.
        String cache = prefs.getString("home_title_cache", "0");
        if (JsonUtil.isValidJson(cache)) {
            HomeIndexResponse response = JsonUtil.parseObject(cache, HomeIndexResponse.class);
            // The parsed cache goes through the handler, where code 65533 builds the adapter on
            // the same path as live data.
            Message msg = messageHandler.obtainMessage(65533, response);
            messageHandler.sendMessage(msg);
        } else {
            // With no usable cache, the pager is hidden and the retry view is shown; retry_button
            // calls loadHomeData again.
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_failed_retry);
            retryButton.setVisibility(View.VISIBLE);

            ToastUtils.showToastRes(context, R.string.network_unavailable);
        }
    }

    /**
     * One listener serves every clickable view registered in initListeners and picks the action by
     * view id. img_back is handled here but is not registered in initListeners.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.tv_search:
                intent.setClass(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_scan_icon:
                // The icon scrolls the current page to its top. Only the two known page types
                // react; any other page type is ignored.
                Object currentFragment = bannerAdapter.getCurrentFragment();
                if (currentFragment instanceof HomeFragment2) {
                    ((HomeFragment2) currentFragment).scrollToTop();
                } else if (currentFragment instanceof HomeListFragment) {
                    ((HomeListFragment) currentFragment).backToTop();
                }
                break;
            case R.id.ll_qr_code:
                requestCameraPermission();
                break;
            case R.id.rlayout_message:
                intent.setClass(context, NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.retry_button:
                loadHomeData();
                break;
        }
    }

    @Override
    public void initData() {
        // Starts the first load. The views and prefs from initViews must already be bound.
        loadHomeData();
    }

    @Override
    public void initViews(View v) {
        headerLayout = (LinearLayout) v.findViewById(R.id.ll_head);
        tabLayout = (SlidingTabLayout) v.findViewById(R.id.tab_layout);
        networkTipLayout = v.findViewById(R.id.ll_no_network);
        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        emptyLayout = v.findViewById(R.id.rlayout_empty);
        emptyText = v.findViewById(R.id.tv_empty_text);
        retryButton = v.findViewById(R.id.retry_button);

        scanIcon = v.findViewById(R.id.iv_scan_icon);
        searchText = v.findViewById(R.id.tv_search);
        scanLayout = v.findViewById(R.id.ll_qr_code);
        messageLayout = v.findViewById(R.id.rlayout_message);
        statusIcon = v.findViewById(R.id.iv_status_icon);

        // prefs is set here, so every path that reads or writes the cache depends on initViews
        // having run.
        prefs = PreferenceHelper.getInstance(context);
    }

    @Override
    public void initListeners() {
        searchText.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // Only page selection matters here; the scroll callbacks are required by the interface and
        // left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check covers a list shorter than the tab count and a null list. For
                // example, after a cache-only load the header background does not change.
                if (homeInfoList != null && homeInfoList.size() > position) {
                    ImageLoader.loadBitmap(homeInfoList.get(position).backImage, context, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            headerLayout.setBackground(drawable);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // The reply is handled under code 65653, which only stores the phone number.
        UserInfoRequest request = new UserInfoRequest(AppApplication.getUserId());
        HttpUtil.post(ApiUrls.USER_INFO, request, new HttpCallback((Activity) context,
                messageHandler, UserInfoResponse.class, 65653));
    }

    /**
     * 获取首页数据
     */
    public void loadHomeData() {
        // When connected, the tip is hidden and a spinner shown, which the 65535 branch dismisses.
        // When offline, loadCachedHome(false) shows the tip and the cached tabs or the retry view.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            networkTipLayout.setVisibility(View.GONE);
            LoadingDialog.show(context);
            HttpUtil.get(ApiUrls.HOME_INDEX, new HttpCallback((Activity) context, messageHandler,
                    HomeIndexResponse.class, 65535));
        } else {
            loadCachedHome(false);
        }
    }

    /**
     * 修改TitleView的显示
     * 0-255 透明~不透明
     */

    public void updateTitleAlpha(int alpha) {

        // Skips work when the header is already fully transparent and zero is requested again, so
        // repeated scroll callbacks at the top do nothing.
        if (headerLayout.getBackground().getAlpha() <= 0 && alpha == 0) {
            return;
        }
        // The alpha is set on the header's current background drawable, which is the one last
        // assigned from a loaded image.
        headerLayout.getBackground().setAlpha(alpha);
        // Crossing upward past 120 switches to the white icon with setLightStatus(false); falling
        // to 120 or below switches to the black icon with setLightStatus(true). For example, 130
        // while the flag is false flips it once.
        if (alpha > 120 && !isLightStatus) {
            isLightStatus = true;
            StatusBarUtils.setLightStatus(getActivity(), false);
            statusIcon.setImageResource(R.drawable.icon_notifications_white);
        } else if (alpha <= 120 && isLightStatus) {
            isLightStatus = false;
            StatusBarUtils.setLightStatus(getActivity(), true);
            statusIcon.setImageResource(R.drawable.icon_notifications_black);
        }

        // Alpha maps to colors in steps of about 20: 25 gives colorIds[9], 100 gives colorIds[6],
        // 140 gives colorIds[5], 240 gives colorIds[0]. Values above 255 match no branch and leave
        // the colors unchanged.
        if (alpha <= 30) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[9]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[9]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[9]));
        } else if (alpha <= 50) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[8]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[8]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[8]));
        } else if (alpha <= 70) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[7]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[7]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[7]));
        } else if (alpha <= 90) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[6]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[6]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[6]));
        } else if (alpha <= 110) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[6]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[6]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[6]));
        } else if (alpha <= 130) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[5]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[5]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[5]));
        } else if (alpha <= 150) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[5]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[5]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[5]));
        } else if (alpha <= 170) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[4]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[4]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[4]));
        } else if (alpha <= 190) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[3]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[3]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[3]));
        } else if (alpha <= 210) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[2]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[2]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[2]));
        } else if (alpha <= 230) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[1]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[1]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[1]));
        } else if (alpha <= 255) {
            tabLayout.setTextSelectColor(ContextCompat.getColor(context,
                    colorIds[0]));
            tabLayout.setTextUnselectColor(ContextCompat.getColor(context,
                    colorIds[0]));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context,
                    colorIds[0]));
        }
    }

    /**
     * 设置图标是否显示
     */
    public void setScanIconVisible(boolean show) {
        // GONE removes the icon from layout, so neighboring views in the header can take its
        // space.
        scanIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions. It then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver that onResume registered. Skipping this would leave it registered
        // after pause, and the next resume would register it a second time.
        getActivity().unregisterReceiver(networkReceiver);
    }
}
