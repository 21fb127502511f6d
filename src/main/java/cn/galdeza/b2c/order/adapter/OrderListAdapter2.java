/*
 * Feeds an outer RecyclerView of orders in which each row holds its own vertical inner
 * RecyclerView. getItemViewType picks one of three layouts per order from the parent status and
 * the child-order count, and onCreateViewHolder inflates the matching holder. onBindViewHolder
 * then fills the inner list with the order's detail lines, a ChildOrderAdapter, or an
 * OrderListAdapter3. The footer action bar binds two buttons, and their click handling is keyed on
 * the parent status. Those clicks post order-state requests through HttpUtil with the shared
 * Handler, open pay, logistics or evaluation screens, or call back into the fragment given to
 * setOrderActionListener.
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
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.OrderStatusHelper;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.config.ApiUrls;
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
 * The view type decides both the holder class and what the inner adapter lists, while a single
 * orders list backs all three types.
 */
public class OrderListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The button handlers cast this to Activity, so it must be an Activity for the action bar to
   * work.
   */
  private Context context;
  /**
   * Shared with every HttpCallback created here and passed down to OrderListAdapter3 and
   * ChildOrderAdapter at bind time.
   */
  private Handler handler;
  /**
   * Null until setOrderActionListener is called; while it is null, every customer-service button
   * click is ignored.
   */
  private OrderListFragment listener;
  private List<OrderListResponse.Orders> orders;
  /**
   * The most recent PayDialog opened by the pay button, kept so the host can reach it through
   * getPayDialog.
   */
  private PayDialog payDialog;

  /**
   * The list is kept by reference, and getItemCount and binding read it directly, so changes to it
   * only show after the usual RecyclerView notify calls.
   */
  public OrderListAdapter2(Context context, List<OrderListResponse.Orders> orders, Handler handler) {
    this.context = context;
    this.handler = handler;
    this.orders = orders;
  }

  /**
   * Builds the footer for one order: the real-cost text plus two buttons that OrderStatusHelper
   * sets up from the parent status. The listener captures position, so a click looks up
   * orders.get(position) as the list stands at click time.
   */
  private View buildActionBar(final int position) {
    // Inflated without a parent, so the layout params on the XML root are not applied.
    View view = LayoutInflater.from(context).inflate(R.layout.order_item_action_bar, null);
    final TextView realCost = (TextView) view.findViewById(R.id.real_costs);
    TextView serviceDuration = (TextView) view.findViewById(R.id.service_duration);
    final Button leftButton = (Button) view.findViewById(R.id.order_left_button);
    final Button rightButton = (Button) view.findViewById(R.id.order_right_button);
    if ((orders != null) && (orders.size() > 0)) {
      // totalPrice is passed to the real_costs format as it is, without being parsed as a number.
      realCost.setText(context.getString(R.string.real_costs, new Object[] { orders.get(position).parentOrder.totalPrice }));
      OrderStatusHelper.getInstance().updateOrderButtons(String.valueOf(orders.get(position).parentOrder.status), leftButton, rightButton);
    }
    // Both buttons share this listener; the tag holds the order status
    View.OnClickListener clickListener = new View.OnClickListener() {
      // Dispatches on the pair of status tag and clicked button, so one status can give the two
      // buttons different actions. For example, tag "4" opens logistics on the left, but on the
      // right it asks for confirmation and posts state "5". Any pair not listed below falls
      // through and does nothing.
      public void onClick(View v) {
        Bundle bundle;
        String tag = (String) v.getTag();
        // Left button on status 1: after confirmation, posts CHANGE_ORDER_STATE with state "7" for
        // this order's code.
        if (("1".equals(tag)) && (v == leftButton)) {

          CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
          builder.setMessage(R.string.cancel_order_confrim);
          builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // The confirmation dialog is closed first, and the loading dialog is only shown
              // while the Activity is not finishing, so no dialog is attached to a closing window.
              dialog.dismiss();
              if (!((Activity) context).isFinishing()) {
                LoadingDialog.show(context);
              }
              if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode!= null) {
                // Each action passes its own int to HttpCallback along with the response class and
                // the shared Handler; the request is not posted when the order code is null.
                HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "7"), new HttpCallback((Activity)context, handler, OrderOperateResponse.class, 65579));
              }
            }
          });
          // Cancel only closes the dialog; nothing is posted.
          builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
          builder.create().show();
        } else {
          // Right button on status 1 opens the payment dialog for the parent order.
          if (("1".equals(tag)) && (v == rightButton)) {

            if (orders == null || orders.get(position)==null) {
              return;
            }

            bundle = new Bundle();
            // PayDialog receives TYPE 2, the order code and both totals. The totals are strings
            // here, and Double.parseDouble throws if either is null or not numeric; for example,
            // "12.50" becomes 12.5.
            bundle.putInt("TYPE", 2);
            bundle.putString("orderCode", orders.get(position).parentOrder.orderCode);
            bundle.putDouble("totalPrice", Double.parseDouble(orders.get(position).parentOrder.totalPrice));
            bundle.putDouble("totalTax", Double.parseDouble(orders.get(position).parentOrder.totalTaxPrice));
            // The dialog is only created, and payDialog only replaced, while the Activity is not
            // finishing.
            if (!((Activity) context).isFinishing()) {
              payDialog = new PayDialog((Activity) context, bundle);
              return;
            }
          } else {
            // Statuses 2, 3, 11, 40, 41 and 51 on the right button all lead to the fragment's
            // requestCustomerService.
            if (("2".equals(tag)) && (v == rightButton)) {

              if (listener == null) {
                return;
              }
              listener.requestCustomerService();
            } else {
              if (("3".equals(tag)) && (v == rightButton)) {

                if (listener == null) {
                  return;
                }
                listener.requestCustomerService();
              } else {
                if (("4".equals(tag)) && (v == leftButton)) {
                  Intent intent = new Intent(context, LogisticsInformationActivity.class);
                  String logisticsNumber = "";
                  // The carrier code and tracking number are passed only when both are non-empty.
                  // Otherwise both extras are empty strings, so the logistics screen always
                  // receives both keys.
                  if (orders != null && orders.get(position) != null &&
                          !StringUtils.isEmpty(orders.get(position).parentOrder.companyNo) &&
                          !StringUtils.isEmpty(orders.get(position).parentOrder.logisticsNumber)) {
                    // The carrier code is lower-cased before it is passed; for example, "SF"
                    // becomes "sf".
                    intent.putExtra("company", orders.get(position).parentOrder.companyNo.toLowerCase());
                    logisticsNumber = orders.get(position).parentOrder.logisticsNumber;
                  }else{
                    intent.putExtra("company", "");
                  }
                  intent.putExtra("number", logisticsNumber);
                  // For goodsSource 4, the intent also carries the order code and the source
                  // value.
                  if(orders.get(position).parentOrder.goodsSource==4){
                    intent.putExtra("orderCode", orders.get(position).parentOrder.orderCode);
                    intent.putExtra("goodsSource",4);
                  }
                  context.startActivity(intent);
                } else {
                  // Right button on status 4: after confirmation, posts CHANGE_ORDER_STATE with
                  // state "5".
                  if (("4".equals(tag)) && (v == rightButton)) {
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                    builder.setMessage(R.string.orderrefund_orderstate_finish);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!((Activity) context).isFinishing()) {
                          LoadingDialog.show(context);
                        }
                        if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
                          HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "5"), new HttpCallback((Activity)context, handler, OrderOperateResponse.class, 65580));
                        }
                      }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                      }
                    });
                    builder.create().show();
                  } else {
                    if (("5".equals(tag)) && (v == leftButton)) {
                      // Building the evaluation request needs the detail list; a missing order or
                      // detail list ends the click without doing anything.
                      if (orders == null || orders.get(position)==null || orders.get(position).parentOrder.orderDetails==null) {
                        return;
                      }
                      // Carries the store and order ids plus one entry per detail line, holding
                      // its image, goods item id and detail id; an order with 3 details yields a
                      // 3-entry list.
                      EvaluateRequest request = new EvaluateRequest();
                      request.setStoreId(orders.get(position).parentOrder.storeId);
                      request.setOrderId(orders.get(position).parentOrder.orderId);
                      ArrayList<EvaluateRequest.EvaluateList> evaluateList = new ArrayList<>();
                      List<OrderListResponse.OrderDetails> details = orders.get(position).parentOrder.orderDetails;
                      int count = details.size();
                      for (int i = 0; i < count; i++) {
                        EvaluateRequest.EvaluateList item = new EvaluateRequest.EvaluateList();
                        item.setGoodsImg(details.get(i).getImg());
                        item.setGoodsItemId(details.get(i).getGoodsItemId());
                        item.setOrderDetailId(details.get(i).getOrderDetailId());
                        evaluateList.add(item);
                      }
                      request.setOrderDetail(evaluateList);
                      Intent intent = new Intent(context, EvaluateActivity.class);
                      // The whole request object travels as the "orderInfo" extra, so
                      // EvaluateRequest must be storable in an Intent.
                      intent.putExtra("orderInfo", request);
                      context.startActivity(intent);
                    } else {
                      // Right button on status 5 and left button on status 6 both show the
                      // delete_order message and post state "11" with the same callback int.
                      if (("5".equals(tag)) && (v == rightButton)) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                        builder.setMessage(R.string.delete_order);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!((Activity) context).isFinishing()) {
                              LoadingDialog.show(context);
                            }
                            if (orders != null && orders.get(position) != null && orders.get(position).parentOrder.orderCode != null) {
                              HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "11"), new HttpCallback((Activity)context, handler, OrderOperateResponse.class, 65589));
                            }
                          }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                          }
                        });
                        builder.create().show();
                      } else {
                        if (("6".equals(tag)) && (v == leftButton)) {
                          CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                          builder.setMessage(R.string.delete_order);
                          builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                              if (!((Activity) context).isFinishing()) {
                                LoadingDialog.show(context);
                              }
                              if (orders != null && orders.get(position) != null &&
                                      orders.get(position).parentOrder.orderCode != null) {
                                HttpUtil.post(ApiUrls.CHANGE_ORDER_STATE, new ChangeOrderStateRequest(orders.get(position).parentOrder.orderCode, "11"), new HttpCallback((Activity)context, handler, OrderOperateResponse.class, 65589));
                              }
                            }
                          });
                          builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                            }
                          });
                          builder.create().show();
                        } else {
                          // Right button on status 6: after confirmation, posts AGAIN_BUY with the
                          // order code.
                          if (("6".equals(tag)) && (v == rightButton)) {
                            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                            builder.setMessage(R.string.buy_again);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (!((Activity) context).isFinishing()) {
                                  LoadingDialog.show(context);
                                }
                                if (orders != null && orders.get(position) != null &&
                                        orders.get(position).parentOrder.orderCode != null) {
                                  HttpUtil.post(ApiUrls.AGAIN_BUY, new AgainBuyRequest(orders.get(position).parentOrder.orderCode), new HttpCallback((Activity)context, handler, OrderOperateResponse.class, 65581));
                                }
                              }
                            });
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                              }
                            });
                            builder.create().show();
                          } else {
                            // Right button on status 7: after confirmation, posts DELETE_ORDER
                            // with the order code and "1".
                            if (("7".equals(tag)) && (v == rightButton)) {
                              CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                              builder.setMessage(R.string.confirm_delete_order);
                              builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                  dialog.dismiss();
                                  if (!((Activity) context).isFinishing()) {
                                    LoadingDialog.show(context);
                                  }
                                  if (orders != null && orders.get(position) != null &&
                                          orders.get(position).parentOrder.orderCode != null) {
                                    HttpUtil.post(ApiUrls.DELETE_ORDER, new DeleteOrderRequest(orders.get(position).parentOrder.orderCode, "1"), new HttpCallback((Activity)context, handler, OrderOperateResponse.class, 65582));
                                  }
                                }
                              });
                              builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                  dialog.dismiss();
                                }
                              });
                              builder.create().show();
                            } else {
                              if (("11".equals(tag)) && (v == rightButton)) {
                                if (listener == null) {
                                  return;
                                }
                                listener.requestCustomerService();
                              } else {
                                if (("40".equals(tag)) && (v == rightButton)) {
                                  if (listener == null) {
                                    return;
                                  }
                                  listener.requestCustomerService();
                                } else {
                                  if (("41".equals(tag)) && (v == rightButton)) {
                                    if (listener == null) {
                                      return;
                                    }
                                    listener.requestCustomerService();
                                  } else {
                                    if (("51".equals(tag)) && (v == rightButton)) {
                                      if (listener == null) {
                                        return;
                                      }
                                      listener.requestCustomerService();
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    };
    // Both tags hold the same status string that OrderStatusHelper received above, so the dispatch
    // in onClick keys on the value the buttons were set up with.
    leftButton.setTag(String.valueOf(orders.get(position).parentOrder.status));
    rightButton.setTag(String.valueOf(orders.get(position).parentOrder.status));
    leftButton.setOnClickListener(clickListener);
    rightButton.setOnClickListener(clickListener);
    return view;
  }

  /**
   * Header for a view-type-1 row: the store name through the from_store format and the status text
   * from OrderStatusHelper. The text colour changes only for status 7, which turns red; any other
   * status keeps the layout's colour.
   */
  private View buildStoreHeader(int position) {
    View view = LayoutInflater.from(context).inflate(R.layout.order_item_header, null);
    TextView storeName = (TextView)view.findViewById(R.id.store_name);
    TextView orderStatus = (TextView)view.findViewById(R.id.order_status);
    if ((orders != null) && (orders.size() > 0)) {
      storeName.setText(context.getString(R.string.from_store, new Object[] { orders.get(position).parentOrder.storeName }));
      orderStatus.setText(OrderStatusHelper.getInstance().getStatusText(String.valueOf(orders.get(position).parentOrder.status)));
      // The int status is compared as a string; for example, status 7 becomes "7" and matches.
      if ("7".equals(String.valueOf(orders.get(position).parentOrder.status))) {
        orderStatus.setTextColor(context.getResources().getColor(R.color.red));
      }
    }
    return view;
  }

  /**
   * Like buildStoreHeader, but it shows the parent order code through child_order_code in place of
   * the store name; it is used above the child-order list of view-type-2 rows.
   */
  private View buildOrderCodeHeader(int position) {
    View view = LayoutInflater.from(context).inflate(R.layout.order_item_header, null);
    TextView storeName = (TextView)view.findViewById(R.id.store_name);
    TextView orderStatus = (TextView)view.findViewById(R.id.order_status);
    if ((orders != null) && (orders.size() > 0)) {
      storeName.setText(context.getString(R.string.child_order_code, new Object[] { orders.get(position).parentOrder.orderCode }));
      orderStatus.setText(OrderStatusHelper.getInstance().getStatusText(String.valueOf(orders.get(position).parentOrder.status)));
      if ("7".equals(String.valueOf(orders.get(position).parentOrder.status))) {
        orderStatus.setTextColor(context.getResources().getColor(R.color.red));
      }
    }
    return view;
  }

  /**
   * Null until the pay button first opens a dialog, then the most recently opened one.
   */
  public PayDialog getPayDialog() {
    return payDialog;
  }

  /**
   * The inner adapters receive this value when a row is bound, so a listener set later only
   * reaches rows bound after the call.
   */
  public void setOrderActionListener(OrderListFragment fragment) {
    listener = fragment;
  }

  @Override
  public int getItemCount() {
    // A null list is shown as empty.
    if (orders != null) {
      return orders.size();
    }
    return 0;
  }

  // 1: single order, 2: unpaid order split into several child orders, 3: order shown as its child orders
  @Override
  public int getItemViewType(int position) {
    // Only called for positions below getItemCount, which returns 0 for a null list, so orders is
    // non-null here.
    OrderListResponse.Orders order = orders.get(position);
    if (order.parentOrder != null) {
      int status = order.parentOrder.status;
      // Status 1 or 21 with 3 child orders gives 2; with 0 or 1 child orders it gives 1. Any other
      // status, or a null parent, with at least one child gives 3, as for status 6 with 2
      // children; with no children it gives 1.
      if ((status == 1) || (status == 21)) {
        if ((order.childOrderList != null) && (order.childOrderList.size() > 1)) {
          return 2;
        }
        return 1;
      }
    }
    if ((order.childOrderList != null) && (order.childOrderList.size() > 0)) {
      return 3;
    }
    return 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Type 1: the inner list shows the parent's detail lines, wrapped with the store header and
    // the action-bar footer.
    if ((holder instanceof OrderHolder)) {
      OrderHolder orderHolder = (OrderHolder)holder;
      if ((orders != null)&&(orders.get(position)!=null)&&(orders.get(position).parentOrder!=null)) {
          // A new inner adapter, header, footer and layout manager are built on every bind, so a
          // recycled row never keeps the previous order's views.
          OrderListAdapter detailAdapter =
                  new OrderListAdapter(context,
                          orders.get(position).parentOrder.orderDetails, orders.get(position).parentOrder.orderCode);
          com.headerfooter.songhang.library.HeaderFooterAdapter wrapper = new com.headerfooter.songhang.library.HeaderFooterAdapter(detailAdapter);
          wrapper.addHeaderView(buildStoreHeader(position));
          wrapper.addFooterView(buildActionBar(position));
          // Orientation 1 is VERTICAL. Auto-measure lets the inner list size itself to its content
          // inside the outer row, and disabled nested scrolling leaves scrolling to the outer
          // list.
          LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
          layoutManager.setSmoothScrollbarEnabled(true);
          layoutManager.setAutoMeasureEnabled(true);
          orderHolder.recyclerView.setLayoutManager(layoutManager);
          orderHolder.recyclerView.setHasFixedSize(true);
          orderHolder.recyclerView.setNestedScrollingEnabled(false);
          orderHolder.recyclerView.setAdapter(wrapper);
      }
    }else if(holder instanceof ChildOrdersHolder){
      // Type 3: each child order becomes a row of OrderListAdapter3, with no header or footer at
      // this level; the handler and the current listener are passed down.
      ChildOrdersHolder childOrdersHolder = (ChildOrdersHolder)holder;
      // No null check is needed, because getItemViewType returns 3 only for a non-empty
      // childOrderList.
      OrderListAdapter3 childAdapter = new OrderListAdapter3(context, handler, listener, orders.get(position).childOrderList);
      LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
      layoutManager.setSmoothScrollbarEnabled(true);
      layoutManager.setAutoMeasureEnabled(true);
      childOrdersHolder.recyclerView.setLayoutManager(layoutManager);
      childOrdersHolder.recyclerView.setHasFixedSize(true);
      childOrdersHolder.recyclerView.setNestedScrollingEnabled(false);
      childOrdersHolder.recyclerView.setAdapter(childAdapter);
    }else{
      if ((holder instanceof SplitOrderHolder)){
        // Type 2: ChildOrderAdapter lists the child orders under the parent order code, and one
        // action bar built from the parent status follows. Its buttons therefore act on the parent
        // order code for all the children.
        SplitOrderHolder splitOrderHolder = (SplitOrderHolder)holder;
        ChildOrderAdapter childAdapter = new ChildOrderAdapter(context, handler, listener, orders.get(position).childOrderList);
        com.headerfooter.songhang.library.HeaderFooterAdapter wrapper = new com.headerfooter.songhang.library.HeaderFooterAdapter(childAdapter);
        wrapper.addHeaderView(buildOrderCodeHeader(position));
        wrapper.addFooterView(buildActionBar(position));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        splitOrderHolder.recyclerView.setLayoutManager(layoutManager);
        splitOrderHolder.recyclerView.setHasFixedSize(true);
        splitOrderHolder.recyclerView.setNestedScrollingEnabled(false);
        splitOrderHolder.recyclerView.setAdapter(wrapper);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Types 3 and 2 inflate order_list_item, whose inner list is recycler_view. Every other type,
    // including 1, inflates order_list_child_item with child_recycler_view, matching the id each
    // holder looks up.
    if (viewType == 3) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; they replace the params the row
      // got from inflate.
      view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
      return new ChildOrdersHolder(view);
    }
    if (viewType == 2) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
      view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
      return new SplitOrderHolder(view);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_child_item, parent, false);
    view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
    return new OrderHolder(view);
  }

  /**
   * Holder for type 3; bottom_view is hidden once, at creation, so recycled type-3 rows keep it
   * hidden.
   */
  private class ChildOrdersHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;

    public ChildOrdersHolder(View parentView) {
      super(parentView);
      recyclerView = ((RecyclerView)parentView.findViewById(R.id.recycler_view));
      parentView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
    }
  }

  /**
   * Holder for type 2; it uses the same layout as type 3 but leaves bottom_view visible.
   */
  private class SplitOrderHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;

    public SplitOrderHolder(View parentView) {
      super(parentView);
      recyclerView = ((RecyclerView)parentView.findViewById(R.id.recycler_view));
    }
  }

  /**
   * Holder for type 1 and for any type that is neither 2 nor 3.
   */
  private class OrderHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;

    public OrderHolder(View parentView) {
      super(parentView);
      recyclerView = ((RecyclerView)parentView.findViewById(R.id.child_recycler_view));
    }
  }
}
