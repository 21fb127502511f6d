/*
 * Runs the SMS identity check that comes before setting a payment code: it shows the stored phone
 * number masked, asks the server to send a code, and verifies the code the user types. Both
 * requests go through HttpUtil with a HttpCallback that posts the result to messageHandler, which
 * routes it by message code to the matching result method. A successful send starts a 60-second
 * countdown that locks the send button. A successful verification passes the returned confirmId to
 * the host PaymentCodeSetActivity and switches it to tab 1.
 */
package cn.galdeza.b2c.ui.shoppingcard.paycode;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.card.VerifyIdentityRequest;
import cn.galdeza.b2c.struct.card.VerifyIdentityResponse;
import cn.galdeza.b2c.struct.login.IdentifyingRequest;
import cn.galdeza.b2c.struct.login.VerificationCodeResponse;
import cn.galdeza.b2c.ui.shoppingcard.PaymentCodeSetActivity;

public class PaymentCodeSmsFragment extends BaseFragment {

    /**
     * Login phone number read in initData and sent with both requests; it is "0" when nothing is
     * stored under user_name_key.
     */
    private String phoneNumber;

    private TextView maskedPhoneText;
    private TextView sendCodeButton;
    private EditText codeEditText;
    private TextView submitButton;

    /**
     * Runs for 60 seconds and ticks once a second; onTick shows whole seconds left, so 45000 ms
     * remaining shows "(45)S", and onFinish restores the button so a new code can be requested.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 每秒转换一次显示倒计时
            sendCodeButton.setText("(" + (millisUntilFinished / 1000) + ")S");
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true); // 解除发送按钮禁用
            sendCodeButton.setText(R.string.get_captcha); // 恢复按钮文字
        }
    };

    /**
     * msg.what is the code given to HttpCallback: 65538 comes from requestSmsCode and 65637 from
     * verifyCode. Each branch closes the loading dialog that its request opened.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65538:
                    LoadingDialog.dismiss();
                    onSendCodeResult(msg);
                    break;
                case 65637:
                    LoadingDialog.dismiss();
                    onVerifyResult(msg);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_code_sms;
    }

    @Override
    public void initData() {
        // 获取保存的手机号码
        phoneNumber = PreferenceHelper.getInstance(context).getString("user_name_key", "0");
        // 显示隐藏中间数字的手机号码
        if (!phoneNumber.equals("0") && phoneNumber.length() == 11) { // 手机号码
            // Only an 11-character number is masked, as the first three digits, five stars and the
            // last three, so 12345678901 shows as 123*****901. Any other value leaves the view's
            // layout text as it is.
            maskedPhoneText.setText(
                    phoneNumber.substring(0, 3) + "*****" + phoneNumber.substring(phoneNumber.length() - 3, phoneNumber.length()));
        }
    }

    @Override
    public void initViews(View view) {
        // Later steps use these fields: initData writes maskedPhoneText and initListeners attaches
        // clicks, so the lookups must happen before them.
        maskedPhoneText = (TextView) view.findViewById(R.id.masked_phone_text);        // 手机号
        sendCodeButton = (TextView) view.findViewById(R.id.send_code_button);          // 发送验证码按钮
        codeEditText = (EditText) view.findViewById(R.id.code_edit_text);          // 验证码输入框
        submitButton = (TextView) view.findViewById(R.id.submit_button);               // 确定
    }

    @Override
    public void initListeners() {
        sendCodeButton.setOnClickListener(this);    // 发送验证码
        submitButton.setOnClickListener(this);      // 确定
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code_button: // 发送验证码
                requestSmsCode();
                break;

            case R.id.submit_button:    // 确定 验证验证码
                verifyCode();
                break;
        }
    }

    /**
     * onSendCodeResult:发送结果.
     */
    private void onSendCodeResult(Message msg) {
        // arg1 == 1 means obj holds the parsed response. Any other arg1 carries an error text in
        // obj, which is shown as a toast.
        if (msg.arg1 == 1) {
            if (msg.obj instanceof VerificationCodeResponse) {
                VerificationCodeResponse response = (VerificationCodeResponse) msg.obj;
                ToastUtils.showToast(getActivity(), response.getMsg());
                // 倒计时
                startCountdown();
            }
        } else {
            if (msg.obj instanceof String) {
                ToastUtils.showToast(getActivity(), (String) msg.obj);
            }
        }
    }

    private void onVerifyResult(Message msg) {
        // On success the keyboard is closed first, then confirmId goes to the host activity before
        // the tab switch. The casts require this fragment to be hosted by PaymentCodeSetActivity.
        if (msg.arg1 == 1) {
            if (msg.obj instanceof VerifyIdentityResponse) {
                VerifyIdentityResponse response = (VerifyIdentityResponse) msg.obj;
                if (response != null && response.response != null) {
                    // 如有键盘，隐藏
                    if (PhoneUtils.isKeyboardOpen(getActivity())) {
                        // peekDecorView can return null before the window has a decor view, so
                        // both it and its token are checked before the keyboard is hidden.
                        View v = getActivity().getWindow().peekDecorView();
                        if (null != v && null != v.getWindowToken()) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                    ((PaymentCodeSetActivity) context).setCardCode(response.response.confirmId);
                    // 切换到设置支付码界面
                    ((PaymentCodeSetActivity) context).showTab(1);
                }
            }
        } else {
            if (msg.obj instanceof String) {
                ToastUtils.showToast(getActivity(), (String) msg.obj);
            }
        }
    }

    /**
     * requestSmsCode:获取短信验证.
     */
    private void requestSmsCode() {
        // The dialog stays open until messageHandler receives code 65538.
        LoadingDialog.show(getActivity());
        IdentifyingRequest identifyingRequest = new IdentifyingRequest(phoneNumber);
        HttpUtil.post(ApiUrls.identifyingUrl, identifyingRequest,
                new HttpCallback(getActivity(), messageHandler,
                        VerificationCodeResponse.class, 65538));
    }

    /**
     * verifyCode:验证验证码.
     */
    private void verifyCode() {
        // 获取用户输入的验证码
        String code = codeEditText.getText().toString();
        // Blank input stops here with a toast, and no request is sent.
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(context, R.string.params_error, Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingDialog.show(getActivity());
        // The check sends the user id, the typed code and the stored phone number; the reply comes
        // back as code 65637.
        VerifyIdentityRequest identifyingRequest = new VerifyIdentityRequest(
                AppApplication.getUserId(), code, phoneNumber);
        HttpUtil.post(ApiUrls.verifyIdentityUrl, identifyingRequest,
                new HttpCallback(getActivity(), messageHandler,
                        VerifyIdentityResponse.class, 65637));
    }

    private void startCountdown() {
        // The button is disabled before the timer starts so no second code can be requested during
        // the countdown; onFinish enables it again.
        sendCodeButton.setEnabled(false); // 禁用发送按钮
        if (codeTimer != null) {
            codeTimer.start(); // 开始计时
        }
    }

    private void cancelCountdown() {
        if (codeTimer != null) {
            codeTimer.cancel(); // 停止计时
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from writing to the button after the view is gone.
        cancelCountdown();
    }
}
