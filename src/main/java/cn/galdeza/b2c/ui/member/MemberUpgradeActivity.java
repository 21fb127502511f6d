/*
 * Shows a member's current card and lets them renew it or move to a higher tier, then places the
 * card order and opens payment. Three requests share one Handler, keyed by message code. The price
 * request starts in initData, and its reply calls updateView(true), which fills the title and
 * expiry. updateView then either asks the server for an upgrade amount or uses a tier price as the
 * renewal amount. Option taps change upgradeType and rerun updateView(false), and totalPrice
 * carries the chosen amount into the order request and then into PayDialog, whose result comes
 * back through onActivityResult.
 */
package cn.galdeza.b2c.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.mylehu.member.MemberCardOrderRequest;
import cn.galdeza.b2c.struct.mylehu.member.MemberCardOrderResponse;
import cn.galdeza.b2c.struct.mylehu.member.UpgradeAmountRequest;
import cn.galdeza.b2c.struct.mylehu.member.UpgradeAmountResponse;
import cn.galdeza.b2c.struct.mylehu.member.UpgradeCardPriceResponse;
import cn.galdeza.b2c.ui.pay.ui.PayDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 会员升级页面
 */

public class MemberUpgradeActivity extends BaseActivity {

    /**
     * Tier of the member's current card, read from the "card_type" extra. When it is lower than
     * upgradeType the page is in upgrade mode; otherwise it is in renewal mode.
     */
    private int cardType = 1;
    /**
     * 目标会员卡类型（1-3）
     */
    private int upgradeType = 1;

    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private RelativeLayout option3Layout;
    private TextView titleText;
    private TextView actionText;
    private TextView modeText;
    private TextView validityText;
    private TextView payAmountText;
    private TextView submitButton;
    private EditText referralCodeInput;

    private TextView price1Text;
    private TextView price2Text;
    private TextView price3Text;


    /**
     * Filled from the price reply. They stay 0.0 until that reply arrives, so a renewal amount
     * computed earlier is zero.
     */
    private double price1;
    private double price2;
    private double price3;

    /**
     * Amount shown to the user, sent with the order and passed to PayDialog. In renewal mode it
     * comes from a tier price; in upgrade mode it comes from the server's upgrade-amount reply.
     */
    private double totalPrice;

    private String sex;

    /**
     * Card expiry as a string of epoch seconds from the "validity" extra, parsed in
     * updateView(true).
     */
    private String validity;
    private String cardNo;

