/*
 * Sells a member card. initData fetches the current card fee, the handler stores it in totalPrice
 * and shows it, and the pay button then posts a card order for that price. A successful order
 * reply builds a PayDialog with the new order code and price, and onActivityResult later hands
 * payment results for request code 10 to that dialog. totalPrice also acts as a guard, holding -1
 * until a fee has loaded and again after a failed fee request.
 */
package cn.galdeza.b2c.ui.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.mylehu.member.MemberCardOrderRequest;
import cn.galdeza.b2c.struct.mylehu.member.MemberCardOrderResponse;
import cn.galdeza.b2c.struct.mylehu.member.UpgradeCardPriceResponse;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;

public class MemberPayActivity extends BaseActivity {
    private RelativeLayout balanceLayout;
    private TextView payButton;
    private TextView totalPriceText;
    private TextView priceText;
    /**
     * -1 marks that no usable fee is loaded. submitCardOrder compares against it exactly, so any
     * real fee, even 0, allows an order.
     */
    private double totalPrice = -1;
    private int cardType = 0;

    private PayDialog payHelper;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Order reply: the loading dialog shown in submitCardOrder is closed whatever the
                // outcome, and on failure obj holds the error text.
                case 65614:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        MemberCardOrderResponse response = (MemberCardOrderResponse) msg.obj;
                        if (response == null || response.response == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The payment bundle carries the fee loaded earlier rather than a price
                        // from the order reply, with tax fixed at 0.
                        bundle.putInt("TYPE", 4);
                        bundle.putString("orderCode", response.response.orderCode);
                        bundle.putDouble("totalPrice", totalPrice);
                        bundle.putDouble("totalTax", 0);
                        bundle.putInt("goodsSource", 1);
                        bundle.putInt("source", 1);
                        payHelper = new PayDialog(MemberPayActivity.this, bundle);
                    } else {
                        ToastUtils.showMessage(MemberPayActivity.this, (String) msg.obj);
                    }
                    break;
                case 65625:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        UpgradeCardPriceResponse response = (UpgradeCardPriceResponse) msg.obj;
                        if (response != null && response.response != null) {
                            // For example, a fee of 99.0 becomes the string "99.0" before
                            // ValueUtils.normalize, and both price labels show the same result.
                            totalPrice = response.response.VipCardFee;
                            priceText.setText("¥" + ValueUtils.normalize(String.valueOf(totalPrice)));
                            totalPriceText.setText("¥" + ValueUtils.normalize(String.valueOf(totalPrice)));
                        }
                    } else {
                        // A failed fee request resets the guard, so the pay button does nothing
                        // until a fee reply succeeds.
                        totalPrice = -1;
                        ToastUtils.showMessage(MemberPayActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    private void requestUpgradePrice() {
        HttpUtil.get(ApiUrls.UPGRADE_CARD_PRICE_URL, new HttpCallback(this, handler, UpgradeCardPriceResponse.class, 65625));
    }

    private void submitCardOrder() {
        // A missing or invalid user id stops the order with a sign-in hint, before the price check
        // runs.
        if (!AppApplication.isValidValue(AppApplication.getUserId())) {
            ToastUtils.showResToast(this, R.string.hint_user_not_sign_in);
            return;
        }
        // price not loaded yet
        if (totalPrice == -1) {
            return;
        }
        LoadingDialog.show(this);
        // The order is fixed to card type 1, operation type 1 and source 1; only the user id and
        // the price vary.
        MemberCardOrderRequest request = new MemberCardOrderRequest();
        request.userId = AppApplication.getUserId();
        request.source = 1;
        request.cardType = 1;
        request.operType = 1;
        request.price = totalPrice;
        HttpUtil.post(ApiUrls.MEMBER_CARD_ORDER_URL, request, new HttpCallback(this, handler, MemberCardOrderResponse.class, 65614));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // Results that arrive before any order has succeeded have no dialog to go to and
                // are dropped.
                if (payHelper == null) return;
                payHelper.onPayResult(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_button) {
            submitCardOrder();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_pay;
    }


    @Override
    public void initData() {
        titleView.setText(R.string.purchase);
        requestUpgradePrice();
    }

    @Override
    public void initListeners() {
        payButton = (TextView) findViewById(R.id.finish_button);
        balanceLayout = (RelativeLayout) findViewById(R.id.balance_layout);
        // Marks the balance row as selected from the start; nothing else in this class changes
        // that state.
        balanceLayout.setSelected(true);
        totalPriceText = (TextView) findViewById(R.id.total_price_text);
        priceText = (TextView) findViewById(R.id.price_text);
    }


    @Override
    public void initPresenter() {
        payButton.setOnClickListener(this);
    }
}
