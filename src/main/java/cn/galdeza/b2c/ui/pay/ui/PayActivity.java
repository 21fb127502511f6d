/*
 * Runs the checkout screen for either the cart or a single direct-buy item, from loading
 * settlement data to creating the order. Every network call goes through HttpUtil.post with an
 * HttpCallback that posts its result to the shared handler, which dispatches on a message code for
 * settlement, pre-create price, card public key or order creation. A settlement response rebuilds
 * settlementData, the adapter's store list, orderRequest and priceRequest in that order, and later
 * ticket, card and remark choices change those two requests in place before each re-price. When
 * pick cards are selected, a six-digit keypad collects a password, which is encrypted with a
 * fetched public key before the order is submitted.
 */
package cn.galdeza.b2c.ui.pay.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.AmountUtils;
import cn.galdeza.b2c.common.utils.DecimalUtils;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.PasswordEncryptor;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.d.cart.StoreTicketAdapter;
import cn.galdeza.b2c.struct.card.CardListResponse;
import cn.galdeza.b2c.struct.card.CardPublicPwdRequest;
import cn.galdeza.b2c.struct.card.CardPublicPwdResponse;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.struct.shopcart.createorder.CreateOrderRequest;
import cn.galdeza.b2c.struct.shopcart.createorder.CreateOrderResponse;
import cn.galdeza.b2c.struct.shopcart.settlement.CustomProductInfo;
import cn.galdeza.b2c.struct.shopcart.settlement.CustomStoreInfo;
import cn.galdeza.b2c.struct.shopcart.settlement.PreCreatePriceRequest;
import cn.galdeza.b2c.struct.shopcart.settlement.PreCreatePriceResponse;
import cn.galdeza.b2c.struct.shopcart.settlement.SettlementInfoRequest;
import cn.galdeza.b2c.struct.shopcart.settlement.SettlementInfoResponse;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;
import cn.galdeza.b2c.ui.shoppingcard.AccountSafetyActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 订单结算与支付页。
 */

public class PayActivity extends BaseActivity {


    private RecyclerView storeRecycler;

    private StoreTicketAdapter storeAdapter;
    /**
     * Display list built from settlementData.stores in the same index order, so a storePosition
     * from the adapter also indexes orderRequest.stores and priceRequest.stores.
     */
    private ArrayList<CustomStoreInfo> customStores;

    private LinearLayout addressLayout;
    private LinearLayout invoiceLayout;

    private TextView addressDetailText;
    private TextView phoneText;
    private TextView nameText;

    private RelativeLayout ticketLayout;
    private RelativeLayout pickCardLayout;

    private TextView pickCardText;
    private TextView pointsText;

    private EditText pointsEdit;
    private ImageButton plusButton;
    private ImageButton minusButton;

    private TextView pointsDiscountText;
    private TextView promotionView;
    private TextView storeTicketView;
    private TextView logisticsView;
    private TextView discountView;
    private TextView payAmountView;
    private TextView taxView;
    private TextView payButton;
    private EditText invoiceEdit;

    private RelativeLayout sectionLayout;
    private LinearLayout normalGoodsLayout;
    private ImageView idCardIcon;
    private ImageView invoiceToggleIcon;
    private TextView noAddressText;

    /**
     * Rebuilt from each settlement response; applyPriceResponse later writes preCreateId into it,
     * and buildCreateOrderRequest fills points, tickets, cards, address and invoice just before
     * submit.
     */
    private CreateOrderRequest orderRequest;
    private ArrayList<CardListResponse.PickCard> pickCards;
    /**
     * Positions into pickCards, not card ids; resetCardSelection clears them whenever a ticket or
     * the address is changed, so a card choice must be made again after such a change.
     */
    private ArrayList<Integer> selectedCardIndexes;
    /**
     * Platform ticket list from the latest settlement or price response, with a "no ticket" item
     * appended last, so the picker's last position always means no ticket.
     */
    private ArrayList<SettlementInfoResponse.LHTicket> ticketList;

    private PreCreatePriceRequest priceRequest;
    private PickCardDialog pickCardDialog;
    /**
     * Null when the settlement offers no platform tickets; otherwise a ticket whose id is "0" and
     * value is 0.0 stands for none chosen.
     */
    private SettlementInfoResponse.LHTicket selectedTicket;

    /**
     * Last successful pre-create price result; its pickCardAmount is added back when sizing the
     * card dialog, because payTotal already has the cards taken off.
     */
    PreCreatePriceResponse.Response priceResponse;
    SettlementInfoResponse.SettlementAllDatas settlementData;

    /**
     * Read from the "pay_source" extra with 1 as default; 2 selects the direct-buy settlement
     * request.
     */
    private int paySource;
    private String orderCode;
    private double ticketTotal;
    /**
     * Amount shown to pay, set from actualPayAmount on settlement and overwritten by every price
     * response; it is also passed to the pay dialog.
     */
    private double payTotal;
    /**
     * Sum over stores of goodsAmount minus reduceAmount, recomputed on each settlement.
     */
    private double goodsAmountSum;

    /**
     * Address returned by the settlement; it is the one sent with the order and checked before
     * paying.
     */
    private AddressListResponse.AddressItem settlementAddress;
    /**
     * Address just chosen in the address screen; it is used once for the next settlement request
     * and is cleared when that response arrives.
     */
    private AddressListResponse.AddressItem pickedAddress;
    private PayDialog payDialog;

    /**
     * Points the user has applied; 100 points equal one unit of currency, so pointsDiscount is
     * pointsUsed / 100.0.
     */
    private long pointsUsed;
    private double pointsDiscount;
    /**
     * Caps usable points at maxPointsRatio * 100 in applyPointsValue, alongside the user's point
     * balance.
     */
    private double maxPointsRatio;
    private Dialog keypadDialog;
    /**
     * Number of password digits entered, 0 to 6; it is also the index of the next empty digit
     * view.
     */
    private int pwdLength = 0;

    private ArrayList<Long> longList = new ArrayList<Long>();
    /**
     * The six digit views of the current keypad, filled in showPasswordDialog and cleared when the
     * keypad is dismissed.
     */
    private ArrayList<TextView> pwdDigitViews = new ArrayList<TextView>();

    // 商品数量统计。
    private int[] goodsCounts = new int[2];
    /**
     * Shows the platform ticket state: a chosen value, "no ticket used" or "none available".
     */
    TextView ticketText;

