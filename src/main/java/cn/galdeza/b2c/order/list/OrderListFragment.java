/*
 * Shows one user's orders for a single status tab as a paged list with pull-to-refresh and
 * load-more, and reacts to follow-up actions on those orders. Refresh and load-more both post an
 * order-list request whose reply comes back as a message to the shared handler. The handler then
 * updates the page info, fills or clears the shared orders list and switches between the list and
 * the empty view. The same handler, also handed to the adapter, takes the result codes of order
 * operations and of the customer-service lookup, and most successful operations end in a fresh
 * first-page request. Phoning the hotline goes through a lookup, a cache in hotLine and a
 * CALL_PHONE permission check.
 */
package cn.galdeza.b2c.order.list;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.OrderStatusHelper;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.homeUI.car.ui.ShoppingCartListActivity;
import cn.galdeza.b2c.order.adapter.OrderListAdapter2;
import cn.galdeza.b2c.struct.mylehu.order.OrderListRequest;
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;
import cn.galdeza.b2c.struct.mylehu.order.OrderOperateResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class OrderListFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Index of the status tab; requestOrders turns it into the status code sent with every list
     * request.
     */
    private int orderType = 0;
    private RelativeLayout emptyView;
    private SwipeRecyclerView recyclerView;
    /**
     * Backing list created in initData and handed to the adapter; appendOrders clears and fills it
     * in place, so this field is never replaced.
     */
    private List<OrderListResponse.Orders> orders;
    private OrderListAdapter2 adapter;
    /**
     * Paging info from the latest non-empty list reply, kept as strings; while it is null,
     * load-more sends nothing.
     */
    private OrderListResponse.Page page;
    /**
     * Hotline number cached from a successful customer-service lookup, so later calls skip the
     * request.
     */
    private String hotLine = null;
    private View rootView2;

    /**
     * EasyPermissions runs this method again by itself once request 102 for CALL_PHONE is granted,
     * so granting from the prompt leads straight to dialling.
     */
    @AfterPermissionGranted(102)
    public void callCustomerService(){
        if (EasyPermissions.hasPermissions(context,Manifest.permission.CALL_PHONE)) {
            PhoneUtils.call(getActivity(),hotLine);
        } else {
            // Without the permission nothing is dialled here; the rationale string is shown and
            // the answer returns through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.rationale_order_call_phone),102, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Returns null until initData has created the adapter.
     */
    public PayDialog getPayView(){
        if(adapter==null){
            return null;
        }
        return adapter.getPayDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_list_fragment;
    }

    @Override
    public void initData() {
        orders = new ArrayList<>();
        // handler is a field initializer, so it already exists here although it is declared
        // further down; the adapter gets it together with the orders list.
        adapter = new OrderListAdapter2(getActivity(),orders,handler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        adapter.setOrderActionListener(this);
    }

    @Override
    public void initViews(View rootView) {
        this.rootView2 = rootView;
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.order_list);
    }

    @Override
    public void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 65553 asks for page 1, and its reply replaces the whole list.
                requestOrders(65553);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 65552 asks for the page after the current one, and its reply is appended.
                requestOrders(65552);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    // 65553：刷新第一页，其他：加载下一页
    private void requestOrders(int type){
        // Both branches send the same status filter and a page size of "10"; only the page number
        // and the message code differ.
        String orderStatus = OrderStatusHelper.getInstance().getStatusCode(orderType);
        if(type==65553){
            HttpUtil.post(ApiUrls.ORDER_LIST_URL, new OrderListRequest(AppApplication.getUserId(),orderStatus,"1","10"),
                    new HttpCallback(getActivity(),handler, OrderListResponse.class,65553));
        }else {
            if(page!=null){
                // Example: curPage "2" with pageAmount "3" requests page "3"; at "3" of "3" the
                // load-more spinner is only stopped. Both strings must parse as integers or
                // parseInt throws.
                if(Integer.parseInt(page.getCurPage())<Integer.parseInt(page.getPageAmount())){
                    int curPage = Integer.parseInt(page.getCurPage());
                    curPage++;
                    HttpUtil.post(ApiUrls.ORDER_LIST_URL,new OrderListRequest(AppApplication.getUserId(),orderStatus,String.valueOf(curPage),"10"),
                            new HttpCallback(getActivity(),handler, OrderListResponse.class,65552));
                }else {
                    recyclerView.setLoadingMore(false);
                }
            }
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // 刷新结果
                case 65553:
                    // The loading dialog is only touched while the hosting activity is not
                    // finishing.
                    if(!getActivity().isFinishing()){
                        LoadingDialog.dismiss();
                    }
                    recyclerView.setRefreshing(false);
                    // Success is marked by arg1 == 1; for any other value msg.obj is read as the
                    // error text.
                    if(msg.arg1==1){
                        if (msg.obj instanceof OrderListResponse){
                            OrderListResponse res = (OrderListResponse) msg.obj;
                            if(res.getResponse()!=null
                                    && res.getResponse().getOrders()!=null
                                    && res.getResponse().getOrders().size()>0){
                                // Page info is only taken from a non-empty reply, then mode 0
                                // replaces the whole list.
                                updatePage(res.getPage());
                                appendOrders(res.getResponse().getOrders(),0);
                            }else {
                                // A missing or empty order list on refresh switches to the empty
                                // view.
                                showEmptyView();
                            }
                        }
                    }else {
                        ToastUtils.show(getActivity() , (String) msg.obj);
                    }
                    break;
                // 加载更多结果
                case 65552:
                    // The spinner is stopped before the result is checked, so it also stops on
                    // failure and on an empty page.
                    recyclerView.setLoadingMore(false);
                    if(msg.arg1==1){
                        if (msg.obj instanceof OrderListResponse){
                            OrderListResponse res = (OrderListResponse) msg.obj;
                            if(res.getResponse()!=null
                                    && res.getResponse().getOrders()!=null
                                    && res.getResponse().getOrders().size()>0){
                                updatePage(res.getPage());
                                // Mode 1 adds the new page below the orders already shown; an
                                // empty page changes nothing.
                                appendOrders(res.getResponse().getOrders(),1);
                            }
                        }
                    }else {
                        ToastUtils.show(getActivity() , (String) msg.obj);
                    }
                    break;
                // 订单操作结果
                case 65579:
                    // Each operation code is passed on unchanged so handleOperateResult can pick
                    // the follow-up for it.
                    handleOperateResult(msg,65579);
                    break;
                case 65580:
                    handleOperateResult(msg,65580);
                    break;
                case 65581:
                    handleOperateResult(msg,65581);
                    break;
                case 65582:
                    handleOperateResult(msg,65582);
                    break;
                case 65589:
                    handleOperateResult(msg,65589);
                    break;
                // 客服电话结果
                case 65604:
                    if(!getActivity().isFinishing()){
                        LoadingDialog.dismiss();
                    }
                    if(msg.arg1==1){
                        // A success reply of another type ends handling here and leaves hotLine
                        // unset.
                        if (!(msg.obj instanceof CustomerServiceResponse))
                            return;

                        CustomerServiceResponse response = (CustomerServiceResponse) msg.obj;

                        if(response != null  && response.getResponse()!=null){
                            if(!StringUtils.isEmpty(response.getResponse().getHotLine())){
                                hotLine = response.getResponse().getHotLine();
                                // With hotLine now set, requestCustomerService goes straight to
                                // the permission check and call instead of another lookup; an
                                // empty number from the server stops here.
                                requestCustomerService();
                            }
                        }
                    }else {
                        ToastUtils.show(getActivity() , (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Handles the reply to one order operation; type is the message code it arrived with.
     */
    private void handleOperateResult(Message msg, int type) {
        if(msg.arg1==1){
            if (!(msg.obj instanceof OrderOperateResponse))
                return;
            OrderOperateResponse res = (OrderOperateResponse) msg.obj;
            if(res!=null){
                switch (type){
                    case 65579:
                        // For codes 65579, 65580, 65582 and 65589 the loading dialog is not closed
                        // here; the first-page refresh that follows dismisses it when its reply
                        // arrives.
                        ToastUtils.show(getActivity(), getString(R.string.order_cancel_success));
                        requestOrders(65553);
                        break;
                    case 65580:
                        ToastUtils.show(getActivity(), getString(R.string.order_receive_success));
                        requestOrders(65553);
                        break;
                    case 65581:
                        // This branch starts no refresh, so it closes the loading dialog itself
                        // before opening the shopping cart.
                        if (!getActivity().isFinishing()) {
                            LoadingDialog.dismiss();
                        }
                        startActivity(new Intent(getActivity(), ShoppingCartListActivity.class));
                        break;
                    case 65582:
                        ToastUtils.show(getActivity(), getString(R.string.order_delete_success));
                        requestOrders(65553);
                        break;
                    case 65589:
                        ToastUtils.show(getActivity(), getString(R.string.order_after_sale_success));
                        requestOrders(65553);
                        break;
                }
            }
        }else {
            // On failure the dialog is closed and msg.obj is shown as a String.
            if(!getActivity().isFinishing()){
                LoadingDialog.dismiss();
            }
            ToastUtils.show(getActivity() , (String) msg.obj);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads anywhere: a settings dialog with request code 102 points
        // the user to the app's settings, while an ordinary denial stays silent.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(getActivity())
                    .setTitle(R.string.permission_dialog_title)
                    .setRationale(R.string.rationale_ask_again_order_call_phone)
                    .setPositiveButton(R.string.common_confirm)
                    .setNegativeButton(R.string.common_cancel)
                    .setRequestCode(102)
                    .build()
                    .show();} }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A granted call permission (102) is dialled by the @AfterPermissionGranted(102) method alone.
    }

    /**
     * Entry point for calling customer service: it dials the cached number if there is one,
     * otherwise it looks the number up behind a loading dialog, and the 65604 reply calls back in
     * here.
     */
    public void requestCustomerService() {
        if(!StringUtils.isEmpty(hotLine)){
            callCustomerService();
        }else {
            if(!getActivity().isFinishing()){
                LoadingDialog.show(getActivity());
            }
            HttpUtil.get(ApiUrls.CUSTOMER_SERVICE_URL,
                    new HttpCallback(getActivity(), handler, CustomerServiceResponse.class,65604));
        }
    }

    /**
     * Stores the reply's page and turns load-more off on the last page, on otherwise. Example:
     * curPage "3" with pageAmount "3" disables it, "1" of "3" enables it, and a null page or null
     * fields also enable it.
     */
    public void updatePage(OrderListResponse.Page page){
        this.page = page;
        if(page!=null && page.getPageAmount()!=null && this.page.getCurPage()!=null && Integer.parseInt(this.page.getCurPage())==Integer.parseInt(this.page.getPageAmount())){
            if(recyclerView!=null){
                recyclerView.disableLoadMore();
            }
        }else {
            if(recyclerView != null){
                recyclerView.enableLoadMore();
            }
        }
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
        handler.sendEmptyMessage(65606);
    }

    // MODE 为 0 时先清空列表再追加
    public void appendOrders(List<OrderListResponse.Orders> orders,int MODE){
        // Does nothing until initData has created the list.
        if(this.orders!=null){
            if(MODE==0){
                this.orders.clear();
            }
            this.orders.addAll(orders);
            if(this.orders.size()>0){
                // The list is only made visible when it is currently GONE, as after showEmptyView;
                // otherwise only the adapter is notified.
                if(emptyView != null && recyclerView!=null && recyclerView.getVisibility()==View.GONE){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                // One full notify covers both the replace and the append case.
                adapter.notifyDataSetChanged();
            }else {
                showEmptyView();
            }
        }
    }

    public void showEmptyView(){
        // Acts only while the empty view is GONE, so repeated calls leave the views as they are.
        if(emptyView != null && recyclerView!=null && emptyView.getVisibility()==View.GONE){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what drives onPermissionsDenied, onPermissionsGranted
        // and the @AfterPermissionGranted(102) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes any loading dialog still showing, for example while a request is in flight, so it
        // does not outlive the fragment's views.
        LoadingDialog.dismiss();
    }
}
