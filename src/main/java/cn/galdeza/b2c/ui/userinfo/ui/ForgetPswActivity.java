/*
 * Resets the login password with a phone number, an SMS code and a new password. The phone field
 * may be pre-filled from the "user_info" extra. Every click first checks that the phone is 11
 * digits, then either sends a code through SmsCodeActivity or checks the code and password and
 * submits a ForgetPwdRequest. SmsCodeActivity handles the replies and closes the page on success.
 */
package cn.galdeza.b2c.ui.userinfo.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.login.ForgetPwdRequest;

/**
 * 忘记密码：手机号 + 短信验证码设置新的登录密码。UserInfoActivity 打开它时以 user_info 传入用户名（手机号）。
 */
public class ForgetPswActivity extends SmsCodeActivity {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;

    @Override
    public int getLayoutId() {
        return R.layout.login_forget_pwd_activity;
    }

    @Override
    protected int getSuccessText() {
        return R.string.forget_pwd_success;
    }

    @Override
    public void initListeners() {
        phoneInput = (EditText) findViewById(R.id.et_forget_phone);
        codeInput = (EditText) findViewById(R.id.et_forget_code);
        passwordInput = (EditText) findViewById(R.id.et_forget_password);
        sendCodeText = (TextView) findViewById(R.id.tv_forget_send_code);
        sendCodeText.setOnClickListener(this);
        findViewById(R.id.btn_forget_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleView.setText(R.string.forget_password);
        // This only pre-fills the field; the user can still edit it, and the value is checked
        // again on each click.
        String userName = getIntent().getStringExtra("user_info");
        if (!StringUtils.isEmpty(userName)) {
            phoneInput.setText(userName);
        }
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        // Needs exactly 11 digits after trimming, so "13800138000" passes and a 10-digit or "+86…"
        // entry shows the phone error. The check applies to sending a code as well as to
        // submitting.
        if (!phone.matches("^[0-9]{11}$")) {
            ToastUtils.show(this, getString(R.string.error_phone));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_forget_send_code:
                sendCode(phone);
                break;
            case R.id.btn_forget_submit:
                String code = codeInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show(this, getString(R.string.error_code_empty));
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.show(this, getString(R.string.error_password_empty));
                    return;
                }
                // ForgetPwdRequest takes phone, password and code in that order, unlike
                // ChangePayPwdRequest.
                submit(ApiUrls.FORGET_PWD_URL, new ForgetPwdRequest(phone, password, code));
                break;
        }
    }
}
