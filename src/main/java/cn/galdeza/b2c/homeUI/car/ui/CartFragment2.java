/*
 * Shows the shopping cart in a list and lets the user pull to refresh, select or deselect
 * everything, delete selected items, add them to favorites or go to checkout. It works for
 * logged-in users, whose cart lives on the server by user id, and for logged-out users, whose
 * items are kept by NoLoginCartCache and priced through a separate request. Every request posts
 * through HttpUtil with an HttpCallback that reports to the one handler under a request code. Cart
 * replies pass through handleCartResponse into showCart, which refills the carts list that the
 * adapter shares. initViews has to run before initData, initListeners and setHeaderMode, because
 * all three use the views it looks up.
 */
package cn.galdeza.b2c.homeUI.car.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.MoveImageView;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.ui.tab.listener.TabListener;
import cn.galdeza.b2c.cart.adapter.CartAdapter;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListRequest;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.struct.shopcart.cart.CartAddFavoRequest;
import cn.galdeza.b2c.struct.shopcart.cart.CartAddFavoResponse;
import cn.galdeza.b2c.struct.shopcart.cart.CartDeleteRequest;
import cn.galdeza.b2c.struct.shopcart.cart.CartListRequest;
import cn.galdeza.b2c.struct.shopcart.cart.CartListResponse;
import cn.galdeza.b2c.struct.shopcart.cart.CartSelectedRequest;
import cn.galdeza.b2c.struct.shopcart.cart.NoLoginCartListRequest;
import cn.galdeza.b2c.ui.address.ui.EditorAddressActivity;
import cn.galdeza.b2c.ui.notification.ui.NotificationActivity;
import cn.galdeza.b2c.ui.pay.ui.PayActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 购物车页fragment
 */

public class CartFragment2 extends BaseFragment {

  /**
   * Static, so it is shared by every instance; setEditMode sets it before notifying the adapter,
   * so rows redraw in the new mode.
   */
  public static boolean isEditing = false;
  private RecyclerView recyclerView;
  private CartAdapter adapter;
  private TextView actionButton, deleteButton, totalPriceText, taxText, headerEditText, headerAloneEditText;
  private SwipeToLoadLayout swipeLayout;
  /**
   * The same list object is handed to CartAdapter in initData, so it is changed in place with
   * clear and addAll, never reassigned. The nested loops below all walk it as carts, then goods
   * groups, then goods items.
   */
  private List<CartListResponse.Carts> carts = new ArrayList<>();

  /**
   * Only the exact value "header_alone" changes layout; null or any other value selects the normal
   * bar.
   */
  private String headerMode = null;
  private RelativeLayout normalBar;
  private View normalBarView;
  private RelativeLayout headerAloneBar;

  private RelativeLayout selectAllLayout;
  private LinearLayout settlementLayout;
  private TabListener listener;

  private ImageView notificationIcon, backIcon;
  private MoveImageView backToTopView;
  private CheckBox selectAllCheckBox;

  /**
   * Receives every HttpCallback result, with msg.what set to the request code given when posting.
   * arg1 == 1 is the branch that reads a parsed reply from msg.obj; the other branches read a
   * message string from msg.obj. The no-argument Handler binds to the Looper of the thread that
   * builds the fragment.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Placed ahead of the switch so the loading dialog closes for every code, including codes
      // with no case.
      LoadingDialog.dismiss();
      switch (msg.what) {
        case 65559:// 购物车列表
        case 65629:// 未登录购物车列表
          LoadingDialog.dismiss();
          // The logged-in and logged-out list replies share the same response type, so one path
          // renders both.
          handleCartResponse(msg);
          break;
        case 65588:// 加入收藏
          if (msg.arg1 == 1) {
            ToastUtils.show(getActivity(), getString(R.string.favo_add));
          } else {
            ToastUtils.show(getActivity(), (String) msg.obj);
            // Failure path: shows the server text, then asks the tab listener to reselect the tab.
            if (listener != null) {
              listener.onTabReselected();
            }
          }
          break;
        case 65549:// 收货地址
          if (msg.arg1 == 1) {
            AddressListResponse response = (AddressListResponse) msg.obj;
            // Only a non-empty address list goes on to goToPay; a missing or empty list sends the
            // user to EditorAddressActivity with AddressEditorType 1 so an address can be added
            // first.
            if (response != null && response.response != null && response.response.size() > 0) {
              goToPay();
            } else {
              ToastUtils.show(getActivity(), getString(R.string.cart_fill_address));
              Intent intent = new Intent(getActivity(), EditorAddressActivity.class);
              intent.putExtra("AddressEditorType", 1);
              startActivity(intent);
            }
          } else {
            ToastUtils.show(getActivity(), (String) msg.obj);
            if (listener != null) {
              listener.onTabReselected();
            }
          }
          break;
      }
    }
  };

  /**
   * "header_alone" shows only the alone bar; anything else shows the normal bar together with
   * normalBarView.
   */
  public void setHeaderMode(String headerMode) {
    this.headerMode = headerMode;
    if ("header_alone".equals(headerMode)) {
      normalBar.setVisibility(View.GONE);
      normalBarView.setVisibility(View.GONE);
      headerAloneBar.setVisibility(View.VISIBLE);
    } else {
      normalBar.setVisibility(View.VISIBLE);
      normalBarView.setVisibility(View.VISIBLE);
      headerAloneBar.setVisibility(View.GONE);
    }
  }

