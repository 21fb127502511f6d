/*
 * Shows the outcome of a successful payment and offers ways to leave the screen. initData reads
 * the amount, order code and type (default 1) from the launching intent. It changes the status and
 * hint text for type 4 and hides the order link for type 5. The type then decides navigation. For
 * type 4, both back and the order link clear to the main screen, and the link opens tab index 3.
 * Otherwise the link opens the order list on page 2 while this screen stays open.
 */
package cn.galdeza.b2c.ui.pay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity {

    private TextView amountText;
    private Button homeButton;
    private LinearLayout orderListLayout;
    private TextView statusText;
    private TextView hintText;

    private String orderCode;
    private int payType;

    @Override
    public void onBackPressed() {
        // For type 4, back clears to the main screen and finishes this one instead of returning to
        // whatever launched it.
        if (payType == 4) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // 返回首页
            case R.id.btn_home:
                intent = new Intent(PayResultActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.layout_order_list:
                // 查看订单
                if (payType == 4) {
                    intent = new Intent(PayResultActivity.this, MainActivity.class);
                    // Tab index 3 of the main screen is opened in place of the order list for type
                    // 4.
                    intent.putExtra("tab_index", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(PayResultActivity.this, OrderListActivity.class);
                    intent.putExtra("PageSelected", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // 此页面保留，不结束
                    startActivity(intent);
                    return;
                }
                break;
            default:
                return;
        }
        // Home, and the order link for type 4, both start the main screen and close this one.
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The amount defaults to 0 and is shown as the raw double after the currency sign, so 12.5
        // shows as ¥12.5 and 10 as ¥10.0.
        Double amount = intent.getDoubleExtra("totalPrice", 0);
        orderCode = intent.getStringExtra("orderCode");
        payType = intent.getIntExtra("TYPE", 1);
        amountText.setText("¥" + amount);
        titleView.setText(R.string.pay_result);
        if (payType == 4) {
            statusText.setText(R.string.group_buy_pay_success);
            hintText.setText(R.string.pay_group_buy_hint);
        }
        if (payType == 5) {
            orderListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        amountText = (TextView) findViewById(R.id.text_amount);
        homeButton = (Button) findViewById(R.id.btn_home);
        orderListLayout = (LinearLayout) findViewById(R.id.layout_order_list);
        statusText = (TextView) findViewById(R.id.text_status);
        hintText = (TextView) findViewById(R.id.text_pay_hint3);
    }

    @Override
    public void initPresenter() {
        homeButton.setOnClickListener(this);
        orderListLayout.setOnClickListener(this);
    }
}
