/*
 * Lists the signed-in user's after-sales orders with paging, pull-to-refresh and load-more, and
 * can dial a customer-service hotline. Every network result arrives in handler under a request
 * code: 65556 for the first page, 65553 for refresh, 65552 for the next page and 65604 for the
 * hotline lookup. handleOrderResult records the paging state and passes the orders to
 * appendOrders, which replaces or extends orderList. Phone calls go through EasyPermissions with
 * request code 102.
 */
package cn.galdeza.b2c.ui.order.returngood.ui;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.OrderStatusHelper;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.order.section.OrderSectionAdapter;
import cn.galdeza.b2c.struct.mylehu.order.OrderListRequest;
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.CustomerServiceResponse;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ReturnGoodsListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private String userId;

    /**
     * Cached after the first successful lookup, so later calls dial directly without another
     * request.
     */
    private String hotline = null; // 客服电话号码

    private List<OrderListResponse.Orders> orderList;
    /**
     * Paging state from the most recent non-empty order response. It stays null until such a
     * response sets it, and load-more requests nothing while it is null.
     */
    private OrderListResponse.Page page;
    private OrderSectionAdapter adapter;
    private SwipeRecyclerView recyclerView;
    /**
     * Tab index from the launching intent's "PageSelected" extra, defaulting to 0. It is used only
     * to pick the first page's status code.
     */
    private int selectedTab = 0;

    private RelativeLayout emptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_goods_list;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.title_sales_after);

        selectedTab = getIntent().getIntExtra("PageSelected", 0);
        userId = AppApplication.getUserId();

        orderList = new ArrayList();
        // appendOrders changes this same list object in place and then notifies the adapter built
        // here.
        adapter = new OrderSectionAdapter(this, handler, orderList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setAdapter(adapter);

        loadFirstPage();
    }

    @Override
    public void initPresenter() {
        // Pull-to-refresh and load-more both go through loadOrders, each with the request code
        // that handler later switches on.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                loadOrders(65553);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                loadOrders(65552);
            }
        });
    }

    @Override
    public void initListeners() {
        // initData uses these views, so this lookup must run first.
        emptyLayout = findViewById(R.id.sales_after_empty_rl);
        recyclerView = findViewById(R.id.rv_swipe_target);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        LoadingDialog.show(this);

        // Status code for the selected tab; the first page is requested as page "1" with 10 orders
        // per page.
        String statusParam = OrderStatusHelper.getInstance().getStatusCode(selectedTab);


        HttpUtil.post(ApiUrls.ORDER_LIST_URL,
                new OrderListRequest(userId, statusParam, "1", "10"),
                new HttpCallback(this, handler, OrderListResponse.class,
                        65556));
    }

    /**
     * 刷新或加载更多订单
     */
    private void loadOrders(int actionType) {

        // Refresh and load-more both query the status code for index 5.
        String statusParam = OrderStatusHelper.getInstance().getStatusCode(5);


        if (actionType == 65553) {
            HttpUtil.post(ApiUrls.ORDER_LIST_URL,
                    new OrderListRequest(userId, statusParam, "1", "10"),
                    new HttpCallback(this, handler, OrderListResponse.class,
                            65553));
        } else {
            // Both page fields must be decimal strings, because parseInt throws on anything else.
            if (page != null) {
                // For example, curPage "2" with pageAmount "5" requests page 3, while curPage "5"
                // disables load-more instead.
                if (Integer.parseInt(page.getCurPage()) < Integer.parseInt(page.getPageAmount())) {
                    recyclerView.setLoadingMore(true);

                    int loadPageNo = Integer.parseInt(page.getCurPage());

                    HttpUtil.post(ApiUrls.ORDER_LIST_URL,
                            new OrderListRequest(userId, statusParam, String.valueOf(loadPageNo + 1), "10"),
                            new HttpCallback(this, handler, OrderListResponse.class,
                                    65552));
                } else {
                    recyclerView.disableLoadMore();
                }
            }
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for every message, whichever request it answers.
            LoadingDialog.dismiss();
            int what = msg.what;
            switch (what) {
                case 65556:
                    // Type 1 appends and type 0 replaces. The first page appends to orderList,
                    // which is still empty when initData calls loadFirstPage.
                    handleOrderResult(msg, 1);
                    break;
                case 65553:
                    handleOrderResult(msg, 0);
                    // Load-more is turned back on after a successful refresh, which can follow a
                    // disableLoadMore caused by reaching the last page.
                    if (msg.arg1 == 1) {
                        recyclerView.enableLoadMore();
                    }
                    recyclerView.setRefreshing(false);
                    break;
                case 65552:
                    handleOrderResult(msg, 1);
                    recyclerView.setLoadingMore(false);
                    break;
                case 65604:
                    if (msg.arg1 == 1) {
                        // On success the hotline is stored and callHotline runs again, and this
                        // time it dials because hotline is set. An empty hotline does nothing.
                        if (msg.obj instanceof CustomerServiceResponse) {
                            CustomerServiceResponse response = (CustomerServiceResponse) msg.obj;
                            if (response != null && response.getResponse() != null && !StringUtils.isEmpty(response.getResponse().getHotLine())) {
                                hotline = response.getResponse().getHotLine();
                                callHotline();
                            }
                        }
                    } else {
                        ToastUtils.show(ReturnGoodsListActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * An arg1 of 1 means success, with the parsed response in obj; otherwise obj holds an error
     * string, which is toasted.
     */
    private void handleOrderResult(Message msg, int type) {
        if (msg.arg1 == 1) {
            if (msg.obj instanceof OrderListResponse) {
                OrderListResponse response = (OrderListResponse) msg.obj;
                // A missing or empty order list shows the empty layout and leaves page unchanged.
                if (response.getResponse() != null && response.getResponse().getOrders() != null
                        && response.getResponse().getOrders().size() > 0) {
                    page = response.getPage();
                    // The footer end flag is set when the current page equals the page count, e.g.
                    // curPage "3" with pageAmount "3". A null field, or curPage "2" of "3", clears
                    // it.
                    if (page != null && page.getPageAmount() != null && page.getCurPage() != null
                            && Integer.parseInt(page.getCurPage()) == Integer
                            .parseInt(page.getPageAmount())) {
                        recyclerView.setIsFoortEnd(true);
                    } else {
                        recyclerView.setIsFoortEnd(false);
                    }

                    appendOrders(response.getResponse().getOrders(), type);
                } else {
                    // 暂无订单
                    showEmptyState();
                }
            }
        } else {
            // failed
            ToastUtils.show(this, (String) msg.obj);
        }
    }

    /**
     * 补充订单数据
     */
    private void appendOrders(List<OrderListResponse.Orders> list, int type) {
        // Type 0 clears the list before adding and type 1 adds to the end; any other type leaves
        // the list as it is.
        if (orderList != null) {
            switch (type) {
                case 0:
                    orderList.clear();
                    orderList.addAll(list);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    orderList.addAll(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
            // Once the list holds orders, the empty layout is hidden and the list shown again,
            // reversing showEmptyState.
            if (orderList.size() > 0 && emptyLayout != null && recyclerView != null) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Dials the cached hotline if it is known. Otherwise it shows the loading dialog and fetches
     * the hotline, and the 65604 branch in handler calls back here once it is stored.
     */
    public void callHotline() {
        if (!StringUtils.isEmpty(hotline)) {
            callPhone();
        } else {
            LoadingDialog.show(this);
            HttpUtil.get(ApiUrls.CUSTOMER_SERVICE_URL, new HttpCallback(this, handler, CustomerServiceResponse.class, 65604));
        }
    }

    /**
     * EasyPermissions invokes this method again when request 102 is granted, so a call started
     * before permission was given goes ahead after the grant.
     */
    @AfterPermissionGranted(102)
    public void callPhone() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            PhoneUtils.call(this, hotline);
        } else {
            EasyPermissions.requestPermissions(this,
                    getResources().getString(R.string.activity_img_audio_call_phone), 102, Manifest.permission.CALL_PHONE);
        }
    }

    public void showEmptyState() {
        if ((emptyLayout != null) && (recyclerView != null)) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted(102) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog, which reuses request code 102; an
        // ordinary denial does nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.dialog_setting_permission_title)
                    .setRationale(R.string.dialog_setting_permission_content)
                    .setPositiveButton(R.string.dialog_setting_permission_setting_btn)
                    .setNegativeButton(R.string.dialog_setting_permission_cancel_btn)
                    .setRequestCode(102)
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A granted call permission (102) is dialled by the @AfterPermissionGranted(102) method alone.
    }
}
