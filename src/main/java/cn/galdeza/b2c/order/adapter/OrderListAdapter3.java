/*
 * Displays a list of orders, where each row holds its own vertical RecyclerView of the order's
 * goods, and lets the user act on each order from its footer buttons. onBindViewHolder wraps an
 * OrderListAdapter for the row's goods in a HeaderFooterAdapter. buildHeaderView adds a header
 * with the store name and status, and buildFooterView adds a footer with the price and two
 * buttons. Both buttons share one click listener, which reads the order status stored as their tag
 * and picks an action from the status and which button was clicked. Actions either post a request
 * through HttpUtil with an HttpCallback tied to the shared handler, start an activity, or call
 * back into the fragment.
 */
package cn.galdeza.b2c.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.OrderStatusHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.order.list.OrderListFragment;
import cn.galdeza.b2c.struct.mylehu.evaluate.EvaluateRequest;
import cn.galdeza.b2c.struct.mylehu.order.AgainBuyRequest;
import cn.galdeza.b2c.struct.mylehu.order.ChangeOrderStateRequest;
import cn.galdeza.b2c.struct.mylehu.order.DeleteOrderRequest;
import cn.galdeza.b2c.struct.mylehu.order.OrderListResponse;
import cn.galdeza.b2c.struct.mylehu.order.OrderOperateResponse;
import cn.galdeza.b2c.ui.logistics.ui.LogisticsInformationActivity;
import cn.galdeza.b2c.ui.orderevaluate.ui.EvaluateActivity;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descripiton 我的订单adapter
 **/
