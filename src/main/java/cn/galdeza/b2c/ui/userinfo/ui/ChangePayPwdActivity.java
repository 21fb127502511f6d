/*
 * Changes the pay password of the card stored under "card_key" for the logged-in phone number.
 * initData reads the card number and phone number and shows them. Clicks either ask
 * SmsCodeActivity to send a code to that phone or check the code and the new password, then submit
 * a ChangePayPwdRequest with the password encrypted. The success toast and closing happen in the
 * base class.
 */
package cn.galdeza.b2c.ui.userinfo.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.EncryptUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.mylehu.userinfo.ChangePayPwdRequest;

/**
 * 修改乐虎卡支付密码：已绑定的卡号（card_key）、登录手机号、短信验证码和新的6位支付密码。
 * 从个人信息页和收银台的密码框打开。
 */
public class ChangePayPwdActivity extends SmsCodeActivity {

    private TextView cardNoText;
    private TextView phoneText;
    private EditText codeInput;
    private EditText passwordInput;
    private String cardNo;
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.change_pay_pwd_activity;
    }

    @Override
    protected int getSuccessText() {
        return R.string.change_pay_pwd_success;
    }

    @Override
    public void initListeners() {
        // initData writes into cardNoText and phoneText, so this method has to run before it.
        // sendCodeText is the base-class field that the countdown updates.
        cardNoText = (TextView) findViewById(R.id.tv_pay_pwd_card_no);
        phoneText = (TextView) findViewById(R.id.tv_pay_pwd_phone);
        codeInput = (EditText) findViewById(R.id.et_pay_pwd_code);
        passwordInput = (EditText) findViewById(R.id.et_pay_pwd_new);
        sendCodeText = (TextView) findViewById(R.id.tv_pay_pwd_send_code);
        sendCodeText.setOnClickListener(this);
        findViewById(R.id.btn_pay_pwd_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleView.setText(R.string.change_pay_password);
        // A missing card number becomes the empty string, which makes every click below stop at
        // the no-card toast.
        cardNo = PreferenceHelper.getInstance(this).getString("card_key", "");
        phone = AppApplication.getPhone();
        cardNoText.setText(cardNo);
        phoneText.setText(phone);
    }

    @Override
    public void onClick(View v) {
        // This check runs before the switch, so it blocks sending a code as well as submitting.
        if (StringUtils.isEmpty(cardNo) || StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.error_no_lenjoy_card));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_pay_pwd_send_code:
                sendCode(phone);
                break;
            case R.id.btn_pay_pwd_submit:
                // The code is trimmed but the password is not, so " 123456" fails the six-digit
                // rule below.
                String code = codeInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show(this, getString(R.string.error_code_empty));
                    return;
                }
                // Exactly six ASCII digits: "123456" passes, while "12345" and "12345a" show the
                // error toast.
                if (!password.matches("^[0-9]{6}$")) {
                    ToastUtils.show(this, getString(R.string.error_pay_password));
                    return;
                }
                // The pay password goes out encrypted, as the cashier sends it.
                submit(ApiUrls.CHANGE_PAY_PWD_URL,
                        new ChangePayPwdRequest(cardNo, phone, code, EncryptUtils.encrypt(password)));
                break;
        }
    }
}
