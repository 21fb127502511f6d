/*
 * Shows the user's orders in five swipeable tabs under a sliding tab strip, each tab backed by an
 * OrderTabState whose list fragment displays that tab's orders. requestOrders fetches the first
 * page of orders for the status of the tab in selectedPage. The reply goes through a per-request
 * handler, which stamps the asking tab's index into arg2 and passes the message to
 * responseHandler. responseHandler then fills that tab's list, shows its empty view, or toasts the
 * error. Fetches run on every resume when a user id is present, and when a tab that is not yet
 * marked loaded is selected.
 */
package cn.galdeza.b2c.ui.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.OrderStatusHelper;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.order.OrderTabState;
import cn.galdeza.b2c.order.adapter.OrderPagerAdapter;
import cn.galdeza.b2c.struct.mylehu.order.OrderListRequest;
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */

public class OrderListActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private OrderPagerAdapter pagerAdapter;

    private List<OrderTabState> fragments;

    private TextView titleText;

    /**
     * Index of the visible tab, 0 to 4; requestOrders reads it to pick the status code, and
     * onActivityResult reads it to find the pay dialog.
     */
    private int selectedPage = 0;

    //响应
    private Handler responseHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every message, success or failure, because requestOrders shows the
            // dialog before posting.
            LoadingDialog.dismiss();

            // 65551 is the what value requestOrders hands to HttpCallback, so only order-list
            // replies are handled here.
            if (msg.what == 65551){

                // The tab that sent the request, carried in arg2.
                int page = msg.arg2;

                fragments.get(page).getListFragment().setOrderType(page);

                // arg1 of 1 marks success; otherwise obj carries the error text shown as a toast.
                if (msg.arg1 == 1){
                    if (msg.obj instanceof OrderListResponse){
                        OrderListResponse response = (OrderListResponse) msg.obj;

                        // A reply with no page info, no orders list or zero orders shows the tab's
                        // empty view instead of appending.
                        if (response != null && response.getPage() != null && response.getResponse() != null && response.getResponse().getOrders() != null && response.getResponse().getOrders().size() > 0){

                            fragments.get(page).getListFragment().updatePage(response.getPage());

                            fragments.get(page).getListFragment().appendOrders(response.getResponse().getOrders(), 0);
                        }else{

                            fragments.get(page).getListFragment().showEmptyView();
                        }

                        fragments.get(page).setLoaded(false);
                    }
                }else{
                    ToastUtils.showToast(OrderListActivity.this, (String) msg.obj);
                }
            }
        }
    };


    /**
     * 获取订单
     */
    private void requestOrders() {

        String status = OrderStatusHelper.getInstance().getStatusCode(selectedPage);

        LoadingDialog.show(this);

        // Always asks for page "1" with "10" rows for the selected tab's status.
        OrderListRequest request = new OrderListRequest(AppApplication.getUserId(), status, "1", "10");

        // Captures the tab index at request time, so a swipe before the reply arrives cannot send
        // the result to the wrong tab.
        final int page = selectedPage;
        Handler pageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                msg.arg2 = page;
                responseHandler.handleMessage(msg);
            }
        };

        HttpUtil.post(ApiUrls.ORDER_LIST_URL, request, new HttpCallback(OrderListActivity.this, pageHandler, OrderListResponse.class, 65551));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 with RESULT_OK is forwarded to the pay dialog held by the visible tab's
        // list fragment; if there is none, nothing happens.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK){

            PayDialog payDialog = fragments.get(selectedPage).getListFragment().getPayView();

            if (payDialog == null) return;

            payDialog.onPayResult(data);
        }
    }

    @Override
    public void initData() {
        titleText.setText(R.string.order_list);

        fragments = new ArrayList<>();
        // One state holder per tab; the offscreen limit of 5 and tab indices 0 to 4 depend on this
        // count.
        for (int i = 0; i < 5; i ++){
            fragments.add(i, new OrderTabState());
        }

        // The starting tab comes from the "PageSelected" extra and defaults to the first tab.
        selectedPage = getIntent().getIntExtra("PageSelected", 0);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);

        viewPager.setCurrentItem(selectedPage, true);

        // Keeps all five pages alive, so a tab's loaded list survives swiping away from it.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    public void initListeners() {
        // These views are bound here and used by initData and initPresenter, so this must run
        // before both.
        titleText = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.order_tabi_layout);
        viewPager = findViewById(R.id.order_view_pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void initPresenter() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;

                fragments.get(selectedPage).getListFragment().setOrderType(position);

                if (!fragments.get(position).isLoaded()){
                    requestOrders();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the current tab each time the screen returns to the front, but only with a valid
        // user id.
        if (AppApplication.isValidValue(AppApplication.getUserId())) {

            requestOrders();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still open from an unfinished request.
        LoadingDialog.dismiss();
    }
}