    /**
     * Receives every network result. arg1 == 1 means success with a parsed response in obj; other
     * values are failure codes with a message, in most cases a String, in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Order creation result. The loading dialog shown by submitOrder or by the card
                // key request is dismissed first in every case.
                case 65575: {
                    LoadingDialog.dismiss();
                    int i = msg.arg1;
                    if (i == 1) {
                        CreateOrderResponse createOrderResponse = (CreateOrderResponse) msg.obj;
                        if (createOrderResponse == null || createOrderResponse.response == null) {
                            return;
                        }
                        // The keypad is closed before the pay dialog opens or the screen leaves,
                        // so no stale password input stays on screen.
                        if (keypadDialog != null && keypadDialog.isShowing()) {
                            keypadDialog.dismiss();
                            keypadDialog = null;
                        }
                        orderCode = createOrderResponse.response.orderCode;
                        // isZero other than 1 opens PayDialog with the order code, pay total,
                        // total tax and goods source; isZero == 1 skips payment and goes straight
                        // to the result screen with totalPrice 0.
                        if (createOrderResponse.response.isZero != 1) {
                            Bundle bundle = new Bundle();
                            // 支付弹窗参数：类型、订单号、金额、税费、来源。
                            bundle.putInt("TYPE", 1);
                            bundle.putString("orderCode", orderCode);
                            bundle.putDouble("totalPrice", payTotal);
                            SettlementInfoResponse.SettlementAllDatas settlementAllDatas = settlementData;
                            bundle.putDouble("totalTax", settlementAllDatas != null ? settlementAllDatas.totalTaxPrice : 0.0);
                            // goodsSource is 2 as soon as one item was counted into goodsCounts[1]
                            // by countGoods, else 1; the address screen gets the same value.
                            bundle.putInt("goodsSource", goodsCounts[1] > 0 ? 2 : 1);
                            payDialog = new PayDialog(PayActivity.this, bundle);
                        } else {
                            Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                            intent.putExtra("TYPE", 1);
                            intent.putExtra("totalPrice", 0);
                            intent.putExtra("orderCode", orderCode);
                            // CLEAR_TOP together with finish() keeps back navigation from
                            // returning to this checkout after an order exists.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else if (i != 200005
                            && i != 200006
                            && i != 200007
                            && i != 300017
                            && i != 200008
                            && i != 1700001) {
                        ToastUtils.showToast(PayActivity.this, (String) msg.obj, 0);
                    } else {
                        ToastUtils.showToast(PayActivity.this, (String) msg.obj, 0);
                        if (keypadDialog != null && keypadDialog.isShowing()) {
                            keypadDialog.dismiss();
                            keypadDialog = null;
                        }
                        finish();
                    }
                    break;
                }
                // Settlement result. pickedAddress is cleared here so the next refreshAddress
                // falls back to the address carried by this response.
                case 65557: {
                    LoadingDialog.dismiss();
                    pickedAddress = null;
                    int i = msg.arg1;
                    if (i == 1) {
                        SettlementInfoResponse settlementInfoResponse = (SettlementInfoResponse) msg.obj;
                        applySettlementResponse(settlementInfoResponse);
                    } else if (i == 500004 && settlementAddress == null) {
                        noAddressText.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(PayActivity.this, (String) msg.obj, 0);
                    } else if (i == 200008 || i == 1700001) {
                        SettlementInfoResponse settlementInfoResponse = (SettlementInfoResponse) msg.obj;
                        if (settlementInfoResponse == null) {
                            finish();
                            return;
                        }
                        ToastUtils.showToast(PayActivity.this, settlementInfoResponse.msg);
                        if (settlementInfoResponse.response == null) {
                            finish();
                            return;
                        }
                        applySettlementResponse(settlementInfoResponse);
                    } else if (i == 200005 || i == 200006 || i == 200007 || i == 300017) {
                        ToastUtils.showToast(PayActivity.this, (String) msg.obj, 0);
                        finish();
                    } else {
                        ToastUtils.showToast(PayActivity.this, (String) msg.obj, 0);
                    }
                    break;
                }
                // Pre-create price result. priceResponse is stored before it is applied, so the
                // card dialog can read pickCardAmount later.
                case 65626: {
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        PreCreatePriceResponse preCreatePriceResponse = (PreCreatePriceResponse) msg.obj;
                        if (preCreatePriceResponse == null || preCreatePriceResponse.response == null) {
                            return;
                        }
                        priceResponse = preCreatePriceResponse.response;
                        applyPriceResponse(priceResponse);
                    } else {
                        ToastUtils.showToast(PayActivity.this, (String) msg.obj, 0);
                    }
                    break;
                }
                // Card public key result; handleCardKeyResult manages the loading dialog on its
                // own because order submission may follow.
                case 65639: {
                    handleCardKeyResult(msg);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Called when the card dialog is confirmed. The chosen indexes are copied into this activity's
     * own list, not kept as the dialog's list, and then a re-price is requested with the new
     * cards.
     */
    private PickCardDialog.CardsConfirmListener cardsConfirmListener = new PickCardDialog.CardsConfirmListener() {
        @Override
        public void onConfirm(ArrayList<Integer> indexes) {
            if (selectedCardIndexes == null) {
                selectedCardIndexes = new ArrayList<Integer>();
            } else {
                selectedCardIndexes.clear();
            }
            for (int next : indexes) {
                selectedCardIndexes.add(next);
            }
            updatePreCreatePrice();
        }
    };
    /**
     * Handles the keypad buttons: digits fill the next empty slot and delete clears the last one.
     */
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_0:
                    appendDigit("0");
                    break;
                case R.id.btn_1:
                    appendDigit("1");
                    break;
                case R.id.btn_2:
                    appendDigit("2");
                    break;
                case R.id.btn_3:
                    appendDigit("3");
                    break;
                case R.id.btn_4:
                    appendDigit("4");
                    break;
                case R.id.btn_5:
                    appendDigit("5");
                    break;
                case R.id.btn_6:
                    appendDigit("6");
                    break;
                case R.id.btn_7:
                    appendDigit("7");
                    break;
                case R.id.btn_8:
                    appendDigit("8");
                    break;
                case R.id.btn_9:
                    appendDigit("9");
                    break;
                // dismiss() runs the keypad's dismiss listener, which clears the digits and the
                // keypad reference.
                case R.id.dialog_cancel:
                case R.id.dialog_close:
                    keypadDialog.dismiss();
                    break;
                case R.id.forget_pwd:
                    if (keypadDialog != null && keypadDialog.isShowing()) {
                        keypadDialog.dismiss();
                        keypadDialog = null;
                    }
                    // The card selection is dropped before leaving for the password screen, so the
                    // user chooses cards again on return.
                    resetCardSelection();
                    Intent intent = new Intent(PayActivity.this, AccountSafetyActivity.class);
                    intent.putExtra("pwd_type", 1);
                    startActivity(intent);
                    break;
                case R.id.btn_delete:
                    deleteLastDigit();
                    break;
            }
        }
    };
    /**
     * Platform ticket picker result. Because addNoTicketItem appends the "no ticket" entry last, a
     * position of size - 1 means none: with three real tickets plus the appended one, size is 4
     * and position 3 resets.
     */
    private TicketPickerDialog.TicketConfirmListener ticketConfirmListener = new TicketPickerDialog.TicketConfirmListener() {
        @Override
        public void onConfirm(int position, StoreTicketAdapter.StoreViewTag tag) {
            if (ticketList.size() == position + 1) {
                resetTicket();
            } else {
                selectedTicket = ticketList.get(position);
                // The chosen ticket's reduceValue is shown as a negative amount, e.g. 10.0 becomes
                // "-¥10.0".
                ticketText.setText("-\u00a5" + String.valueOf(selectedTicket.reduceValue));
            }
            // Any ticket change clears the card selection, since card coverage depends on the
            // price after tickets; the server is then asked for a new price.
            resetCardSelection();
            updatePreCreatePrice();
        }
    };
    /**
     * Store ticket or remark change from the adapter. The guard drops positions outside
     * customStores or its ticket list, including stores whose tickets are null because they had
     * none.
     */
    private StoreTicketAdapter.TicketChangeListener ticketChangeListener = new StoreTicketAdapter.TicketChangeListener() {
        @Override
        public void onTicketSelected(int storePosition, int ticketPosition, boolean isRadio) {
            if (settlementData == null
                    || customStores == null
                    || customStores.size() < storePosition + 1
                    || customStores.get(storePosition).tickets == null
                    || customStores.get(storePosition).tickets.size() < ticketPosition + 1) {
                return;
            }

            // buildCustomStores appends the "no ticket" item as the last store ticket, so the last
            // position writes ticketId "0" and value 0.0.
            if (customStores.get(storePosition).tickets.size() == ticketPosition + 1) {
                // 最后一项为“不使用”。
                orderRequest.stores.get(storePosition).ticketValue = 0.0;
                orderRequest.stores.get(storePosition).ticketId = "0";
                priceRequest.stores.get(storePosition).ticketValue = 0.0;
                priceRequest.stores.get(storePosition).ticketId = "0";
            } else {
                orderRequest.stores.get(storePosition).ticketValue = customStores.get(storePosition).tickets.get(ticketPosition).reduceValue;
                orderRequest.stores.get(storePosition).ticketId = customStores.get(storePosition).tickets.get(ticketPosition).ticketId;
                priceRequest.stores.get(storePosition).ticketValue = customStores.get(storePosition).tickets.get(ticketPosition).reduceValue;
                priceRequest.stores.get(storePosition).ticketId = customStores.get(storePosition).tickets.get(ticketPosition).ticketId;
            }
            // After a store ticket change the platform ticket goes back to none and the cards are
            // cleared, and only then is the new price requested.
            resetTicket();
            resetCardSelection();
            updatePreCreatePrice();
        }

        @Override
        public void onRemarkChanged(int storePosition, String remark) {
            if (settlementData != null && settlementData.stores.size() >= storePosition + 1) {
                orderRequest.stores.get(storePosition).buyMessage = remark;
            }
        }
    };

    /**
     * After a group's goods, appends one entry of type 2 that carries the group's free-shipping
     * data. Only isFreeExpress values 0 to 3 produce it; any other value, a null list or a null
     * group adds nothing.
     */
    private void addFreightItem(ArrayList<CustomProductInfo> customProductList, SettlementInfoResponse.GoodsGroup group, String storeId) {
        // 为商品组追加一项包邮信息。
        if (customProductList != null && group != null) {
            int freeExpress = group.isFreeExpress;
            if (freeExpress == 0
                    || freeExpress == 1
                    || freeExpress == 2
                    || freeExpress == 3) {
                CustomProductInfo product = new CustomProductInfo();
                product.type = 2;
                product.storeId = storeId;
                product.freightTemplateId = group.freightTemplateId;
                product.exemptionPostage = new CustomProductInfo.ExemptionPostage();
                product.exemptionPostage.frightName = group.frightName;
                product.exemptionPostage.isFreeExpress = group.isFreeExpress;
                product.exemptionPostage.expressMatchType = group.expressMatchType;
                product.exemptionPostage.lessValue = group.lessValue;
                product.exemptionPostage.logisticsFare = group.logisticsFare;
                customProductList.add(product);
            }
        }
    }

    /**
     * A null argument shows an empty text; the ID card icon is shown only when hasIdCard is true.
     */
    private void showAddressInfo(String name, String phone, String address, boolean hasIdCard) {
        if (name == null) {
            nameText.setText("");
        } else {
            nameText.setText(name);
        }
        if (phone == null) {
            phoneText.setText("");
        } else {
            phoneText.setText(phone);
        }
        if (address == null) {
            addressDetailText.setText("");
        } else {
            addressDetailText.setText(address);
        }
        idCardIcon.setVisibility(hasIdCard ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends to the given list itself, with lhqType 3 and ticketId "0" marking the entry that
     * means no ticket.
     */
    private void addNoTicketItem(ArrayList<SettlementInfoResponse.LHTicket> tickets) {
        // 券列表末尾追加“不使用”项。
        SettlementInfoResponse.LHTicket noTicket = new SettlementInfoResponse.LHTicket();
        noTicket.lhqName = getResources().getString(R.string.no_tickets_to_use);
        noTicket.lhqType = 3;
        noTicket.ticketId = "0";
        tickets.add(noTicket);
    }

    /**
     * Reloads the settlement only while no order code exists, so after an order is created
     * resuming the screen does not reload it. A newly picked address wins over the settlement
     * address, and with neither the request carries no addressId.
     */
    private void refreshAddress() {
        if (orderCode == null || orderCode.isEmpty()) {
            // 优先使用新选地址，缺省再用结算默认地址。
            String addressId = null;
            if (pickedAddress != null) {
                addressId = pickedAddress.addressId;
            } else if (settlementAddress != null) {
                addressId = settlementAddress.addressId;
            }
            loadSettlement(addressId);
        }
    }

    /**
     * Returns without a request when no orderRequest exists. fetchPwd is false when coming from
     * the card key path, where the loading dialog is already showing, so it is not shown a second
     * time.
     */
    private void submitOrder(String password, boolean fetchPwd) {
        CreateOrderRequest request = buildCreateOrderRequest(password);
        if (request == null) {
            return;
        }
        if (fetchPwd) {
            LoadingDialog.show(this);
        }
        HttpUtil.post(ApiUrls.CREATE_ORDER, request,
                new HttpCallback(this, handler, CreateOrderResponse.class, 65575));
    }

    /**
     * Copies the current platform ticket and card ids into priceRequest, then asks the server for
     * a new price. Without a priceRequest, before any settlement has arrived, nothing is sent.
     */
    private void updatePreCreatePrice() {
        if (priceRequest == null) {
            return;
        }

        // When selectedTicket is null the lhq fields keep whatever they held before.
        if (selectedTicket != null) {
            priceRequest.lhqId = selectedTicket.ticketId;
            priceRequest.lhqValue = selectedTicket.reduceValue;
        }

        // The card id list is rebuilt from the indexes on each call and emptied when no card is
        // selected, so removed cards do not stay in the request.
        if (pickCards != null && pickCards.size() > 0
                && selectedCardIndexes != null && selectedCardIndexes.size() > 0) {
            if (priceRequest.pickCards == null) {
                priceRequest.pickCards = new ArrayList<CreateOrderRequest.PickCard>();
            } else {
                priceRequest.pickCards.clear();
            }
            for (int index : selectedCardIndexes) {
                CreateOrderRequest.PickCard pickCard = new CreateOrderRequest.PickCard();
                pickCard.id = pickCards.get(index).id;
                priceRequest.pickCards.add(pickCard);
            }
        } else if (priceRequest.pickCards != null) {
            priceRequest.pickCards.clear();
        }

        LoadingDialog.show(this);
        HttpUtil.post(ApiUrls.PRE_CREATE_PRICE, priceRequest, new HttpCallback(this, handler, PreCreatePriceResponse.class, 65626));

    }

    /**
     * Builds a new order request from the settlement. The only thing taken from the old request is
     * each store's buyMessage, and only when the same storeId sits at the same index: old stores
     * [A, B] and new [A, C] keep A's remark and give C "".
     */
    private void buildOrderRequest(SettlementInfoResponse.SettlementAllDatas response) {
        SettlementInfoResponse.SettlementAllDatas settlementResponse = response;
        if (settlementResponse == null || settlementResponse.stores == null || settlementResponse.stores.size() <= 0) {
            return;
        }

        CreateOrderRequest oldRequest;
        if (orderRequest != null) {
            oldRequest = orderRequest;
            orderRequest = null;
        } else {
            oldRequest = null;
        }

        ArrayList<SettlementInfoResponse.Stores> sourceStores = settlementResponse.stores;
        orderRequest = new CreateOrderRequest();
        orderRequest.totalGoodsPrice = settlementResponse.totalGoodsPrice;
        orderRequest.totalPromotionPrice = settlementResponse.promotionPrice;
        orderRequest.points = settlementResponse.points;

        // A user id of "0" leaves userId unset in the request.
        String userId = AppApplication.getUserId();
        if (!userId.equals("0")) {
            orderRequest.userId = userId;
        }

        if (settlementResponse.address != null) {
            orderRequest.addressId = settlementResponse.address.addressId;
        }
        // Source and invoice start fixed or blank here; buildCreateOrderRequest fills the invoice
        // title on submit.
        orderRequest.source = 1;
        orderRequest.invoiceTitle = "";
        orderRequest.invoiceContent = "";

        int storeCount = sourceStores.size();
        orderRequest.stores = new ArrayList<CreateOrderRequest.Stores>(storeCount);
        for (int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
            SettlementInfoResponse.Stores sourceStore = sourceStores.get(storeIndex);
            CreateOrderRequest.Stores targetStore;
            targetStore = new CreateOrderRequest.Stores();
            targetStore.storeId = sourceStore.storeId;
            targetStore.goodsAmount = sourceStore.goodsAmount;
            targetStore.reduceAmount = sourceStore.reduceAmount;
            if (oldRequest != null
                    && oldRequest.stores != null
                    && oldRequest.stores.size() > storeIndex
                    && oldRequest.stores.get(storeIndex).storeId.equals(targetStore.storeId)) {
                targetStore.buyMessage = oldRequest.stores.get(storeIndex).buyMessage;
            } else {
                targetStore.buyMessage = "";
            }

            int groupCount = sourceStore.goodsGroup.size();
            targetStore.goodsGroup = new ArrayList<CreateOrderRequest.GoodsGroup>(groupCount);
            for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                SettlementInfoResponse.GoodsGroup sourceGroup = sourceStore.goodsGroup.get(groupIndex);
                CreateOrderRequest.GoodsGroup targetGroup = new CreateOrderRequest.GoodsGroup();
                targetGroup.freightTemplateId = sourceGroup.freightTemplateId;
                targetGroup.isFreeExpress = sourceGroup.isFreeExpress;
                targetGroup.logisticsFare = sourceGroup.logisticsFare;
                int goodsCount = sourceGroup.goodsList.size();
                targetGroup.goodsList = new ArrayList<CreateOrderRequest.GoodsList>(goodsCount);
                for (int goodsIndex = 0; goodsIndex < goodsCount; ++goodsIndex) {
                    SettlementInfoResponse.Goods sourceGoods = sourceGroup.goodsList.get(goodsIndex);
                    CreateOrderRequest.GoodsList targetGoods = new CreateOrderRequest.GoodsList();
                    targetGoods.goodsId = sourceGoods.goodsId;
                    targetGoods.goodsItemId = sourceGoods.goodsItemId;
                    // The source field is read under its own name, reducePirce.
                    targetGoods.reducePrice = sourceGoods.reducePirce;
                    targetGoods.quantity = sourceGoods.quantity;
                    targetGroup.goodsList.add(targetGoods);
                }
                targetStore.goodsGroup.add(targetGroup);
            }
            orderRequest.stores.add(targetStore);
        }
    }

    /**
     * Formats the tax to two decimals with the default locale, e.g. 12.5 becomes "12.50", before
     * putting it into the total_tax_price string.
     */
    private void updateTaxText() {
        if (settlementData == null) {
            return;
        }
        String taxPriceStr = String.format("%.2f", settlementData.totalTaxPrice);
        String taxText = getResources().getString(R.string.total_tax_price, taxPriceStr);
        taxView.setText(taxText);
    }

    /**
     * Puts the settlement onto the screen. The address is province + city + area + detail joined
     * without separators, and a non-empty idCardNumber shows the ID card icon. Without an address
     * the fields are blanked and the no-address hint and toast are shown.
     */
    private void bindSettlementData() {
        if (settlementData == null) {
            return;
        }
        if (settlementData.address != null) {
            String fullAddress = settlementData.address.province
                    + settlementData.address.city
                    + settlementData.address.area
                    + settlementData.address.address;
            boolean hasIdCard = false;
            if (settlementData.address.idCardNumber != null && settlementData.address.idCardNumber.length() > 0) {
                hasIdCard = true;
            }
            showAddressInfo(settlementData.address.name, settlementData.address.phone, fullAddress, hasIdCard);
            noAddressText.setVisibility(View.GONE);
        } else {
            showAddressInfo(null, null, null, false);
            ToastUtils.showToast(this, R.string.no_address_to_use, 3000);
            noAddressText.setVisibility(View.VISIBLE);
        }

        // countGoods must run here because the pay button, the pay dialog and the address screen
        // read goodsCounts.
        countGoods();
        // 有 goodsCounts[0] 类商品时才显示该区域。
        if (goodsCounts[0] > 0) {
            normalGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            normalGoodsLayout.setVisibility(View.GONE);
        }

        String pointsStr = getResources().getString(R.string.str_points, String.valueOf(settlementData.points));
        pointsText.setText(pointsStr);
        promotionView.setText("-\u00a5" + settlementData.activityPromotionAmount);
        storeTicketView.setText("-\u00a5" + "0");
        logisticsView.setText("\u00a5" + settlementData.logisticsFare);
        discountView.setText("-\u00a5" + settlementData.discountAmount);

        // The pay total starts from actualPayAmount, passed through AmountUtils.round with 2; a
        // later price response replaces it.
        payTotal = settlementData.actualPayAmount;
        payTotal = AmountUtils.round(payTotal, 2);
        payAmountView.setText("\u00a5" + payTotal);

        updateTaxText();
    }

    /**
     * Loads the settlement for the cart or a direct buy. No request is sent while the user id is
     * not a valid value. pay_source 2 adds storeId, goodsId, goodsItemId and quantity, defaulting
     * to 1, from the intent and uses the direct endpoint; both paths share one message code, so
     * the handler treats them alike.
     */
    private void loadSettlement(String addressId) {
        SettlementInfoRequest request = new SettlementInfoRequest();
        String userId = AppApplication.getUserId();
        if (!AppApplication.isValidValue(userId)) {
            return;
        }
        request.userId = userId;

        Intent intent = getIntent();
        paySource = intent.getIntExtra("pay_source", 1);
        if (addressId != null) {
            request.addressId = addressId;
        }
        LoadingDialog.show(this);
        String url;
        HttpCallback callback;
        if (paySource == 2) {
            request.storeId = intent.getStringExtra("storeId");
            request.goodsId = intent.getStringExtra("goodsId");
            request.goodsItemId = intent.getStringExtra("goodsItemId");
            request.quantity = String.valueOf(intent.getIntExtra("quantity", 1));
            url = ApiUrls.DIRECT_SETTLEMENT_INFO;
            callback = new HttpCallback(this, handler, SettlementInfoResponse.class, 65557);
        } else {
            url = ApiUrls.SETTLEMENT_INFO;
            callback = new HttpCallback(this, handler, SettlementInfoResponse.class, 65557);
        }
        HttpUtil.post(url, request, callback);
    }

    /**
     * Shown when paying is blocked by the address; the message depends on whether an address
     * exists at all. The add button opens the address manager with request code 200, the same one
     * onActivityResult checks.
     */
    private void showAddressDialog() {
        if (settlementData == null) {
            return;
        }
        int messageId;
        if (settlementData.address == null) {
            messageId = R.string.empty_address_message_for_cross_order;
        } else {
            messageId = R.string.error_address_message_for_cross_order;
        }
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.common_add_address,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(PayActivity.this, ManageAddressActivity.class);
                        intent.putExtra("AddressManageType", 1);
                        intent.putExtra("AddressPayType", goodsCounts[1] > 0 ? 2 : 1);
                        startActivityForResult(intent, 200);
                    }
                });
        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * A new object is created rather than changing the current one, because selectedTicket may be
     * an entry of ticketList after a pick, and changing it would alter that list entry.
     */
    private void resetTicket() {
        // 恢复为未选券状态。
        selectedTicket = new SettlementInfoResponse.LHTicket();
        ticketText.setText(R.string.no_tickets_to_use);
        selectedTicket.ticketId = "0";
        selectedTicket.reduceValue = 0.0;
    }

    /**
     * The hint afterwards depends only on whether any pick cards exist.
     */
    private void resetCardSelection() {
        // 清空已选卡并恢复提示文字。
        if (selectedCardIndexes != null) {
            selectedCardIndexes.clear();
        }
        if (pickCards != null && pickCards.size() > 0) {
            pickCardText.setText(R.string.avaliable_pick_card);
        } else {
            pickCardText.setText(R.string.empty_cards_to_use);
        }
    }

    /**
     * Counts goods items, not quantities: goodsSource 2 or 3 goes to [1] and every other value to
     * [0]. Sources [1, 2, 3, 1] give [2, 2]. It returns the shared field array itself.
     */
    private int[] countGoods() {
        // goodsSource 为 2 或 3 的件数计入 [1]，其余计入 [0]。
        goodsCounts[0] = 0;
        goodsCounts[1] = 0;
        if (settlementData.stores != null) {
            for (int storeIndex = 0; storeIndex < settlementData.stores.size(); ++storeIndex) {
                for (int groupIndex = 0; groupIndex < settlementData.stores.get(storeIndex).goodsGroup.size(); ++groupIndex) {
                    for (int goodsIndex = 0; goodsIndex < settlementData.stores.get(storeIndex).goodsGroup.get(groupIndex).goodsList.size(); ++goodsIndex) {
                        if (settlementData.stores
                                .get(storeIndex)
                                .goodsGroup
                                .get(groupIndex)
                                .goodsList
                                .get(goodsIndex)
                                .goodsSource == 2
                                || settlementData.stores
                                .get(storeIndex)
                                .goodsGroup
                                .get(groupIndex)
                                .goodsList
                                .get(goodsIndex)
                                .goodsSource == 3) {
                            goodsCounts[1]++;
                        } else {
                            goodsCounts[0]++;
                        }
                    }
                }
            }
        }
        return goodsCounts;
    }

    /**
     * Flattens a store's groups into one display list: each group's goods, then that group's
     * freight entry. Groups with 3 and 1 goods, both isFreeExpress 1, give g, g, g, f, g, f.
     * Groups with a null goods list are skipped, and a store without groups gives null.
     */
    private ArrayList<CustomProductInfo> buildCustomProducts(SettlementInfoResponse.Stores store) {
        if (store == null || store.goodsGroup == null || store.goodsGroup.size() <= 0) {
            return null;
        }

        ArrayList<CustomProductInfo> goodsList = new ArrayList<CustomProductInfo>();
        int totalGroupCount = store.goodsGroup.size();
        for (int groupIndex = 0; groupIndex < totalGroupCount; ++groupIndex) {
            SettlementInfoResponse.GoodsGroup group = store.goodsGroup.get(groupIndex);
            if (group.goodsList == null) {
                continue;
            }
            addGoodsItems(goodsList, group.goodsList, store.storeId, group.freightTemplateId);
            addFreightItem(goodsList, group, store.storeId);
        }
        return goodsList;
    }

    /**
     * One display entry per store. Tickets are copied into a new list before the "no ticket" item
     * is added, so the response's own list is not changed; a store without tickets keeps null
     * tickets.
     */
    private ArrayList<CustomStoreInfo> buildCustomStores(ArrayList<SettlementInfoResponse.Stores> stores) {
        if (stores == null || stores.size() <= 0) {
            return null;
        }

        ArrayList<CustomStoreInfo> customStores = new ArrayList<CustomStoreInfo>();
        int storeCount = stores.size();
        for (int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
            CustomStoreInfo customStore = new CustomStoreInfo();
            SettlementInfoResponse.Stores store = stores.get(storeIndex);
            customStore.storeId = store.storeId;
            customStore.storeName = store.storeName;
            if (store.tickets != null && !store.tickets.isEmpty()) {
                customStore.tickets = new ArrayList<SettlementInfoResponse.LHTicket>();
                int ticketCount = store.tickets.size();
                for (int ticketIndex = 0; ticketIndex < ticketCount; ++ticketIndex) {
                    SettlementInfoResponse.LHTicket ticket = store.tickets.get(ticketIndex);
                    customStore.tickets.add(ticket);
                }
                addNoTicketItem(customStore.tickets);
            }
            customStore.customProductList = buildCustomProducts(store);
            customStores.add(customStore);
        }
        return customStores;
    }

    /**
     * Adds goodsAmount - reduceAmount per store with DecimalUtils.add2; stores (100, 10) and (50,
     * 0) give 140. No data gives 0.0.
     */
    private double sumStoreAmounts() {
        double total = 0.0;
        if (settlementData != null && settlementData.stores != null) {
            int storeCount = settlementData.stores.size();
            for (int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
                SettlementInfoResponse.Stores store = settlementData.stores.get(storeIndex);
                total = DecimalUtils.add2(total, store.goodsAmount - store.reduceAmount);
            }
        }
        return total;
    }

    /**
     * On success the six digit views are joined into the password, which is encrypted with the
     * returned public key and submitted with the loading dialog still showing. A missing key or
     * any failure dismisses the loading dialog; the failure toast appears only when obj is a
     * String.
     */
    private void handleCardKeyResult(Message msg) {
        if (msg.arg1 == 1) {
            CardPublicPwdResponse response = (CardPublicPwdResponse) msg.obj;
            if (response == null || response.response == null || StringUtils.isEmpty(response.response.publicKey)) {
                ToastUtils.showToast(this, R.string.account_safety_public_switch_err);
                LoadingDialog.dismiss();
                return;
            }
            String password = pwdDigitViews.get(0).getText().toString()
                    + pwdDigitViews.get(1).getText().toString()
                    + pwdDigitViews.get(2).getText().toString()
                    + pwdDigitViews.get(3).getText().toString()
                    + pwdDigitViews.get(4).getText().toString()
                    + pwdDigitViews.get(5).getText().toString();
            String encryptedPassword = PasswordEncryptor.encrypt(response.response.publicKey, password);
            submitOrder(encryptedPassword, false);
        } else {
            LoadingDialog.dismiss();
            if (msg.obj instanceof String) {
                ToastUtils.showToast(this, (String) msg.obj);
            }
        }
    }

    /**
     * With no digits this does nothing; otherwise it clears the last filled view.
     */
    private void deleteLastDigit() {
        if (pwdLength <= 0) {
            return;
        }
        pwdDigitViews.get(pwdLength - 1).setText("");
        pwdLength--;
    }

    /**
     * Ignores input past six digits. The sixth digit starts the public key request, whose result
     * continues in handleCardKeyResult.
     */
    private void appendDigit(String digit) {
        if (pwdLength >= 6) {
            return;
        }
        pwdLength++;
        pwdDigitViews.get(pwdLength - 1).setText(digit);
        if (pwdLength >= 6) {
            // 输满六位后先取公钥，再加密密码提交订单。
            LoadingDialog.show(this);
            HttpUtil.post(ApiUrls.CARD_PUBLIC_PWD, new CardPublicPwdRequest(AppApplication.getUserId(), 2),
                    new HttpCallback(this, handler, CardPublicPwdResponse.class, 65639));
        }
    }

    /**
     * Applies a server price. payPrice is formatted with Locale.US so parseDouble can read the dot
     * decimal: 88.456 becomes "88.46" and then 88.46. The ticket list is replaced by the
     * response's list, and preCreateId is stored for the order.
     */
    private void applyPriceResponse(PreCreatePriceResponse.Response resp) {
        promotionView.setText("-\u00a5" + resp.promotionPrice);
        storeTicketView.setText("-\u00a5" + resp.storeTicketPrice);
        discountView.setText("-\u00a5" + resp.discountPrice);
        String payPriceStr = String.format(Locale.US, "%.2f", resp.payPrice);
        payAmountView.setText("\u00a5" + payPriceStr);
        payTotal = Double.parseDouble(payPriceStr);
        payTotal = AmountUtils.round(payTotal, 2);

        ticketList = resp.lhqs;
        if (ticketList != null && ticketList.size() > 0) {
            addNoTicketItem(ticketList);
        } else {
            ticketText.setText(R.string.no_avaliable_tickets);
        }

        if (pickCards != null && pickCards.size() > 0) {
            // The card amount is shown only while cards are selected; otherwise the hint depends
            // on whether any cards exist.
            if (selectedCardIndexes != null && selectedCardIndexes.size() > 0) {
                pickCardText.setText("-\u00a5" + resp.pickCardAmount);
            } else {
                pickCardText.setText(R.string.avaliable_pick_card);
            }
        } else {
            pickCardText.setText(R.string.empty_cards_to_use);
        }
        orderRequest.preCreateId = resp.preCreateId;
    }

    /**
     * The order of steps matters: applySettlementData sets ticketList, pickCards and
     * settlementAddress first, then the adapter receives the store list, both requests are
     * rebuilt, and bindSettlementData counts the goods and shows totals.
     */
    private void applySettlementResponse(SettlementInfoResponse response) {
        if (response == null || response.response == null) {
            return;
        }
        settlementData = response.response;
        applySettlementData();
        customStores = buildCustomStores(response.response.stores);
        storeAdapter.setStores(customStores);
        buildOrderRequest(settlementData);
        buildPriceRequest(settlementData);
        bindSettlementData();
    }

    /**
     * Resets ticket and card state from a new settlement. An existing selectedTicket is set to id
     * "0" and value 0 rather than replaced.
     */
    private void applySettlementData() {
        if (settlementData == null) {
            return;
        }
        ticketList = settlementData.lhqs;
        if (ticketList != null && ticketList.size() > 0) {
            addNoTicketItem(ticketList);
            ticketText.setText(R.string.no_tickets_to_use);
            if (selectedTicket != null) {
                selectedTicket.ticketId = "0";
                selectedTicket.reduceValue = 0.0;
            }
        } else {
            selectedTicket = null;
            ticketText.setText(R.string.no_avaliable_tickets);
        }

        pickCards = settlementData.pickCards;
        if (pickCards != null && pickCards.size() > 0) {
            pickCardText.setText(R.string.avaliable_pick_card);
        } else {
            pickCardText.setText(R.string.empty_cards_to_use);
        }

        // Minus starts disabled because no points are applied; plus is disabled only when the
        // balance is zero or less and is not re-enabled here.
        minusButton.setEnabled(false);
        if (settlementData.points <= 0) {
            plusButton.setEnabled(false);
        }
        settlementAddress = settlementData.address;
        goodsAmountSum = sumStoreAmounts();
    }

    /**
     * Submits straight away, without a password, when no cards are selected. Otherwise it opens
     * the keypad unless one is already showing, and collects the six digit views in display order
     * for later joining.
     */
    private void showPasswordDialog() {
        if (pickCards == null || pickCards.size() <= 0 || selectedCardIndexes == null || selectedCardIndexes.size() <= 0) {
            submitOrder(null, true);
            return;
        }

        if (keypadDialog != null && keypadDialog.isShowing()) {
            return;
        }

        pwdDigitViews.clear();
        View keypadLayout = LayoutInflater.from(this).inflate(R.layout.layout_password_keypad, null);
        pwdDigitViews.add((TextView) keypadLayout.findViewById(R.id.pwd_text_1));
        pwdDigitViews.add((TextView) keypadLayout.findViewById(R.id.pwd_text_2));
        pwdDigitViews.add((TextView) keypadLayout.findViewById(R.id.pwd_text_3));
        pwdDigitViews.add((TextView) keypadLayout.findViewById(R.id.pwd_text_4));
        pwdDigitViews.add((TextView) keypadLayout.findViewById(R.id.pwd_text_5));
        pwdDigitViews.add((TextView) keypadLayout.findViewById(R.id.pwd_text_6));

        keypadLayout.findViewById(R.id.dialog_cancel).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.dialog_close).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_0).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_1).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_2).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_3).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_4).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_5).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_6).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_7).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_8).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_9).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.btn_delete).setOnClickListener(keypadClickListener);
        keypadLayout.findViewById(R.id.forget_pwd).setOnClickListener(keypadClickListener);
        // The blank key goes to the activity's onClick, which has no case for it, so tapping it
        // does nothing.
        keypadLayout.findViewById(R.id.btn_keypad_blank).setOnClickListener(this);
        keypadDialog = DialogUtils.showBottomDialog(this, keypadLayout);
        // Dismissing for any reason clears the digits, so the next keypad starts empty.
        keypadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pwdDigitViews.clear();
                pwdLength = 0;
                keypadDialog = null;
            }
        });
    }

    /**
     * Mirrors buildOrderRequest for the price request, carrying remarks over in the same way and
     * adding calLhqId when the settlement gives one; points and source are not set here.
     */
    private void buildPriceRequest(SettlementInfoResponse.SettlementAllDatas response) {
        if (response == null || response.stores == null || response.stores.size() <= 0) {
            return;
        }

        PreCreatePriceRequest oldRequest;
        if (priceRequest != null) {
            oldRequest = priceRequest;
            priceRequest = null;
        } else {
            oldRequest = null;
        }

        ArrayList<SettlementInfoResponse.Stores> sourceStores = response.stores;
        priceRequest = new PreCreatePriceRequest();
        priceRequest.totalPromotionPrice = response.promotionPrice;
        priceRequest.totalGoodsPrice = response.totalGoodsPrice;

        String userId = AppApplication.getUserId();
        if (!userId.equals("0")) {
            priceRequest.userId = userId;
        }

        if (response.address != null) {
            priceRequest.addressId = response.address.addressId;
        }

        if (response.calLhqId != null) {
            priceRequest.calLhqId = response.calLhqId;
        }

        int storeCount = sourceStores.size();
        priceRequest.stores = new ArrayList<PreCreatePriceRequest.Stores>(storeCount);
        for (int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
            SettlementInfoResponse.Stores sourceStore = sourceStores.get(storeIndex);
            PreCreatePriceRequest.Stores targetStore;
            targetStore = new PreCreatePriceRequest.Stores();
            targetStore.storeId = targetStore.storeId = sourceStore.storeId;
            targetStore.goodsAmount = sourceStore.goodsAmount;
            targetStore.reduceAmount = sourceStore.reduceAmount;
            if (oldRequest != null
                    && oldRequest.stores != null
                    && oldRequest.stores.size() > storeIndex
                    && oldRequest.stores.get(storeIndex).storeId.equals(targetStore.storeId)) {
                targetStore.buyMessage = oldRequest.stores.get(storeIndex).buyMessage;
            } else {
                targetStore.buyMessage = "";
            }

            int groupCount = sourceStore.goodsGroup.size();
            targetStore.goodsGroup = new ArrayList<PreCreatePriceRequest.GoodsGroup>(groupCount);
            for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                SettlementInfoResponse.GoodsGroup sourceGroup = sourceStore.goodsGroup.get(groupIndex);
                PreCreatePriceRequest.GoodsGroup targetGroup;
                targetGroup = new PreCreatePriceRequest.GoodsGroup();
                targetGroup.freightTemplateId = sourceGroup.freightTemplateId;
                targetGroup.isFreeExpress = sourceGroup.isFreeExpress;
                targetGroup.logisticsFare = sourceGroup.logisticsFare;
                int goodsCount = sourceGroup.goodsList.size();
                targetGroup.goodsList = new ArrayList<PreCreatePriceRequest.GoodsList>(goodsCount);
                for (int goodsIndex = 0; goodsIndex < goodsCount; ++goodsIndex) {
                    SettlementInfoResponse.Goods sourceGoods = sourceGroup.goodsList.get(goodsIndex);
                    PreCreatePriceRequest.GoodsList targetGoods = new PreCreatePriceRequest.GoodsList();
                    targetGoods.goodsId = sourceGoods.goodsId;
                    targetGoods.goodsItemId = sourceGoods.goodsItemId;
                    targetGoods.reducePrice = sourceGoods.reducePirce;
                    targetGoods.quantity = sourceGoods.quantity;
                    targetGroup.goodsList.add(targetGoods);
                }
                targetStore.goodsGroup.add(targetGroup);
            }
            priceRequest.stores.add(targetStore);
        }
    }

    /**
     * Appends one entry of type 1 per goods item, tagged with the store and freight template. A
     * null target or source list adds nothing.
     */
    private void addGoodsItems(ArrayList<CustomProductInfo> goodsList, ArrayList<SettlementInfoResponse.Goods> source, String storeId, String freightTemplateId) {
        if (goodsList == null || source == null) {
            return;
        }
        int sourceCount = source.size();
        for (int sourceIndex = 0; sourceIndex < sourceCount; ++sourceIndex) {
            SettlementInfoResponse.Goods sourceGoods = source.get(sourceIndex);
            CustomProductInfo product = new CustomProductInfo();
            product.type = 1;
            product.storeId = storeId;
            product.freightTemplateId = freightTemplateId;
            product.goods = new CustomProductInfo.Goods();
            product.goods.goodsId = sourceGoods.goodsId;
            product.goods.goodsItemId = sourceGoods.goodsItemId;
            product.goods.goodsItemImg = sourceGoods.goodsItemImg;
            product.goods.goodsItemName = sourceGoods.goodsItemName;
            product.goods.normsValue = sourceGoods.normsValue;
            product.goods.goodsPrice = sourceGoods.goodsPrice;
            product.goods.promotionPrice = sourceGoods.promotionPrice;
            product.goods.taxPrice = sourceGoods.taxPrice;
            product.goods.reduceValue = sourceGoods.reducePirce;
            product.goods.acturePrice = sourceGoods.acturePrice;
            product.goods.quantity = sourceGoods.quantity;
            product.goods.goodsSource = sourceGoods.goodsSource;
            goodsList.add(product);
        }
    }

    /**
     * Clamps the typed points to both the balance and the ratio limit. With 500 points and a ratio
     * of 3.0 the limit is 300: typing 350 disables plus, sets the text to "300", which runs this
     * again, and gives a discount of 3.0. A negative value resets the text to "0".
     */
    private void applyPointsValue(long value) {
        if (settlementData == null) {
            return;
        }
        long maxPoints = settlementData.points;
        long limitPoints = (long) (maxPointsRatio * 100.0);
        long used = value;
        // Plus is disabled at either bound; the text is rewritten only when the value goes above
        // the smaller of the two.
        if (value >= maxPoints || value >= limitPoints) {
            plusButton.setEnabled(false);
            if (maxPoints > limitPoints) {
                maxPoints = limitPoints;
            }
            if (value > maxPoints) {
                used = maxPoints;
                pointsEdit.setText(String.valueOf(used));
            }
        } else {
            plusButton.setEnabled(true);
        }
        if (value > 0) {
            minusButton.setEnabled(true);
        } else {
            minusButton.setEnabled(false);
            used = 0;
            if (value < 0) {
                pointsEdit.setText("0");
            }
        }
        pointsUsed = used;
        pointsDiscount = pointsUsed / 100.0;
        pointsDiscountText.setText("-\u00a5" + String.valueOf(pointsDiscount));
    }

    /**
     * Fills and returns the activity's orderRequest itself rather than a copy, so repeated submits
     * overwrite the same fields. The password is set only when cards are selected. The store
     * ticket total is the sum of the stores' ticketValue, e.g. 5.0 and 0.0 give 5.0.
     */
    public CreateOrderRequest buildCreateOrderRequest(String password) {
        CreateOrderRequest request = orderRequest;
        if (request == null) {
            return null;
        }
        request.points = pointsUsed;
        if (selectedTicket != null) {
            request.lhqId = selectedTicket.ticketId;
            request.lhqValue = selectedTicket.reduceValue;
        }

        if (pickCards != null && pickCards.size() > 0
                && selectedCardIndexes != null && selectedCardIndexes.size() > 0) {
            if (request.pickCards == null) {
                request.pickCards = new ArrayList<CreateOrderRequest.PickCard>();
            } else {
                request.pickCards.clear();
            }
            for (int index : selectedCardIndexes) {
                CreateOrderRequest.PickCard pickCard = new CreateOrderRequest.PickCard();
                pickCard.id = pickCards.get(index).id;
                request.pickCards.add(pickCard);
            }

            request.password = password;
        } else if (request.pickCards != null) {
            request.pickCards.clear();
        }

        if (settlementAddress != null) {
            request.addressId = settlementAddress.addressId;
        }

        // The invoice title is sent only while the invoice section is open; onClick has already
        // rejected an empty title.
        if (invoiceLayout.getVisibility() == View.VISIBLE) {
            request.invoiceTitle = invoiceEdit.getText().toString();
        }
        request.invoiceContent = "";

        double totalStoreTicketPrice = 0.0;
        int storeCount = request.stores.size();
        for (int storeIndex = 0; storeIndex < storeCount; ++storeIndex) {
            totalStoreTicketPrice += request.stores.get(storeIndex).ticketValue;
        }
        request.totalStoreTicketPrice = totalStoreTicketPrice;
        return request;
    }

    /**
     * Request code 200 with result 101 is the address manager's return, and the picked address
     * then drives a new settlement. Request code 10 with RESULT_OK goes to the open pay dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == 101) {
                if (data != null) {
                    pickedAddress = data.getParcelableExtra("addressItem");
                }
                refreshAddress();
            }
        } else if (requestCode == 10
                && resultCode == RESULT_OK) {
            if (payDialog == null) {
                return;
            }
            payDialog.onPayResult(data);
        }
    }

    /**
     * Asks for confirmation before leaving; only the leave button runs the normal back behaviour.
     */
    @Override
    public void onBackPressed() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(R.string.dialog_confirm_to_leave);
        builder.setPositiveButton(R.string.dialog_stay,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.dialog_leave,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PayActivity.super.onBackPressed();
                    }
                });
        builder.create().show();
    }

    /**
     * Handles the activity's own clicks: address, tickets, cards, invoice toggle, pay and the
     * points buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_group:
                // The card selection is cleared before changing the address, since the settlement
                // and prices will be reloaded.
                resetCardSelection();
                Intent intent = new Intent(this, ManageAddressActivity.class);
                intent.putExtra("AddressManageType", 1);
                intent.putExtra("AddressPayType", goodsCounts[1] > 0 ? 2 : 1);
                startActivityForResult(intent, 200);
                break;
            case R.id.ticket_lay:
                if (ticketList != null && ticketList.size() > 0) {
                    TicketPickerDialog tickerPicker = new TicketPickerDialog(this);
                    tickerPicker.setSelectMode(2)
                            .setTickets(ticketList)
                            .selectTicket(selectedTicket != null ? selectedTicket.ticketId : "0")
                            .setTotalAmount(ticketTotal)
                            .setListener(ticketConfirmListener).show();
                } else {
                    ToastUtils.showToast(this, R.string.no_avaliable_tickets_tip);
                }
                break;
            case R.id.btn_to_buy_card:
                if (pickCards != null && pickCards.size() > 0) {
                    // With nothing left to pay and no card already chosen, the card dialog is not
                    // opened.
                    if (payTotal <= 0.0 && (selectedCardIndexes == null || selectedCardIndexes.size() <= 0)) {
                        ToastUtils.showToast(this, R.string.cards_amount_zero_cant_use);
                    } else {
                        pickCardDialog = new PickCardDialog(this, pickCards);
                        if (priceResponse != null) {
                            // Card coverage is the pay total without freight and tax, plus what
                            // cards already cover: payTotal 80, freight 10, tax 5 and
                            // pickCardAmount 20 give 85.
                            pickCardDialog.setAmount(DecimalUtils.add2(DecimalUtils.subtract2(DecimalUtils.subtract2(payTotal, settlementData.logisticsFare), settlementData.totalTaxPrice), priceResponse.pickCardAmount));
                        } else {
                            pickCardDialog.setAmount(DecimalUtils.subtract2(DecimalUtils.subtract2(payTotal, settlementData.logisticsFare), settlementData.totalTaxPrice));
                        }
                        pickCardDialog.setSelected(selectedCardIndexes);
                        pickCardDialog.setListener(cardsConfirmListener);
                        pickCardDialog.show();
                    }
                } else {
                    ToastUtils.showToast(this, R.string.card_not_bought);
                }
                break;
            case R.id.invoice_toggle_icon:
                if (invoiceLayout.getVisibility() == View.GONE) {
                    invoiceLayout.setVisibility(View.VISIBLE);
                    invoiceLayout.requestFocus();
                    invoiceToggleIcon.setImageResource(R.drawable.product_attr_open);
                } else {
                    invoiceLayout.setVisibility(View.GONE);
                    invoiceToggleIcon.setImageResource(R.drawable.product_attr_close);
                    invoiceEdit.setHintTextColor(getResources().getColor(R.color.font_gray_color_medium));
                }
                break;
            case R.id.btn_to_pay:
                // Ignores a repeated tap that comes too soon after the last one.
                if (PackageUtils.isFastDoubleClick()) {
                    return;
                }
                // A full address is required, and if any goods were counted into goodsCounts[1]
                // the address must also have isAuth 1.
                if (settlementAddress == null
                        || settlementAddress.address == null
                        || (goodsCounts[1] > 0 && settlementAddress.isAuth != 1)) {
                    showAddressDialog();
                    return;
                }
                // An open invoice section with an empty title only changes the hint colour and
                // stops.
                if (invoiceLayout.getVisibility() == View.VISIBLE
                        && StringUtils.isEmpty(invoiceEdit.getText().toString())) {
                    invoiceEdit.setHintTextColor(getResources().getColor(R.color.goods_comment_color_text_empty));
                    return;
                }
                showPasswordDialog();
                break;
            // Empty text counts as 0, so plus gives 1; setText then runs the text watcher, which
            // applies the clamps.
            case R.id.btn_plus:
                String text = pointsEdit.getText().toString();
                long plusValue = 1;
                if (text != null && !text.isEmpty()) {
                    plusValue = Long.parseLong(text) + 1;
                }
                pointsEdit.setText(String.valueOf(plusValue));
                break;
            case R.id.btn_minus:
                // The new value goes through the text watcher, which turns anything below zero
                // back into "0".
                long minusValue = Long.parseLong(pointsEdit.getText().toString()) - 1;
                pointsEdit.setText(String.valueOf(minusValue));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads the settlement on every resume while no order exists, including the first
        // display.
        super.onResume();
        refreshAddress();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initData() {
        // The adapter starts without data; applySettlementResponse supplies the stores.
        // initListeners must already have run, because the views used here are looked up there.
        titleView.setText(R.string.payment);

        storeAdapter = new StoreTicketAdapter(this, null);
        storeAdapter.setTicketChangeListener(ticketChangeListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(false);
        layoutManager.setAutoMeasureEnabled(true);
        storeRecycler.setLayoutManager(layoutManager);
        storeRecycler.setHasFixedSize(true);
        storeRecycler.setNestedScrollingEnabled(false);
        storeRecycler.setAdapter(storeAdapter);
        // The address row takes the initial focus.
        addressLayout.setFocusableInTouchMode(true);
        addressLayout.requestFocus();
    }

    @Override
    public void initListeners() {
        // Looks up the views; click and text listeners are attached in initPresenter.
        addressLayout = (LinearLayout) findViewById(R.id.address_group);

        nameText = (TextView) findViewById(R.id.user_name);
        noAddressText = (TextView) findViewById(R.id.no_address_hint);
        idCardIcon = (ImageView) findViewById(R.id.id_card_icon);

        phoneText = (TextView) findViewById(R.id.phone_number);
        addressDetailText = (TextView) findViewById(R.id.address_detail);

        ticketLayout = (RelativeLayout) findViewById(R.id.ticket_lay);
        ticketText = (TextView) findViewById(R.id.tv_mobile_no_friend);
        pickCardLayout = (RelativeLayout) findViewById(R.id.btn_to_buy_card);
        pickCardText = (TextView) findViewById(R.id.buy_card);

        pointsText = (TextView) findViewById(R.id.tv_points);
        pointsEdit = (EditText) findViewById(R.id.points_value);
        plusButton = (ImageButton) findViewById(R.id.btn_plus);
        minusButton = (ImageButton) findViewById(R.id.btn_minus);

        pointsDiscountText = (TextView) findViewById(R.id.points_reduce);
        promotionView = (TextView) findViewById(R.id.activity_promotion_amount);
        storeTicketView = (TextView) findViewById(R.id.store_ticket);
        discountView = (TextView) findViewById(R.id.discount_amount);
        logisticsView = (TextView) findViewById(R.id.logistics_fee);
        normalGoodsLayout = (LinearLayout) findViewById(R.id.layout_normal_goods);
        sectionLayout = (RelativeLayout) findViewById(R.id.section_check_out);

        invoiceToggleIcon = (ImageView) findViewById(R.id.invoice_toggle_icon);
        invoiceLayout = (LinearLayout) findViewById(R.id.invoice_section);
        payAmountView = (TextView) findViewById(R.id.total_price);
        taxView = (TextView) findViewById(R.id.tv_tax);
        payButton = (TextView) findViewById(R.id.btn_to_pay);

        storeRecycler = (RecyclerView) findViewById(R.id.checkout_ticket_recyclerview);
        invoiceEdit = (EditText) findViewById(R.id.edit_invoice);
    }

    /**
     * Attaches the click, text and focus listeners to the views found in initListeners.
     */
    @Override
    public void initPresenter() {
        addressLayout.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        pickCardLayout.setOnClickListener(this);
        invoiceToggleIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);

        pointsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end and parses the text as a long; empty text counts as
                // 0 points.
                if (s != null && s.length() > 0) {
                    pointsEdit.setSelection(s.length());
                    long value = Long.parseLong(s.toString());
                    applyPointsValue(value);
                } else {
                    applyPointsValue(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pointsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, empty points text is filled with "0".
                if (!hasFocus) {
                    if (pointsEdit.getText().toString() == null || pointsEdit.getText().toString().isEmpty()) {
                        pointsEdit.setText("0");
                    }
                }
            }
        });

        invoiceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length tip when the title reaches exactly 50 characters.
                if (s.length() == 50) {
                    ToastUtils.showToast(PayActivity.this, getResources().getString(R.string.invoice_max_length_tip));
                }
            }
        });
    }
}