public class OrderListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as an Activity in many places (casts for isFinishing, PayDialog and HttpCallback), so
     * callers must pass an Activity, not an application context.
     */
    private Context context;
    /**
     * Holds the same list object the caller passed in, so the rows always reflect that list's
     * contents at bind and click time.
     */
    private ArrayList<OrderListResponse.ChildOrderList> orders;
    /**
     * Passed to every HttpCallback this adapter creates, so the results of all footer actions go
     * to the same handler.
     */
    private Handler handler;
    /**
     * Only used for customer-service requests. When it is null, those buttons do nothing.
     */
    private OrderListFragment actionListener;

    /**
     * The orders list must really be an ArrayList, or the cast below throws ClassCastException. A
     * null list is accepted and makes getItemCount return 0.
     */
    public OrderListAdapter3(Context context, Handler handler, OrderListFragment actionListener, List<OrderListResponse.ChildOrderList> orders) {
        this.context = context;
        this.handler = handler;
        this.actionListener = actionListener;
        this.orders = (ArrayList<OrderListResponse.ChildOrderList>) orders;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A fresh inner adapter, header and footer are built on every bind. Nothing from the view
        // holder's previous binding is reused except the inner RecyclerView itself.
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        // A null order at this position leaves the row's inner list as it was from its last
        // binding.
        if (orders != null && orders.get(position) != null) {
            //设置内容
            OrderListAdapter orderListAdapter = new OrderListAdapter(context, orders.get(position).getOrderDetails(),
                    orders.get(position).getOrderCode());
            // The header and footer are built with the same position as the goods list, so all
            // three parts of a row describe the same order.
            com.headerfooter.songhang.library.HeaderFooterAdapter headerFooterAdapter = new com.headerfooter.songhang.library.HeaderFooterAdapter(orderListAdapter);
            headerFooterAdapter.addHeaderView(buildHeaderView(position));
            headerFooterAdapter.addFooterView(buildFooterView(position));
            // Each bind installs a new LinearLayoutManager because a RecyclerView's layout manager
            // can't be shared between lists.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager1.setSmoothScrollbarEnabled(true);
            // Auto-measure lets the inner list size itself to wrap its content inside the outer
            // row.
            layoutManager1.setAutoMeasureEnabled(true);
            orderViewHolder.itemList.setLayoutManager(layoutManager1);
            orderViewHolder.itemList.setHasFixedSize(true);
            // Nested scrolling is turned off so scroll gestures pass to the outer order list and
            // don't get caught by the inner goods list.
            orderViewHolder.itemList.setNestedScrollingEnabled(false);
            orderViewHolder.itemList.setAdapter(headerFooterAdapter);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it. RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
        // The layout params are replaced with full width and wrap-content height, so each order
        // row takes only the height of its inner list.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new OrderViewHolder(view);
    }

    private View buildHeaderView(final int position) {
        // The header is inflated with no parent, so the layout's root layout params are dropped
        // and HeaderFooterAdapter decides how it is laid out.
        View headerView = LayoutInflater.from(context).inflate(R.layout.order_list_header, null);

        TextView mStoreName = (TextView) headerView.findViewById(R.id.store_name);
        TextView mStoreStatus = (TextView) headerView.findViewById(R.id.store_status);

        // The guard checks only that the list is non-empty. The position is trusted to be in range
        // because it comes from onBindViewHolder.
        if (orders != null && orders.size() > 0) {
            mStoreName.setText(context.getString(R.string.order_detail_store, orders.get(position).getStoreName()));
            mStoreStatus.setText(OrderStatusHelper.getInstance().getStatusText(orders.get(position).getStatus()));
            //状态为7时文字颜色处理
            if ("7".equals(orders.get(position).getStatus())) {
                mStoreStatus.setTextColor(context.getResources().getColor(R.color.f6));
            }
        }
        return headerView;
    }

    private View buildFooterView(final int position) {
        // Like the header, the footer is inflated without a parent.
        View footerView = LayoutInflater.from(context).inflate(R.layout.order_list_footer, null);

        TextView mOrderPrice = (TextView) footerView.findViewById(R.id.order_price);
        final Button btnLeft = (Button) footerView.findViewById(R.id.btn_left);
        final Button btnRight = (Button) footerView.findViewById(R.id.btn_right);

        if (orders != null && orders.size() > 0) {
            mOrderPrice.setText(context.getString(R.string.order_price, orders.get(position).getTotalPrice()));
            // updateOrderButtons gets the raw status and both buttons, so how each button looks
            // for a status is decided there. The click behaviour is decided by the listener below.
            OrderStatusHelper.getInstance().updateOrderButtons(orders.get(position).getStatus(), btnLeft, btnRight);
        }

        // One listener serves both buttons. It reads the status from the clicked view's tag and
        // tells left from right by object identity, so each status can give the two buttons
        // different actions.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonDialog.CommonDialogBuilder commonDialog;
                // The tag is a String set at the end of this method. A status that no branch
                // matches makes the click do nothing.
                String btnStatus = (String) v.getTag();
                if ("1".equals(btnStatus)) {
                    // For status "1", the left button asks for confirmation before posting a state
                    // change to "7". The right button opens the pay dialog.
                    if (v == btnLeft) {
                        commonDialog = new CommonDialog.CommonDialogBuilder(context);
                        commonDialog.setMessage(R.string.dialog_request_refund);
                        commonDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //正在处理
                                if (!((Activity) context).isFinishing()) {
                                    LoadingDialog.show(context);
                                }
                                // The order is read again here when the dialog is confirmed, using
                                // the position captured when the footer was built. If the list has
                                // changed since, this reads whatever order is now at that index.
                                if (orders != null && orders.get(position) != null && !StringUtils.isEmpty(orders.get(position).getOrderCode())) {
                                    // Posts the order code and target state "7" to
                                    // CHANGE_ORDER_STATE, with 65579 given to HttpCallback with
                                    // the handler and OrderOperateResponse as the response type.
                                    HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).getOrderCode(), "7"),
                                            new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65579));
                                }
                            }
                        });
                        commonDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        commonDialog.create().show();
                    } else if (v == btnRight) {
                        if (orders != null && orders.get(position) != null) {
                            Bundle bundle = new Bundle();
                            // The bundle carries TYPE 2, the order code and the total price as a
                            // double for the pay dialog.
                            bundle.putInt("TYPE", 2);
                            bundle.putString("orderCode", orders.get(position).getOrderCode());
                            // Double.parseDouble throws if the total price is null or not a
                            // number, for example "12.50" parses to 12.5 but "" throws.
                            bundle.putDouble("totalPrice", Double.parseDouble(orders.get(position).getTotalPrice()));
                            if (!((Activity) context).isFinishing()) {
                                // The PayDialog is created and not kept, so whatever shows it must
                                // happen inside its constructor.
                                new PayDialog((Activity) context, bundle);
                            }
                        }
                    }
                } else if ("2".equals(btnStatus)) {
                    // For statuses "2" and "3", only the right button has a click action: it asks
                    // the fragment for customer service.
                    if (v == btnRight) {
                        if (actionListener == null) {
                            return;
                        }
                        actionListener.requestCustomerService();
                    }
                } else if ("3".equals(btnStatus)) {
                    if (v == btnRight) {
                        if (actionListener == null) {
                            return;
                        }
                        actionListener.requestCustomerService();
                    }
                } else if ("4".equals(btnStatus)) {
                    if (v == btnLeft) {
                        //查看物流
                        Intent intent = new Intent(context, LogisticsInformationActivity.class);
                        // If either the company number or the tracking number is empty, both
                        // extras are sent as empty strings rather than left out.
                        if (orders != null && orders.get(position) != null && !StringUtils.isEmpty(orders.get(position).getCompanyNo())
                                && !StringUtils.isEmpty(orders.get(position).getLogisticsNumber())) {
                            // The company number is lower-cased before it is passed, for example
                            // "SF" becomes "sf".
                            intent.putExtra("company", orders.get(position).getCompanyNo().toLowerCase());
                            intent.putExtra("number", orders.get(position).getLogisticsNumber());
                        } else {
                            intent.putExtra("company", "");
                            intent.putExtra("number", "");
                        }

                        // Goods source "4" also passes the order code and an int goodsSource of 4
                        // to the logistics screen.
                        if (orders.get(position).getGoodsSource().equals("4")) {
                            intent.putExtra("orderCode", orders.get(position).getOrderCode());
                            intent.putExtra("goodsSource", 4);
                        }
                        context.startActivity(intent);
                    } else if (v == btnRight) {
                        // For status "4", the right button confirms and then posts target state
                        // "5" with callback number 65580.
                        commonDialog = new CommonDialog.CommonDialogBuilder(context);
                        commonDialog.setMessage(R.string.dialog_confirm_receive_goods);
                        commonDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //正在处理
                                if (!((Activity) context).isFinishing()) {
                                    LoadingDialog.show(context);
                                }
                                // An empty order code is treated like a null one here, so no
                                // request is sent for it, but the loading dialog may already be
                                // showing.
                                if (orders != null && orders.get(position) != null && !StringUtils.isEmpty(orders.get(position).getOrderCode())) {
                                    HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).getOrderCode(), "5"),
                                            new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65580));
                                }
                            }
                        });
                        commonDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        commonDialog.create().show();
                    }
                } else if ("5".equals(btnStatus)) {
                    if (v == btnLeft) {
                        //评价
                        if (orders != null && orders.get(position) != null && orders.get(position).getOrderDetails() != null) {
                            EvaluateRequest evaluateRequest = new EvaluateRequest();
                            evaluateRequest.setStoreId(orders.get(position).getStoreId());
                            evaluateRequest.setOrderId(orders.get(position).getOrderId());
                            List<EvaluateRequest.EvaluateList> list = new ArrayList<EvaluateRequest.EvaluateList>();
                            List<OrderListResponse.OrderDetails>  orderDetails   = orders.get(position).getOrderDetails();
                            int length = orderDetails.size();
                            // Each detail's image, goods item id and detail id are copied into one
                            // entry, so a three-item order gives a list of three entries in the
                            // same order.
                            for (int i = 0; i < length; i++) {
                                EvaluateRequest.EvaluateList model = new EvaluateRequest.EvaluateList();
                                model.setGoodsImg(orderDetails.get(i).getImg());
                                model.setGoodsItemId(orderDetails.get(i).getGoodsItemId());
                                model.setOrderDetailId(orderDetails.get(i).getOrderDetailId());
                                list.add(model);
                            }
                            evaluateRequest.setOrderDetail(list);
                            Intent intent = new Intent(context, EvaluateActivity.class);
                            // This putExtra overload needs EvaluateRequest to be Serializable or
                            // Parcelable, which the extra relies on to cross to the new activity.
                            intent.putExtra("orderInfo", evaluateRequest);
                            context.startActivity(intent);
                        }
                    } else if (v == btnRight) {
                        // The right button for status "5" and the left button for status "6" run
                        // the same action: confirm, then post target state "11" with callback
                        // number 65589.
                        commonDialog = new CommonDialog.CommonDialogBuilder(context);
                        commonDialog.setMessage(R.string.dialog_cancel_refund);
                        commonDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //正在处理
                                if (!((Activity) context).isFinishing()) {
                                    LoadingDialog.show(context);
                                }
                                // Only null is checked here, not empty, so an empty order code is
                                // still posted.
                                if (orders != null && orders.get(position) != null && orders.get(position).getOrderCode() != null) {
                                    HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).getOrderCode(), "11"),
                                            new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65589));
                                }
                            }
                        });
                        commonDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        commonDialog.create().show();
                    }
                } else if ("6".equals(btnStatus)) {
                    // Same flow as the status "5" right button, including the same message, target
                    // state "11" and callback number 65589.
                    if (v == btnLeft) {
                        commonDialog = new CommonDialog.CommonDialogBuilder(context);
                        commonDialog.setMessage(R.string.dialog_cancel_refund);
                        commonDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //正在处理
                                if (!((Activity) context).isFinishing()) {
                                    LoadingDialog.show(context);
                                }
                                if (orders != null && orders.get(position) != null && orders.get(position).getOrderCode() != null) {
                                    HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).getOrderCode(), "11"),
                                            new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65589));
                                }
                            }
                        });
                        commonDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        commonDialog.create().show();
                    } else if (v == btnRight) {
                        // The right button for status "6" confirms with the money-refund message
                        // and then posts an AgainBuyRequest to AGAIN_BUY with callback number
                        // 65581.
                        commonDialog = new CommonDialog.CommonDialogBuilder(context);
                        commonDialog.setMessage(R.string.dialog_request_money_refund);
                        commonDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //正在处理
                                if (!((Activity) context).isFinishing()) {
                                    LoadingDialog.show(context);
                                }
                                if (orders != null && orders.get(position) != null && orders.get(position).getOrderCode() != null) {
                                    HttpUtil.post(ApiUrls.AGAIN_BUY, new AgainBuyRequest(orders.get(position).getOrderCode()),
                                            new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65581));

                                }
                            }
                        });
                        commonDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        commonDialog.create().show();
                    }
                } else if ("7".equals(btnStatus)) {
                    // For status "7", only the right button has an action: confirm, then post a
                    // DeleteOrderRequest with the order code and "1" to DELETE_ORDER, using
                    // callback number 65582.
                    if (v == btnRight) {
                        commonDialog = new CommonDialog.CommonDialogBuilder(context);
                        commonDialog.setMessage(R.string.dialog_delete_order);
                        commonDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //正在处理
                                if (!((Activity) context).isFinishing()) {
                                    LoadingDialog.show(context);
                                }
                                if (orders != null && orders.get(position) != null && orders.get(position).getOrderCode() != null) {
                                    HttpUtil.post(ApiUrls.DELETE_ORDER, new DeleteOrderRequest(orders.get(position).getOrderCode(), "1"),
                                            new HttpCallback((Activity) context, handler, OrderOperateResponse.class, 65582));
                                }
                            }
                        });
                        commonDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        commonDialog.create().show();
                    }
                } else if (("11".equals(btnStatus) && v == btnRight)
                        || ("40".equals(btnStatus) && v == btnRight)
                        || ("41".equals(btnStatus) && v == btnRight)
                        || ("51".equals(btnStatus) && v == btnRight)
                        ) {
                    //联系客服
                    if (actionListener == null) {
                        // A missing fragment listener makes the click do nothing, with no message
                        // to the user.
                        return;
                    }
                    actionListener.requestCustomerService();
                }
            }
        };

        // Both buttons get the same status tag, which is why the listener has to compare the view
        // with btnLeft and btnRight to tell them apart. String.valueOf turns a null status into
        // the text "null", which no branch matches.
        btnLeft.setTag(String.valueOf(orders.get(position).getStatus()));
        btnRight.setTag(String.valueOf(orders.get(position).getStatus()));
        // The listener is set after the tags so the tag is always there by the time a click can
        // happen.
        btnLeft.setOnClickListener(listener);
        btnRight.setOnClickListener(listener);

        return footerView;
    }

    /**
     * Holds only the inner RecyclerView. The header, footer and goods rows are rebuilt into it on
     * every bind.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView itemList;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // R.id.item_list in order_list_item must be a RecyclerView, or this cast throws.
            itemList = (RecyclerView) itemView.findViewById(R.id.item_list);
        }
    }
}