    /**
     * Created only after a successful order reply. Until then it is null, and payment results are
     * ignored.
     */
    private PayDialog payController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_upgrade;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.su_ti);

        Intent intent = getIntent();
        cardType = intent.getIntExtra("card_type", 1);
        upgradeType = intent.getIntExtra("upgrade_to", 1);

        validity = intent.getStringExtra("validity");
        cardNo = intent.getStringExtra("card_num");
        sex = intent.getStringExtra("sex");
        // Prices load asynchronously, so the title, expiry and amount stay unset until the reply
        // reaches the handler and runs updateView(true).
        loadCardPrices();
        // This reads the option layouts bound in initListeners, so they must be assigned before
        // this call. An upgrade_to outside 1-3 leaves no option highlighted.
        selectCardOption(upgradeType);
    }

    @Override
    public void initListeners() {
        option1Layout = findViewById(R.id.mu_option1_layout);
        option2Layout = findViewById(R.id.mu_option2_layout);
        option3Layout = findViewById(R.id.mu_option3_layout);

        titleText = findViewById(R.id.mu_title_text);
        actionText = findViewById(R.id.mu_action_text);
        modeText = findViewById(R.id.mu_mode_text);
        validityText = findViewById(R.id.mu_validity_text);
        payAmountText = findViewById(R.id.mu_pay_amount_text);
        submitButton = findViewById(R.id.mu_submit_button);
        referralCodeInput = findViewById(R.id.mu_recom_input);

        price1Text = findViewById(R.id.mu_price1_text);
        price2Text = findViewById(R.id.mu_price2_text);
        price3Text = findViewById(R.id.mu_price3_text);
    }

    @Override
    public void initPresenter() {
        submitButton.setOnClickListener(this);
        option1Layout.setOnClickListener(this);
        option2Layout.setOnClickListener(this);
        option3Layout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is forwarded, and only once an order has created
        // payController.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (payController == null) {
                return;
            }
            payController.onPayResult(data);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each tap highlights a tier, records it as the target and recomputes mode and amount
        // without redoing title, expiry or enablement. Options disabled by updateView(true)
        // deliver no clicks.
        if (i == R.id.mu_option1_layout) {
            selectCardOption(1);
            upgradeType = 1;
            updateView(false);

        } else if (i == R.id.mu_option2_layout) {
            selectCardOption(2);
            upgradeType = 2;
            updateView(false);

        } else if (i == R.id.mu_option3_layout) {
            selectCardOption(3);
            upgradeType = 3;
            updateView(false);

        } else if (i == R.id.mu_submit_button) {
            submitOrder();

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so that a loading dialog left open by a pending request does not
        // outlive the activity.
        LoadingDialog.dismiss();
        super.onDestroy();
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case matches the code given to one request's HttpCallback. When arg1 is 1,
            // msg.obj is the parsed response; any other value means msg.obj is an error message,
            // shown as a toast.
            switch (msg.what) {
                // 升级金额
                case 65615:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        UpgradeAmountResponse response = (UpgradeAmountResponse) msg.obj;
                        if (response == null || response.response == null) {
                            break;
                        }
                        // In upgrade mode this server amount replaces totalPrice, so the order
                        // sends the quoted amount rather than a local tier price.
                        totalPrice = response.response.payAmount;
                        payAmountText.setText("¥" + ValueUtils.normalize(String.valueOf(totalPrice)));
                    } else {
                        ToastUtils.show(MemberUpgradeActivity.this, (String) msg.obj);
                    }
                    break;
                // 会员卡下单
                case 65614:

                    LoadingDialog.dismiss();

                    if (msg.arg1 == 1) {
                        MemberCardOrderResponse orderResponse = (MemberCardOrderResponse) msg.obj;
                        if(orderResponse == null || orderResponse.response == null){
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The pay dialog receives the order code and the same totalPrice that was
                        // sent with the order, with zero tax.
                        bundle.putInt("TYPE", 4);
                        bundle.putString("orderCode",orderResponse.response.orderCode);
                        bundle.putDouble("totalPrice",totalPrice);
                        bundle.putDouble("totalTax",0);
                        bundle.putInt("goodsSource",1);
                        bundle.putInt("source",1);
                        payController = new PayDialog(MemberUpgradeActivity.this, bundle);

                    } else {
                        ToastUtils.show(MemberUpgradeActivity.this, (String) msg.obj);
                    }
                    break;
                // 会员卡价格
                case 65625:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        UpgradeCardPriceResponse pResponse = (UpgradeCardPriceResponse) msg.obj;
                        if (pResponse == null || pResponse.response == null) {
                            break;
                        }
                        // The year's card fee is what a renewal of any tier costs.
                        price1 = price2 = price3 = pResponse.response.VipCardFee;
                        price1Text.setText("¥" + ValueUtils.normalize(String.valueOf(price1)));
                        price2Text.setText("¥" + ValueUtils.normalize(String.valueOf(price2)));
                        price3Text.setText("¥" + ValueUtils.normalize(String.valueOf(price3)));

                    } else {
                        ToastUtils.show(MemberUpgradeActivity.this, (String) msg.obj);
                    }
                    // Runs on success and failure alike, so the title, expiry and enabled options
                    // are filled even when prices failed; the prices then remain 0.0.
                    updateView(true);
                    break;

            }
        }
    };

    private void submitOrder() {
        // Orders need a logged-in user. Without a valid id a tip is shown and nothing is sent.
        if (!AppApplication.isValidValue(AppApplication.getUserId())) {

            ToastUtils.showRes(this, R.string.log_no_tips);
            return;
        }
        LoadingDialog.show(this);
        MemberCardOrderRequest request = new MemberCardOrderRequest();
        request.userId = AppApplication.getUserId();
        // Uses the same comparison as updateView: a higher target tier sends operType 2, otherwise
        // 3. cardType carries the target tier in both cases.
        if (cardType < upgradeType) {

            request.operType = 2;
        } else {
            request.operType = 3;

        }
        request.source = 1;
        request.cardType = upgradeType;
        // This is whichever value updateView or the upgrade-amount reply set last.
        request.price = totalPrice;
        String referralCode = referralCodeInput.getText().toString().trim();
        // A blank referral code leaves the field unset instead of sending an empty string.
        if (!StringUtils.isEmpty(referralCode)) {

            request.referralCode = referralCode;
        }
        HttpUtil.post(ApiUrls.MEMBER_CARD_ORDER, request, new HttpCallback(this, this.messageHandler, MemberCardOrderResponse.class, 65614));
    }

    /**
     * Asks the server what moving cardNo to upgradeType costs. The reply under code 65615 sets
     * totalPrice and the amount text.
     */
    private void requestUpgradeAmount() {
        LoadingDialog.show(this);
        UpgradeAmountRequest request = new UpgradeAmountRequest();
        request.cardNo = cardNo;
        request.upgradeType = upgradeType;
        HttpUtil.post(ApiUrls.UPGRADE_AMOUNT, request, new HttpCallback(this, this.messageHandler, UpgradeAmountResponse.class, 65615));
    }

    private void loadCardPrices() {
        // The reply under code 65625 fills all three prices and triggers the first full
        // updateView.
        HttpUtil.get(ApiUrls.UPGRADE_CARD_PRICE, new HttpCallback(this, this.messageHandler, UpgradeCardPriceResponse.class, 65625));
    }

    /**
     * hasList is true only from the price reply. It adds the work done once: enabling options,
     * setting the current card title and formatting the expiry.
     */
    private void updateView(boolean hasList) {
        int titleStringId = 0;

        if (hasList) {
            // Only tiers at or above the current one stay enabled. For cardType 2, option1 is
            // disabled while options 2 and 3 stay enabled.
            option1Layout.setEnabled(cardType <= 1);
            option2Layout.setEnabled(cardType <= 2);
            option3Layout.setEnabled(cardType <= 3);

            int nameId = 0;
            if (cardType == 1) {
                nameId = R.string.mu_bronze_card_name;
            } else if (cardType == 2) {
                nameId = R.string.mu_silver_card_name;
            } else if (cardType == 3) {
                // sex "1" picks the _l gold name; any other value, including null, picks the _f
                // one.
                nameId = "1".equals(sex) ? R.string.mu_gold_card_name_l : R.string.mu_gold_card_name_f;
            } else {
                nameId = R.string.mu_bronze_card_name;
            }
            titleText.setText(nameId);
            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // validity must be a numeric string, so a missing or non-numeric value makes
            // Long.valueOf throw NumberFormatException. The seconds are multiplied by 1000 because
            // SimpleDateFormat formats milliseconds.
            long validityLong = Long.valueOf(validity);
            String validityTime = formate.format(validityLong * 1000L);
            validityText.setText(validityTime);
        }
        if (cardType < upgradeType) {

            // For tiers 1-3 the target here is 2 or 3. Target 3 gets the gold label and anything
            // else gets the silver one.
            if (upgradeType == 3) {
                titleStringId = R.string.mu_up_gold;
            } else {
                titleStringId = R.string.mu_up_silver;
            }
            modeText.setText("升级成为");
            actionText.setText(titleStringId);

            // The amount text keeps its previous value until the server reply arrives.
            requestUpgradeAmount();
        } else {
            // Renewal keeps the current tier. For example, with cardType 2 and upgradeType 1,
            // totalPrice becomes price2 and the action reads the silver name plus 12 months. A
            // cardType outside 1-3 falls back to price1 and the bronze name.
            totalPrice = price1;
            int nameId = R.string.mu_bronze_card_name;

            if (cardType == 1) {
                totalPrice = price1;
                nameId = R.string.mu_bronze_card_name;
            } else if (cardType == 2) {
                totalPrice = price2;
                //银卡
                nameId = R.string.mu_silver_card_name;
            } else if (cardType == 3) {
                totalPrice = price3;
                nameId = "1".equals(sex) ? R.string.mu_gold_card_name_l : R.string.mu_gold_card_name_f;
            }
            modeText.setText("续费");
            actionText.setText(getString(nameId) + "12个月");
            payAmountText.setText("¥" + ValueUtils.normalize(String.valueOf(totalPrice)));
        }
    }

    private void selectCardOption(int option) {
        // All three are cleared first, so at most one option ends up selected, and none for a
        // value outside 1-3.
        option1Layout.setSelected(false);
        option2Layout.setSelected(false);
        option3Layout.setSelected(false);
        RelativeLayout targetLayout = null;
        if (option == 1) {
            targetLayout = option1Layout;
        } else if (option == 2) {
            targetLayout = option2Layout;
        } else if (option == 3) {
            targetLayout = option3Layout;
        }
        if (targetLayout != null) {
            targetLayout.setSelected(true);
        }
    }
}
