/*
 * Shows one order's details and lets the user act on it according to its status. The order number
 * arrives in the launching intent; each resume posts a details request, and the reply comes back
 * to the handler, which stores it in orderInfo and calls bindOrderData to fill the views and set
 * both action buttons. Both buttons share one click listener that chooses an action from the pair
 * of button and status tag. Most actions ask for confirmation, post a state change or similar
 * request, and return to the same handler. handleOperateResult then reloads the details, opens the
 * cart or leaves the screen. The customer service number is fetched once and cached, then dialled
 * through a runtime permission check.
 */
package cn.galdeza.b2c.ui.order.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.KeyboardUtils;
import cn.galdeza.b2c.common.utils.OrderStatusHelper;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.homeUI.car.ui.ShoppingCartListActivity;
import cn.galdeza.b2c.order.adapter.OrderDetailsAdapter;
import cn.galdeza.b2c.struct.mylehu.evaluate.EvaluateRequest;
import cn.galdeza.b2c.struct.mylehu.order.AgainBuyRequest;
import cn.galdeza.b2c.struct.mylehu.order.ChangeOrderStateRequest;
import cn.galdeza.b2c.struct.mylehu.order.DeleteOrderRequest;
import cn.galdeza.b2c.struct.mylehu.order.OrderDetailsRequest;
import cn.galdeza.b2c.struct.mylehu.order.OrderDetailsResponse;
import cn.galdeza.b2c.struct.mylehu.order.OrderOperateResponse;
import cn.galdeza.b2c.struct.mylehu.userinfo.CustomerServiceResponse;
import cn.galdeza.b2c.ui.logistics.ui.LogisticsInformationActivity;
import cn.galdeza.b2c.ui.orderevaluate.ui.EvaluateActivity;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * View references. They are null until initListeners looks them up, so every method that
     * touches them depends on that lookup having run.
     */
    private RecyclerView recyclerView;
    private TextView titleView7;
    private TextView statusView;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView addressView;
    private TextView logisticsView;
    private TextView storeNameView;
    private TextView totalGoodsPriceView;
    private TextView lhAmountView;
    private TextView cardAmountView;
    private TextView storeTicketAmountView;
    private TextView promotionAmountView;
    private TextView deductionAmountView;
    private TextView discountAmountView;
    private TextView logisticsFareView;
    private TextView totalPriceView;
    private TextView invoiceTitleView;
    private TextView buyMessageView;
    private TextView orderCodeView;
    private TextView copyOrderCodeView;
    private TextView shopNameView;
    private TextView createTimeView;
    private TextView payAmountView;
    /**
     * Both buttons get their text and visibility from OrderStatusHelper, and their tag holds the
     * order status string the click listener dispatches on.
     */
    private Button primaryButton;
    private Button secondaryButton;
    private LinearLayout logisticsLayout;
    private LinearLayout invoiceLayout;
    private RelativeLayout invoiceTitleLayout;
    private RelativeLayout buyMessageLayout;

    /**
     * Read from the "order_details_key" extra and sent only in details requests; state-change,
     * delete and buy-again requests use orderInfo's order code instead.
     */
    private String orderNumber;//订单号
    /**
     * Null until the first successful details reply. Each later reply replaces it.
     */
    private OrderDetailsResponse.Orders orderInfo;//订单详情
    /**
     * This is the same list instance the adapter was built with, so it is filled in place rather
     * than reassigned. Reassigning it would leave the adapter showing a stale list.
     */
    private List<OrderDetailsResponse.OrderDetails> orderDetailList;//订单里面的商品列表
    private OrderDetailsAdapter orderDetailAdapter;//订单详情列表适配器
    /**
     * Cached customer service number: null until the first successful fetch, then reused for every
     * later call from this screen.
     */
    private String hotLine = null;

    /**
     * Only set when the pay branch runs. It is kept so onActivityResult can hand it the payment
     * result.
     */
    private PayDialog payDialog;

    /**
     * Formats the epoch-millisecond creation time to minute precision in the device's default time
     * zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Created on the main thread with the no-argument Handler constructor, so it uses the main
     * looper and may update views directly. Each reply arrives with what set to the code given to
     * HttpCallback. An arg1 of 1 is handled as success with the parsed response in obj. Any other
     * arg1 is handled as failure, and obj is cast to String as the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Loading is dismissed first so it closes on success and on failure alike.
                case 65558: {//订单详情
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        Object object = msg.obj;
                        // A success whose payload is not the expected type, or lacks an order,
                        // returns quietly and leaves the previous data on screen.
                        if (object instanceof OrderDetailsResponse) {
                            OrderDetailsResponse orderDetails = (OrderDetailsResponse) object;
                            if (orderDetails.getResponse() != null
                                    && orderDetails.getResponse().getOrder() != null) {
                                orderInfo = orderDetails.getResponse().getOrder();
                                bindOrderData();
                                return;
                            }
                        }
                        return;
                    }
                    ToastUtils.showToast(OrderDetailsActivity.this, (String) msg.obj);
                    break;
                }
                case 65579: {//取消订单
                    // The operation replies from codes 65579 to 65589 all go through
                    // handleOperateResult, which receives the same code as its type.
                    handleOperateResult(msg, 65579);
                    break;
                }
                case 65580: {//确认收货
                    handleOperateResult(msg, 65580);
                    break;
                }
                case 65581: {//再次购买
                    handleOperateResult(msg, 65581);
                    break;
                }
                case 65582: {//删除订单
                    handleOperateResult(msg, 65582);
                    break;
                }
                case 65589: {//申请售后
                    handleOperateResult(msg, 65589);
                    break;
                }
                case 65604: {//  获取客服电话
                    // If the reply is successful but carries no usable number, the method returns
                    // without dialling or showing a message, and hotLine stays null.
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof CustomerServiceResponse) {
                            CustomerServiceResponse response = (CustomerServiceResponse) (msg.obj);
                            if (null != response &&
                                    null != response.getResponse() &&
                                    !StringUtils.isEmpty(response.getResponse().getHotLine())) {
                                // The number is cached before the call back into
                                // fetchHotLineAndCall, so that call goes straight to dialling
                                // instead of fetching again. Because the reply re-enters only when
                                // the number is non-empty, a blank reply cannot start a loop.
                                hotLine = response.getResponse().getHotLine();
                                fetchHotLineAndCall();
                                return;
                            }
                        }
                        return;
                    }
                    ToastUtils.showToast(OrderDetailsActivity.this, (String) msg.obj);
                    break;
                }
            }
        }
    };

    /**
     * Unlike refreshOrderDetails, this does not show the loading dialog. It is used after an
     * operation has already shown one, and the 65558 reply then dismisses it.
     */
    private void loadOrderDetails() {
        HttpUtil.post(ApiUrls.ORDER_DETAILS, new OrderDetailsRequest(orderNumber),
                new HttpCallback(this, handler, OrderDetailsResponse.class, 65558));
    }

    /**
     * On success, confirm receipt (65580) and after-sale (65589) reload the details. Cancel
     * (65579) and delete (65582) leave the screen, and buy again (65581) opens the cart. Only the
     * buy-again and failure paths dismiss loading here; the reloads rely on the 65558 reply, and
     * the leaving paths rely on onDestroy.
     */
    private void handleOperateResult(Message msg, int type) {
        if (msg.arg1 == 1) {
            Object object = msg.obj;
            if (object instanceof OrderOperateResponse) {
                OrderOperateResponse orderDetails = (OrderOperateResponse) object;
                if (null != orderDetails) {
                    int tipResId = 0;
                    switch (type) {
                        // Buy again shows no toast. It dismisses loading itself because no further
                        // request follows to do it.
                        case 65581:
                            LoadingDialog.dismiss();
                            Intent intent = new Intent(OrderDetailsActivity.this, ShoppingCartListActivity.class);
                            startActivity(intent);
                            break;
                        case 65580:
                            tipResId = R.string.label_operate_receive_success;
                            ToastUtils.showToast(OrderDetailsActivity.this, getString(tipResId));
                            loadOrderDetails();
                            break;
                        case 65589:
                            tipResId = R.string.label_operate_after_sale_success;
                            ToastUtils.showToast(OrderDetailsActivity.this, getString(tipResId));
                            loadOrderDetails();
                            break;
                        case 65579:
                            tipResId = R.string.label_operate_success;
                            ToastUtils.showToast(OrderDetailsActivity.this, getString(tipResId));
                            // After cancelling or deleting, the screen is left instead of
                            // reloaded. In both cases onDestroy closes the loading dialog.
                            onBackPressed();
                            break;
                        case 65582:
                            tipResId = R.string.label_operate_delete_success;
                            ToastUtils.showToast(OrderDetailsActivity.this, getString(tipResId));
                            onBackPressed();
                            break;
                    }
                }
            }
        } else {
            // On failure every operation dismisses loading and shows the server's message string.
            LoadingDialog.dismiss();
            ToastUtils.showToast(this, (String) msg.obj);
        }
    }

    /**
     * 刷新订单数据
     */
    private void refreshOrderDetails() {
        // Used on every resume. It shows the loading dialog, which the 65558 branch of the handler
        // then dismisses.
        LoadingDialog.show(this);

        HttpUtil.post(ApiUrls.ORDER_DETAILS, new OrderDetailsRequest(orderNumber),
                new HttpCallback(this, handler, OrderDetailsResponse.class, 65558));
    }

    /**
     * With a cached number it dials at once. Otherwise it shows loading and issues a GET whose
     * 65604 reply stores the number and calls this method again.
     */
    private void fetchHotLineAndCall() {
        if (!StringUtils.isEmpty(hotLine)) {
            callHotLine();
        } else {
            LoadingDialog.show(this);
            HttpUtil.get(ApiUrls.CUSTOMER_SERVICE,
                    new HttpCallback(this, handler, CustomerServiceResponse.class, 65604));
        }
    }

    /**
     * Dispatches on the status tag combined with which button was pressed, so one status can mean
     * different actions on the two buttons. Before the first bind the tags are null, no branch
     * matches, and clicks do nothing.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // Cancel is confirmed in a dialog, then sends state "7" with reply code 65579.
            if ("1".equals(tag) && v == primaryButton) {//取消订单
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(OrderDetailsActivity.this);
                builder.setMessage(R.string.msg_modify_order_state_cancel);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        // Loading is shown before this check, and the request is only sent when an
                        // order code is known.
                        if (null != orderInfo && null != orderInfo.getOrderCode()) {
                            HttpUtil.post(ApiUrls.ORDER_MODIFY_STATE,
                                    new ChangeOrderStateRequest(orderInfo.getOrderCode(), "7"),
                                    new HttpCallback(OrderDetailsActivity.this, handler, OrderOperateResponse.class, 65579));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else if ("1".equals(tag) && v == secondaryButton) {//去付款
                // The pay dialog gets TYPE 3 plus the order code, amounts and goods source. The
                // price and tax strings must parse as doubles and the goods source as an int,
                // because they are parsed directly.
                if (orderInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 3);
                    bundle.putString("orderCode", orderInfo.getOrderCode());//订单号
                    bundle.putDouble("totalPrice", Double.parseDouble(orderInfo.getTotalPrice()));//付款金额
                    bundle.putDouble("totalTax", Double.parseDouble(orderInfo.getTotalTaxPrice()));
                    bundle.putInt("goodsSource", Integer.parseInt(orderInfo.getGoodsSource()));//商品来源
                    payDialog = new PayDialog(OrderDetailsActivity.this, bundle);
                }
            } else if (("2".equals(tag) && v == secondaryButton)
                    || ("3".equals(tag) && v == secondaryButton)) { //联系卖家
                fetchHotLineAndCall();
            } else if ("4".equals(tag) && v == primaryButton) {//查看物流
                Intent intent = new Intent(OrderDetailsActivity.this, LogisticsInformationActivity.class);
                // When either the company or the tracking number is empty, both extras are sent as
                // empty strings rather than as only the one that is present.
                String company = "";
                String number = "";
                if (StringUtils.isEmpty(orderInfo.getCompanyNo()) || StringUtils.isEmpty(orderInfo.getLogisticsNumber())) {
                    intent.putExtra("company", company);
                    intent.putExtra("number", number);
                } else {
                    // The company code is lowercased before it is passed on. The tracking number
                    // is passed unchanged.
                    company = orderInfo.getCompanyNo().toLowerCase();
                    number = orderInfo.getLogisticsNumber();
                    intent.putExtra("company", company);
                    intent.putExtra("number", number);
                }
                // For goods source "4" the order code and the int 4 are also passed. Here the
                // source is compared as a string, while the pay branch parses it as an int.
                if (orderInfo.getGoodsSource().equals("4")) {
                    intent.putExtra("orderCode", orderInfo.getOrderCode());
                    intent.putExtra("goodsSource", 4);
                }
                startActivity(intent);
            } else if ("4".equals(tag) && v == secondaryButton) {//确认收货
                // Confirm receipt sends state "5" with reply code 65580. On success
                // handleOperateResult reloads the details, so the buttons change to match the new
                // status.
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(OrderDetailsActivity.this);
                builder.setMessage(R.string.msg_order_state_receive);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (null != orderInfo && null != orderInfo.getOrderCode()) {
                            HttpUtil.post(ApiUrls.ORDER_MODIFY_STATE,
                                    new ChangeOrderStateRequest(orderInfo.getOrderCode(), "5"),
                                    new HttpCallback(OrderDetailsActivity.this, handler, OrderOperateResponse.class, 65580));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else if ("5".equals(tag) && v == primaryButton) {//去评价
                // Builds one evaluation entry per order line, copying its image, goods item id and
                // order detail id, and passes it with the store and order ids to the evaluation
                // screen.
                if (orderInfo != null && orderInfo.getOrderDetails() != null) {
                    EvaluateRequest evaluateInfo = new EvaluateRequest();
                    evaluateInfo.setStoreId(orderInfo.getStoreId());
                    evaluateInfo.setOrderId(orderInfo.getOrderId());
                    List<EvaluateRequest.EvaluateList> evaluateList = new ArrayList<>();
                    List<OrderDetailsResponse.OrderDetails> orderDetails = orderInfo.getOrderDetails();
                    int size = orderDetails.size();
                    for (int i = 0; i < size; i++) {
                        EvaluateRequest.EvaluateList itemInfo = new EvaluateRequest.EvaluateList();
                        itemInfo.setGoodsImg(orderDetails.get(i).getImg());
                        itemInfo.setGoodsItemId(orderDetails.get(i).getGoodsItemId());
                        itemInfo.setOrderDetailId(orderDetails.get(i).getOrderDetailId());
                        evaluateList.add(itemInfo);
                    }
                    evaluateInfo.setOrderDetail(evaluateList);
                    Intent intent = new Intent(OrderDetailsActivity.this, EvaluateActivity.class);
                    intent.putExtra("orderInfo", evaluateInfo);
                    startActivity(intent);
                }
            } else if ("5".equals(tag) && v == secondaryButton) {//申请售后
                // After-sale sends state "11" with code 65589. The same request is also reached
                // from the primary button under status "6" below.
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(OrderDetailsActivity.this);
                builder.setMessage(R.string.msg_order_state_after_sale);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (null != orderInfo && null != orderInfo.getOrderCode()) {
                            HttpUtil.post(ApiUrls.ORDER_MODIFY_STATE,
                                    new ChangeOrderStateRequest(orderInfo.getOrderCode(), "11"),
                                    new HttpCallback(OrderDetailsActivity.this, handler, OrderOperateResponse.class, 65589));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else if ("6".equals(tag) && v == primaryButton) {//申请售后
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(OrderDetailsActivity.this);
                builder.setMessage(R.string.msg_order_state_after_sale);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (null != orderInfo && null != orderInfo.getOrderCode()) {
                            HttpUtil.post(ApiUrls.ORDER_MODIFY_STATE,
                                    new ChangeOrderStateRequest(orderInfo.getOrderCode(), "11"),
                                    new HttpCallback(OrderDetailsActivity.this, handler, OrderOperateResponse.class, 65589));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else if ("6".equals(tag) && v == secondaryButton) {//再次购买
                // Buy again posts the order code to AGAIN_BUY with code 65581. On success the cart
                // screen opens.
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(OrderDetailsActivity.this);
                builder.setMessage(R.string.msg_order_state_buy_again);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (null != orderInfo && null != orderInfo.getOrderCode()) {
                            HttpUtil.post(ApiUrls.AGAIN_BUY, new AgainBuyRequest(orderInfo.getOrderCode()),
                                    new HttpCallback(OrderDetailsActivity.this, handler, OrderOperateResponse.class, 65581));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else if ("7".equals(tag) && v == secondaryButton) {//删除订单
                // Delete posts the order code with "1" to DELETE_ORDER with code 65582. On success
                // the screen is left.
                final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(OrderDetailsActivity.this);
                builder.setMessage(R.string.msg_order_state_delete);
                builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LoadingDialog.show(OrderDetailsActivity.this);
                        if (null != orderInfo && null != orderInfo.getOrderCode()) {
                            HttpUtil.post(ApiUrls.DELETE_ORDER,
                                    new DeleteOrderRequest(orderInfo.getOrderCode(), "1"),
                                    new HttpCallback(OrderDetailsActivity.this, handler, OrderOperateResponse.class, 65582));
                        }
                    }
                });
                builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else if (("11".equals(tag) && v == secondaryButton)
                    || ("40".equals(tag) && v == secondaryButton)
                    || ("41".equals(tag) && v == secondaryButton)
                    || ("51".equals(tag) && v == secondaryButton)) { //联系卖家
                fetchHotLineAndCall();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Closes any loading dialog left up by a request still pending, including the one shown
        // before a cancel or delete that then leaves the screen.
        super.onDestroy();
        LoadingDialog.dismiss();
    }

    /**
     * 拨打电话
     */
    @AfterPermissionGranted(102)
    public void callHotLine() {
        // With CALL_PHONE already granted it dials the cached number. Otherwise it asks with
        // request code 102, and EasyPermissions calls this annotated method again once the
        // permission is granted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            PhoneUtils.callPhone(this, hotLine);
        } else {
            EasyPermissions.requestPermissions(this,
                    getResources().getString(R.string.msg_rationale_call_phone),
                    102, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * 绑定订单数据
     */
    private void bindOrderData() {
        // Fills every section from orderInfo, then sets the buttons for the status. It assumes
        // orderInfo is non-null and that getStatus and getCreateTime are non-null, since both are
        // dereferenced below.
        String orderStatus = orderInfo.getStatus();
        if (!StringUtils.isEmpty(orderStatus)) {
            statusView.setText(OrderStatusHelper.getInstance().getStatusText(orderStatus));
        }

        // The shipping row is shown only when both the company number and the tracking number are
        // present. This is why the row's click handler can normally count on both.
        if (StringUtils.isEmpty(orderInfo.getCompanyNo()) || StringUtils.isEmpty(orderInfo.getLogisticsNumber())) {
            logisticsLayout.setVisibility(View.GONE);
        } else {
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsView.setText(getString(R.string.label_order_company_number, orderInfo.getLogisticsNumber()));
        }

        OrderDetailsResponse.Address address = orderInfo.getAddress();
        if (address != null) {
            receiverNameView.setText(address.getName());
            receiverPhoneView.setText(address.getPhone());
            // Joins the non-empty address parts with single spaces. For example, a province and
            // city with no area or street give "Province City " with a trailing space.
            StringBuffer addressBuffer = new StringBuffer();
            if (!StringUtils.isEmpty(address.getProvince())) {
                addressBuffer.append(address.getProvince() + " ");
            }
            if (!StringUtils.isEmpty(address.getCity())) {
                addressBuffer.append(address.getCity() + " ");
            }
            if (!StringUtils.isEmpty(address.getArea())) {
                addressBuffer.append(address.getArea() + " ");
            }
            if (!StringUtils.isEmpty(address.getAddress())) {
                addressBuffer.append(address.getAddress());
            }
            addressView.setText(addressBuffer.toString());
        }
        storeNameView.setText(getString(R.string.label_store, orderInfo.getStoreName()));
        totalGoodsPriceView.setText(getString(R.string.label_value_with_prefix, StringUtils.toDisplayValue(orderInfo.getTotalGoodsPrice())));

        // A deduction line shows "--" only when its display form is exactly "0". Otherwise it
        // shows the value through the negative-prefix format.
        if ("0".equals(StringUtils.toDisplayValue(orderInfo.getLhAmount()))) {
            lhAmountView.setText("--");
        } else {
            lhAmountView.setText(getString(R.string.label_value_with_negative_prefix, StringUtils.toDisplayValue(orderInfo.getLhAmount())));
        }
        if ("0".equals(StringUtils.toDisplayValue(orderInfo.cardAmount))) {
            cardAmountView.setText("--");
        } else {
            cardAmountView.setText(getString(R.string.label_value_with_negative_prefix, StringUtils.toDisplayValue(orderInfo.cardAmount)));
        }
        if ("0".equals(StringUtils.toDisplayValue(orderInfo.getStoreTicketAmount()))) {
            storeTicketAmountView.setText("--");
        } else {
            storeTicketAmountView.setText(getString(R.string.label_value_with_negative_prefix, StringUtils.toDisplayValue(orderInfo.getStoreTicketAmount())));
        }
        if ("0".equals(StringUtils.toDisplayValue(orderInfo.getPromotionAmount()))) {
            promotionAmountView.setText("--");
        } else {
            promotionAmountView.setText(getString(R.string.label_value_with_negative_prefix, StringUtils.toDisplayValue(orderInfo.getPromotionAmount())));
        }
        if ("0".equals(StringUtils.toDisplayValue(orderInfo.getDeductionAmount()))) {
            deductionAmountView.setText("--");
        } else {
            deductionAmountView.setText(getString(R.string.label_value_with_negative_prefix, StringUtils.toDisplayValue(orderInfo.getDeductionAmount())));
        }
        if ("0".equals(StringUtils.toDisplayValue(orderInfo.getDiscountAmount()))) {
            discountAmountView.setText("--");
        } else {
            discountAmountView.setText(getString(R.string.label_value_with_negative_prefix, StringUtils.toDisplayValue(orderInfo.getDiscountAmount())));
        }
        if ("0".equals(StringUtils.toDisplayValue(orderInfo.getLogisticsFare()))) {
            logisticsFareView.setText("--");
        } else {
            // Freight is the one amount shown with the positive-prefix format, because it adds to
            // the total rather than reducing it.
            logisticsFareView.setText(getString(R.string.label_value_with_positive_prefix, StringUtils.toDisplayValue(orderInfo.getLogisticsFare())));
        }
        totalPriceView.setText(getString(R.string.label_value_with_prefix, StringUtils.toDisplayValue(orderInfo.getTotalPrice())));
        // The paid amount uses the raw total string, while the total row above passes it through
        // toDisplayValue first.
        payAmountView.setText(getString(R.string.label_value_with_prefix, orderInfo.getTotalPrice()));
        // The invoice block is visible when either the invoice title or the buyer message is
        // present. Each inner row is shown only for its own non-empty value, and when both are
        // empty the whole block is hidden.
        if (!StringUtils.isEmpty(orderInfo.getInvoiceTitle()) && !StringUtils.isEmpty(orderInfo.getBuyMessage())) {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
            buyMessageLayout.setVisibility(View.VISIBLE);
            invoiceTitleView.setText(orderInfo.getInvoiceTitle());
            buyMessageView.setText(orderInfo.getBuyMessage());
        } else if (!StringUtils.isEmpty(orderInfo.getInvoiceTitle()) && StringUtils.isEmpty(orderInfo.getBuyMessage())) {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
            buyMessageLayout.setVisibility(View.GONE);
            invoiceTitleView.setText(orderInfo.getInvoiceTitle());
        } else if (StringUtils.isEmpty(orderInfo.getInvoiceTitle()) && !StringUtils.isEmpty(orderInfo.getBuyMessage())) {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.GONE);
            buyMessageLayout.setVisibility(View.VISIBLE);
            buyMessageView.setText(orderInfo.getBuyMessage());
        } else if (StringUtils.isEmpty(orderInfo.getInvoiceTitle()) && StringUtils.isEmpty(orderInfo.getBuyMessage())) {
            invoiceLayout.setVisibility(View.GONE);
            invoiceTitleLayout.setVisibility(View.GONE);
            buyMessageLayout.setVisibility(View.GONE);
        }
        orderCodeView.setText(orderInfo.getOrderCode());
        shopNameView.setText(orderInfo.getStoreName());
        Calendar calendar = Calendar.getInstance();
        // The creation time must be a numeric string of epoch milliseconds, because Long.parseLong
        // is applied directly.
        calendar.setTimeInMillis(Long.parseLong(orderInfo.getCreateTime()));
        createTimeView.setText(dateFormat.format(calendar.getTime()));
        // The helper sets the buttons first, and the check below runs after it so that it can
        // override the helper and hide both buttons.
        OrderStatusHelper.getInstance().updateOrderButtons(orderInfo.getStatus(), primaryButton, secondaryButton);
        primaryButton.setTag(orderInfo.getStatus());
        secondaryButton.setTag(orderInfo.getStatus());
        // For status "1" or "21", an order with a non-empty parentId shows no action buttons at
        // all.
        if((orderInfo.getStatus().equals("1") || orderInfo.getStatus().equals("21")) && !StringUtils.isEmpty(orderInfo.parentId)){
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
        }
        // The shared list is refilled only when the reply has lines. An empty or missing list
        // leaves the previously shown items in place.
        if (orderInfo.getOrderDetails() != null && orderInfo.getOrderDetails().size() > 0) {
            orderDetailList.clear();
            orderDetailList.addAll(orderInfo.getOrderDetails());
            orderDetailAdapter.notifyDataSetChanged();
            orderDetailAdapter.setSourceType(orderInfo.getOrderType());
        }
        // Focus is requested both normally and from touch mode, because in touch mode requestFocus
        // alone is refused for a view that is not focusable in touch mode.
        statusView.setFocusable(true);
        statusView.setFocusableInTouchMode(true);
        statusView.requestFocus();
        statusView.requestFocusFromTouch();
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 当权限被拒绝时调用，处理一些事件
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings prompt appears only when the user has checked "don't ask again". A
            // plain denial shows nothing, and tapping contact again asks once more.
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.label_go)
                    .setRationale(R.string.msg_rationale_ask_again)
                    .setPositiveButton(R.string.label_ok)
                    .setNegativeButton(R.string.label_cancel)
                    .setRequestCode(102)
                    .build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A granted call permission (102) is dialled by the @AfterPermissionGranted(102) method alone.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 with RESULT_OK is the only result handled. It is forwarded to the pay
        // dialog, and ignored if that dialog was never created.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10://支付接口的回调
                if (resultCode == RESULT_OK) {
                    if (payDialog == null) return;
                    payDialog.onPayResult(data);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initData() {
        // Relies on initListeners having already looked up the views, since titleView7 and
        // recyclerView are used here.
        titleView7.setText(R.string.common_order_details);
        Intent intent = getIntent();
        // Without this extra, orderNumber is null and every details request is sent with a null
        // order number.
        orderNumber = intent.getStringExtra("order_details_key");

        // The adapter keeps this list instance, so bindOrderData must refill it with clear and
        // addAll rather than replace it.
        orderDetailList = new ArrayList<>();
        orderDetailAdapter = new OrderDetailsAdapter(this, orderDetailList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off and the manager measures its full content, so the list
        // scrolls with the rest of the page instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(orderDetailAdapter);
    }

    @Override
    public void initListeners() {
        // Despite its name, this method only looks up the views. Listeners are attached in
        // initPresenter.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleView7 = (TextView) findViewById(R.id.head_title_tv);
        statusView = (TextView) findViewById(R.id.tv_orderStatus);
        receiverNameView = (TextView) findViewById(R.id.tv_name);
        receiverPhoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        logisticsView = (TextView) findViewById(R.id.tv_logisticsState);
        storeNameView = (TextView) findViewById(R.id.tv_storeName);
        totalGoodsPriceView = (TextView) findViewById(R.id.tv_goodsTotalPrice);
        lhAmountView = (TextView) findViewById(R.id.tv_lhCoin);
        cardAmountView = (TextView) findViewById(R.id.cardAmount);
        storeTicketAmountView = (TextView) findViewById(R.id.tv_storeCoupons);
        promotionAmountView = (TextView) findViewById(R.id.tv_redPacket);
        deductionAmountView = (TextView) findViewById(R.id.tv_partyDiscount);
        discountAmountView = (TextView) findViewById(R.id.tv_discount);
        logisticsFareView = (TextView) findViewById(R.id.tv_fre);
        totalPriceView = (TextView) findViewById(R.id.tv_orderTotalPrice);
        invoiceTitleView = (TextView) findViewById(R.id.tv_invoiceTitle);
        buyMessageView = (TextView) findViewById(R.id.tv_ps);
        orderCodeView = (TextView) findViewById(R.id.orderCode);
        copyOrderCodeView = (TextView) findViewById(R.id.copy_orderCode);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        createTimeView = (TextView) findViewById(R.id.order_ctime);
        payAmountView = (TextView) findViewById(R.id.tv_realPay);
        primaryButton = (Button) findViewById(R.id.btn_addCar);
        secondaryButton = (Button) findViewById(R.id.btn_cancelOrder);
        logisticsLayout = (LinearLayout) findViewById(R.id.lay_shipInfo);
        invoiceLayout = (LinearLayout) findViewById(R.id.lay_invoice);
        invoiceTitleLayout = (RelativeLayout) findViewById(R.id.rl_invoiceTitle);
        buyMessageLayout = (RelativeLayout) findViewById(R.id.rl_ps);
    }

    @Override
    public void initPresenter() {
        // The shipping row and the copy text use the activity's own onClick, which overrides its
        // parent's View.OnClickListener. The two action buttons use the status-based listener
        // instead.
        logisticsLayout.setOnClickListener(OrderDetailsActivity.this);
        copyOrderCodeView.setOnClickListener(OrderDetailsActivity.this);
        primaryButton.setOnClickListener(buttonClickListener);
        secondaryButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_shipInfo: { //查看
                // Unlike the "4" button branch, this one always passes the raw tracking number and
                // lowercases the company only when it is non-null.
                Intent intent = new Intent(OrderDetailsActivity.this, LogisticsInformationActivity.class);
                String company = "";
                if (null != orderInfo.getCompanyNo()) {
                    company = orderInfo.getCompanyNo().toLowerCase();
                }
                if (orderInfo.getGoodsSource().equals("4")) {
                    intent.putExtra("orderCode", orderInfo.getOrderCode());
                    intent.putExtra("goodsSource", 4);
                }
                intent.putExtra("company", company);
                intent.putExtra("number", orderInfo.getLogisticsNumber());
                startActivity(intent);
                break;
            }
            case R.id.copy_orderCode: {//复制订单号
                // The toast is shown before the copy. The text copied is the order code currently
                // displayed, with surrounding spaces trimmed.
                Toast.makeText(OrderDetailsActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
//                                获取剪切板
                ClipboardManager cbm = KeyboardUtils.getClipboardManager(OrderDetailsActivity.this);
                cbm.setPrimaryClip(ClipData.newPlainText("orderNum", orderCodeView.getText().toString().trim()));
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets EasyPermissions call the permission callbacks and re-run
        // callHotLine after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The details are reloaded on every resume while a valid user id exists, so they are
        // current again after returning from payment, evaluation, logistics or the cart.
        if (AppApplication.isValidValue(AppApplication.getUserId())) {
            refreshOrderDetails();
        }
    }
}
