/*
 * Shows the password-setting entries that match the "pwd_type" extra, and sends every visible
 * entry to the same payment-code setup screen. initListeners looks up the three layouts, so it has
 * to run before initData and initPresenter, which both use them. With pwd_type 0, which is also
 * the default when the extra is absent, only the pay entry shows; any other value shows the login
 * and trade entries instead.
 */
package cn.galdeza.b2c.ui.shoppingcard;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;

/**
 * 账户安全
 */

public class AccountSafetyActivity extends BaseActivity{
    private LinearLayout payPwdLayout;
    private LinearLayout tradePwdLayout;
    private LinearLayout loginPwdLayout;

    /**
     * Read from the "pwd_type" extra, which ShoppingCardActivity fills with the password status
     * from its card list response.
     */
    private int pwdType;
    @Override
    public void onClick(View v) {
        // All three entries start PaymentCodeSetActivity with no extras, so the target screen gets
        // nothing telling it which entry was tapped.
        switch (v.getId()){
            case R.id.trade_pwd_layout:
            case R.id.login_pwd_layout:
            case R.id.pay_pwd_layout:
                startActivity(new Intent(this, PaymentCodeSetActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safety;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.card_password_setting);
        pwdType = getIntent().getIntExtra("pwd_type", 0);
        if (pwdType == 0) {
            payPwdLayout.setVisibility(View.VISIBLE);
            loginPwdLayout.setVisibility(View.GONE);
            tradePwdLayout.setVisibility(View.GONE);
        } else {
            payPwdLayout.setVisibility(View.GONE);
            loginPwdLayout.setVisibility(View.VISIBLE);
            tradePwdLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        payPwdLayout = findViewById(R.id.pay_pwd_layout);
        loginPwdLayout = findViewById(R.id.login_pwd_layout);
        tradePwdLayout = findViewById(R.id.trade_pwd_layout);
    }

    @Override
    public void initPresenter() {
        payPwdLayout.setOnClickListener(this);
        loginPwdLayout.setOnClickListener(this);
        tradePwdLayout.setOnClickListener(this);
    }
}