  /***
   * 加入收藏
   */
  private CartAddFavoRequest favoRequest = null;

  /**
   * Joins the goodsItemId of every item whose isSelected is "1" into a comma list and posts it
   * with flag "0"; the reply returns as 65588. For example, selected ids 11 and 42 build "11,42,"
   * and the trailing comma is then removed to give "11,42".
   */
  private void addToFavorites() {
    StringBuffer sb = new StringBuffer();
    if (carts != null) {
      for (int i = 0; i < carts.size(); i++) {
        for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
          for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
            CartListResponse.GoodsItems goodsItem = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
            if ("1".equals(goodsItem.getIsSelected())) {
              sb.append(goodsItem.getGoodsItemId());
              sb.append(",");
            }
          }
        }
      }
    }
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    // Still empty here means no item was selected, so the user only gets a toast and nothing is
    // sent.
    if (sb.length() > 0) {
      // Created once and reused; every field is overwritten before each post.
      if (favoRequest == null) {
        favoRequest = new CartAddFavoRequest();
      }
      favoRequest.userId = AppApplication.getUserId();
      favoRequest.goodsItemId = sb.toString();
      favoRequest.flag = "0";
      LoadingDialog.show(getActivity());
      HttpUtil.post(ApiUrls.ADD_FAVORITE_URL, favoRequest, new HttpCallback(getActivity(), handler, CartAddFavoResponse.class, 65588));
    } else {
      ToastUtils.show(getActivity(), getString(R.string.cart_selected_goods));
    }
  }

  /**
   * Sums the quantity of each item that is selected, has goodsStatus "20", delFlag "0" and a
   * goodsQyt above 0. Index 0 totals items with goodsSource "1" and index 1 totals all other
   * sources. For example, qualifying items with quantities 2 (source "1") and 3 (source "2") give
   * {2, 3}.
   */
  private int[] getSelectedCounts() {
    int[] counts = new int[2];
    int mall = 0, store = 0;
    if (carts != null) {
      for (int i = 0; i < carts.size(); i++) {
        for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
          for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
            CartListResponse.GoodsItems goodsItem = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
            // The && chain short-circuits, so goodsQyt is parsed only for items that pass the
            // status and delFlag checks. Long.parseLong and Integer.parseInt throw
            // NumberFormatException on text that is not a number.
            if ("20".equals(goodsItem.getGoodsStatus()) && "0".equals(goodsItem.getDelFlag()) && Long.parseLong(goodsItem.getGoodsQyt()) > 0 && "1".equals(goodsItem.getIsSelected())) {
              if ("1".equals(goodsItem.getGoodsSource())) {
                mall += Integer.parseInt(goodsItem.getQuantity());
              } else {
                store += Integer.parseInt(goodsItem.getQuantity());
              }
            }
          }
        }
      }
    }
    counts[0] = mall;
    counts[1] = store;
    return counts;
  }

  /**
   * Does nothing when no valid user id exists. The reply comes back as 65559 and reaches
   * handleCartResponse again.
   */
  private void requestCartList() {
    if (AppApplication.isValidValue(AppApplication.getUserId())) {
      LoadingDialog.show(getActivity());
      CartListRequest request = new CartListRequest(AppApplication.getUserId());
      HttpUtil.post(ApiUrls.CART_LIST_URL, request,
          new HttpCallback(getActivity(), handler, CartListResponse.class, 65559));
    }
  }

  /**
   * A non-empty cart goes to showCart. A missing or empty cart calls onTabSelectedChanged(false)
   * and leaves the old contents of carts unchanged. arg1 200005 shows the message and requests the
   * logged-in list again; any other failure shows the message and calls onTabReselected.
   */
  private void handleCartResponse(Message msg) {
    if (msg.arg1 == 1) {
      if (msg.obj instanceof CartListResponse) {
        CartListResponse cartListData = (CartListResponse) msg.obj;
        if (cartListData != null) {
          if (cartListData.getResponse() != null
              && cartListData.getResponse().getCarts() != null
              && cartListData.getResponse().getCarts().size() > 0) {
            showCart(cartListData.getResponse());
          } else {
            listener.onTabSelectedChanged(false);
          }
        }
      }
    } else if (msg.arg1 == 200005) {
      ToastUtils.show(getActivity(), (String) msg.obj);
      requestCartList();
    } else {
      ToastUtils.show(getActivity(), (String) msg.obj);
      if (listener != null) {
        listener.onTabReselected();
      }
    }
    // Runs after every branch, so pull-to-refresh always stops its spinner once a list reply
    // arrives.
    if (swipeLayout != null) {
      swipeLayout.setRefreshing(false);
    }
  }

  /**
   * Pull-to-refresh entry point. When logged in, it posts the list request under 65559 without
   * showing the loading dialog. When logged out, it sends the cached items to the no-login list
   * URL under 65629, which needs the inherited context to be an Activity for the cast.
   */
  private void refreshCart() {
    Object data = null;
    HttpCallback callback = null;
    String url = "";
    if (AppApplication.isValidValue(AppApplication.getUserId())) {
      data = new CartListRequest(AppApplication.getUserId());
      callback = new HttpCallback(getActivity(), handler, CartListResponse.class, 65559);
      url = ApiUrls.CART_LIST_URL;
    } else {
      ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
      if (items != null && items.size() > 0) {
        NoLoginCartListRequest request = new NoLoginCartListRequest();
        request.goodsItemInfo = items;
        LoadingDialog.show(context);
        data = request;
        callback = new HttpCallback((Activity) context, handler, CartListResponse.class, 65629);
        url = ApiUrls.NO_LOGIN_CART_LIST_URL;
      } else {
        // With an empty local cache, no request is sent and so no reply will reset the view. This
        // branch therefore clears the list, redraws it and stops the spinner itself.
        carts.clear();
        adapter.notifyDataSetChanged();
        if (swipeLayout != null) {
          swipeLayout.setRefreshing(false);
        }
        return;
      }
    }
    HttpUtil.post(url, data, callback);
  }

  /**
   * 去提交订单
   */
  private void goToPay() {
    // Checkout goes ahead only when getSelectedCounts finds at least one qualifying item. The
    // counts are not passed on: PayActivity receives only pay_source 1 and goodsSource 1.
    int[] counts = getSelectedCounts();
    if (counts[0] == 0 && counts[1] == 0) {
      ToastUtils.show(getActivity(), getString(R.string.cart_selected_goods));
    } else {
      Intent intent = new Intent(getActivity(), PayActivity.class);
      intent.putExtra("pay_source", 1);
      intent.putExtra("goodsSource", 1);
      startActivity(intent);
    }
  }

  /**
   * 全选的接口
   */
  private CartSelectedRequest selectedRequest = null;

  /**
   * Collects every cart id and every item's cartItemId and goodsItemId, whatever their current
   * selection, and sets them all to the opposite of the checkbox. When logged in, the server
   * replies with the updated cart under 65559. When logged out, the cache is updated and priced
   * again under 65629, and an empty cache ends without any request.
   */
  private void toggleSelectAll() {
    List<String> cartIds = new ArrayList<>();
    for (int i = 0; i < carts.size(); i++) {
      cartIds.add(carts.get(i).getCartId());
    }
    List<String> cartItemIds = new ArrayList<>();
    List<String> goodsItemIds = new ArrayList<>();
    for (int i = 0; i < carts.size(); i++) {
      for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
        for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
          cartItemIds.add((carts.get(i)).getGoodsGroup().get(j).getGoodsItems().get(k).getCartItemId());
          goodsItemIds.add((carts.get(i)).getGoodsGroup().get(j).getGoodsItems().get(k).getGoodsItemId());
        }
      }
    }

    Object data = null;
    HttpCallback callback = null;
    String url = "";
    if (AppApplication.isValidValue(AppApplication.getUserId())) {
      if (selectedRequest == null) {
        selectedRequest = new CartSelectedRequest();
      }
      selectedRequest.userId = AppApplication.getUserId();
      selectedRequest.cartIds = cartIds;
      selectedRequest.cartItemIds = cartItemIds;
      // A checked box sends "0", which deselects everything; an unchecked box sends "1", which
      // selects everything. The local cache call below uses the same mapping with 0 and 1.
      selectedRequest.isSelected = selectAllCheckBox.isChecked() ? "0" : "1";
      LoadingDialog.show(getActivity());
      data = selectedRequest;
      url = ApiUrls.CART_SELECTED_URL;
      callback = new HttpCallback(getActivity(), handler,
          CartListResponse.class, 65559);
    } else {
      NoLoginCartCache.setSelectedForIds(getActivity(), goodsItemIds, selectAllCheckBox.isChecked() ? 0 : 1);
      ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
      if (items != null && items.size() > 0) {
        NoLoginCartListRequest request = new NoLoginCartListRequest();
        request.goodsItemInfo = items;
        LoadingDialog.show(context);
        data = request;
        url = ApiUrls.NO_LOGIN_CART_LIST_URL;
        callback = new HttpCallback((Activity) context, handler,
            CartListResponse.class, 65629);
      } else {
        return;
      }
    }
    HttpUtil.post(url, data, callback);
  }

  /**
   * 删除商品，真正的删除按钮
   */
  private CartDeleteRequest deleteRequest = null;

  /**
   * cartIds gets each cart id only once, even when several items in that cart are selected, while
   * cartItemIds and goodsItemIds get one entry per selected item. Nothing is sent until the user
   * confirms in the dialog. delAll comes from the select-all checkbox at the time of the click.
   */
  private void deleteSelected(final boolean delAll) {
    final List<String> cartIds = new ArrayList<>();
    final List<String> cartItemIds = new ArrayList<>();
    final List<String> goodsItemIds = new ArrayList<>();
    if (carts != null) {
      for (int i = 0; i < carts.size(); i++) {
        for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
          for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
            CartListResponse.GoodsItems goodsItem = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
            if ("1".equals(goodsItem.getIsSelected())) {
              if (!cartIds.contains(carts.get(i).getCartId())) {
                cartIds.add(carts.get(i).getCartId());
              }
              cartItemIds.add(goodsItem.getCartItemId());
              goodsItemIds.add(goodsItem.getGoodsItemId());
            }
          }
        }
      }

    }
    // The three lists are filled together, so both lists are empty exactly when no item is
    // selected; in that case only a toast is shown.
    if (cartIds.size() > 0 && cartItemIds.size() > 0) {
      CommonDialog.CommonDialogBuilder dialog = new CommonDialog.CommonDialogBuilder(getActivity());
      dialog.setMessage(getString(R.string.del_not_undo));
      dialog.setPositiveButton(getString(R.string.del_confirm), new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          Object postData = null;
          HttpCallback callback = null;
          String url = "";
          if (AppApplication.isValidValue(AppApplication.getUserId())) {
            // The request object is reused between deletes. cartIds is cleared when this call is
            // not a delete-all.
            if (deleteRequest == null) {
              deleteRequest = new CartDeleteRequest();
            }
            deleteRequest.userId = AppApplication.getUserId();
            if (delAll) {
              deleteRequest.cartIds = cartIds;
            } else {
              deleteRequest.cartIds = null;
            }
            deleteRequest.cartItemIds = cartItemIds;
            LoadingDialog.show(getActivity());
            callback = new HttpCallback(getActivity(), handler, CartListResponse.class, 65559);
            url = ApiUrls.CART_DELETE_URL;
            postData = deleteRequest;
          } else {
            // Logged out: the items are removed from the local cache first, and only the remaining
            // items are priced again. If none remain, the listener is told the cart is empty and
            // no request is made.
            NoLoginCartCache.removeItems(context, goodsItemIds);
            ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
            if (items != null && items.size() > 0) {
              NoLoginCartListRequest request = new NoLoginCartListRequest();
              request.goodsItemInfo = items;
              LoadingDialog.show(context);
              callback = new HttpCallback((Activity) context, handler,
                  CartListResponse.class, 65629);
              url = ApiUrls.NO_LOGIN_CART_LIST_URL;
              postData = request;
            } else {
              listener.onTabSelectedChanged(false);
              return;
            }
          }
          HttpUtil.post(url, postData, callback);

        }
      });
      dialog.setNegativeButton(getString(R.string.del_cancel), new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      Dialog alert = dialog.create();
      alert.show();
    } else {
      ToastUtils.show(getActivity(), getString(R.string.cart_selected_goods));
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_cart_page;
  }

  @Override
  public void initData() {
    // The adapter receives this fragment's handler and the same carts list object, so changes to
    // carts show up after notifyDataSetChanged.
    adapter = new CartAdapter(getActivity(), handler, carts);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    // Only pull-to-refresh is used; load-more is turned off.
    swipeLayout.setLoadMoreEnabled(false);
  }

  @Override
  public void initViews(View view) {
    swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_layout);
    headerEditText = (TextView) view.findViewById(R.id.cart_header_edit_text);
    headerAloneEditText = (TextView) view.findViewById(R.id.cart_header_alone_edit_text);
    normalBarView = view.findViewById(R.id.nologin_cart_normal_view);
    normalBar = (RelativeLayout) view.findViewById(R.id.cart_header_normal_bar);
    headerAloneBar = (RelativeLayout) view.findViewById(R.id.cart_header_alone_bar);

    deleteButton = (TextView) view.findViewById(R.id.cart_delete_button);
    totalPriceText = (TextView) view.findViewById(R.id.nologin_cart_total_money_text);
    taxText = (TextView) view.findViewById(R.id.nologin_cart_totle_money_text);
    actionButton = (TextView) view.findViewById(R.id.cart_settlement_button);
    recyclerView = (RecyclerView) view.findViewById(R.id.cart_list_view);
    settlementLayout = (LinearLayout) view.findViewById(R.id.nologin_cart_buttom);
    notificationIcon = (ImageView) view.findViewById(R.id.cart_icon_notification);
    backIcon = (ImageView) view.findViewById(R.id.cart_back_icon);
    backToTopView = (MoveImageView) view.findViewById(R.id.cart_icon_top);

    selectAllCheckBox = (CheckBox) view.findViewById(R.id.cart_select_all_check_box);
    selectAllLayout = (RelativeLayout) view.findViewById(R.id.cart_select_all_layout);
  }

  @Override
  public void initListeners() {
    // Every clickable view routes to this fragment's onClick, which switches on the view id.
    headerEditText.setOnClickListener(this);
    headerAloneEditText.setOnClickListener(this);
    notificationIcon.setOnClickListener(this);
    actionButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    selectAllLayout.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    backToTopView.setOnClickListener(this);
    swipeLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshCart();
      }
    });
  }

  /**
   * status is the header's current text. If it equals the edit label, edit mode starts: the header
   * shows the complete label, the bottom button becomes add-to-favorites, the delete button
   * appears and the settlement totals are hidden. Otherwise, if either header currently shows the
   * complete label, edit mode ends. Any other text does nothing.
   */
  public void setEditMode(String status) {

    if (getString(R.string.cart_operation_edit).equals(status)) {
      // 当前状态:点击编辑
      if ("header_alone".equals(headerMode)) {
        headerAloneEditText.setText(getString(R.string.cart_complete));
      } else {
        headerEditText.setText(getString(R.string.cart_complete));
      }
      // onClick compares this button text to decide between favorites and checkout, so the two
      // must stay in step.
      actionButton.setText(getString(R.string.cart_add_favorites));
      deleteButton.setVisibility(View.VISIBLE);
      settlementLayout.setVisibility(View.GONE);

      isEditing = true;

      // The views are already updated at this point; only the adapter refresh is skipped when
      // initData has not yet created it.
      if (adapter == null) {
        return;
      }


      adapter.notifyDataSetChanged();
    } else if (getString(R.string.cart_complete).equals(headerAloneEditText.getText().toString())
        || getString(R.string.cart_complete).equals(headerEditText.getText().toString())) {
      // 当前状态:保存完成
      if ("header_alone".equals(headerMode)) {
        headerAloneEditText.setText(getString(R.string.cart_operation_edit));
      } else {
        headerEditText.setText(getString(R.string.cart_operation_edit));
      }
      actionButton.setText(R.string.order_pay_affirm);
      settlementLayout.setVisibility(View.VISIBLE);
      deleteButton.setVisibility(View.GONE);

      isEditing = false;
      if (adapter == null) {
        return;
      }

      adapter.notifyDataSetChanged();
    }

  }

  /**
   * Writes the totals with two decimals, so "12.5" shows as "12.50"; Float.parseFloat throws on
   * null or non-numeric text. A response with no carts changes nothing here.
   */
  public void showCart(CartListResponse.Response response) {
    if (response != null) {
      if (response.getCarts() != null && response.getCarts().size() > 0) {
        totalPriceText.setText(String.format("%.2f", Float.parseFloat(response.getTotalGoodsAmount())));

        String taxStr = String.format("%.2f", Float.parseFloat(response.getTotalTaxAmount()));
        taxText.setText(getString(R.string.doller_number, taxStr));
        carts.clear();
        carts.addAll(response.getCarts());
        // Runs after carts is refilled so the checkbox reflects the new items before the list
        // redraws.
        updateSelectAllState();
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * The result stays true unless some item's isSelected is exactly "0". Any other value counts as
   * selected, and an empty cart leaves the box checked.
   */
  private void updateSelectAllState() {
    boolean isAllSelected = true;

    if (carts != null) {
      for (int i = 0; i < carts.size(); i++) {
        for (int j = 0; j < carts.get(i).getGoodsGroup().size(); j++) {
          for (int k = 0; k < carts.get(i).getGoodsGroup().get(j).getGoodsItems().size(); k++) {
            CartListResponse.GoodsItems goodsItem = carts.get(i).getGoodsGroup().get(j).getGoodsItems().get(k);
            if ("0".equals(goodsItem.getIsSelected())) {
              isAllSelected = false;
            }
          }
        }
      }
    }

    selectAllCheckBox.setChecked(isAllSelected);
    // The checkbox itself cannot be tapped; taps on selectAllLayout reach toggleSelectAll instead,
    // which reads the checkbox state.
    selectAllCheckBox.setClickable(false);
    selectAllCheckBox.setEnabled(false);

  }

  public void setListener(TabListener listener) {
    this.listener = listener;
  }

  public void showTips(String tips) {
    ToastUtils.show(getActivity(), tips);
  }

  /**
   * The result of the login started with request code 200 is only passed to super.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.cart_back_icon:
        getActivity().onBackPressed();
        break;
      case R.id.cart_icon_top:
        recyclerView.scrollToPosition(0);
        break;
      case R.id.cart_icon_notification:// 通知
        Intent intent;
        if (AppApplication.isValidValue(AppApplication.getUserId())) {
          intent = new Intent(getActivity(), NotificationActivity.class);
        } else {
          ToastUtils.show(getActivity(), getString(R.string.user_not_login));
          intent = new Intent(getActivity(), LoginActivity.class);
        }
        startActivity(intent);
        break;
      case R.id.cart_header_edit_text:// 编辑
        setEditMode(headerEditText.getText().toString());
        break;
      case R.id.cart_header_alone_edit_text:// 编辑
        setEditMode(headerAloneEditText.getText().toString());
        break;
      case R.id.cart_settlement_button:// 结算或者收藏
        // 判断状态
        if (getString(R.string.cart_add_favorites).equals(actionButton.getText().toString())) {// 收藏
          addToFavorites();
        } else {// 去结算
          // A logged-in user's address list is fetched first under 65549, and the handler moves on
          // to goToPay only if an address exists. A logged-out user is sent to login with request
          // code 200.
          if (AppApplication.isValidValue(AppApplication.getUserId())) {
            LoadingDialog.show(getActivity());
            AddressListRequest addressRequest = new AddressListRequest(AppApplication.getUserId());
            HttpUtil.post(ApiUrls.ADDRESS_LIST_URL, addressRequest,
                new HttpCallback(getActivity(), handler, AddressListResponse.class, 65549));
          } else {
            startActivityForResult(new Intent(context, LoginActivity.class), 200);
          }
        }
        break;
      case R.id.cart_select_all_layout:
        toggleSelectAll();
        break;
      case R.id.cart_delete_button:
        // When the select-all box is checked, the delete also sends the cart ids; otherwise only
        // the item ids are sent.
        deleteSelected(selectAllCheckBox.isChecked());
        break;
    }
  }
}
