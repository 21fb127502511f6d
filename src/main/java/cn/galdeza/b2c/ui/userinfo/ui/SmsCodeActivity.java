/*
 * Shared base of the SMS-code forms. sendCode and submit each show the loading dialog and post
 * through HttpUtil, with replies coming back to one handler by what code. A code reply shows the
 * server message, disables sendCodeText and starts a 60-second countdown that re-enables it. A
 * form reply shows the subclass's success text and finishes. Any String reply is shown as an
 * error.
 */
package cn.galdeza.b2c.ui.userinfo.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.login.IdentifyingRequest;
import cn.galdeza.b2c.struct.login.VerificationCodeResponse;

/**
 * 短信验证码表单的共同部分（忘记密码、修改支付密码）：发送验证码并锁定60秒，提交表单，
 * 成功后提示并关闭。子类给出布局、sendCodeText 和成功提示。
 */
abstract class SmsCodeActivity extends BaseActivity {

    /**
     * Subclasses must set this before a code can be sent; the handler and the countdown both write
     * to it.
     */
    protected TextView sendCodeText;

    /**
     * 65538 is the verification-code reply and 65539 the reply to the submitted form.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply closes the dialog opened by sendCode or submit, whether it succeeded or
            // not.
            LoadingDialog.dismiss();
            if (msg.arg1 == 1 && msg.what == 65538 && msg.obj instanceof VerificationCodeResponse) {
                ToastUtils.show(SmsCodeActivity.this, ((VerificationCodeResponse) msg.obj).getMsg());
                sendCodeText.setEnabled(false);
                countDownTimer.start();
            } else if (msg.arg1 == 1 && msg.what == 65539 && msg.obj instanceof CommonResponse) {
                ToastUtils.show(SmsCodeActivity.this, getString(getSuccessText()));
                finish();
            } else if (msg.obj instanceof String) {
                ToastUtils.show(SmsCodeActivity.this, (String) msg.obj);
            }
        }
    };

    /**
     * Runs 60000 ms with a tick each 1000 ms; onFinish restores the clickable "send code" text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, so 45300 ms left shows "(45)S".
            sendCodeText.setText("(" + millisUntilFinished / 1000 + ")S");
        }

        @Override
        public void onFinish() {
            sendCodeText.setEnabled(true);
            sendCodeText.setText(R.string.send_code);
        }
    };

    /** String shown when the form is accepted. */
    protected abstract int getSuccessText();

    protected void sendCode(String phone) {
        LoadingDialog.show(this);
        HttpUtil.post(ApiUrls.verificationCodeUrl, new IdentifyingRequest(phone),
                new HttpCallback(this, handler, VerificationCodeResponse.class, 65538));
    }

    protected void submit(String url, Object request) {
        LoadingDialog.show(this);
        HttpUtil.post(url, request, new HttpCallback(this, handler, CommonResponse.class, 65539));
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the timer from writing to sendCodeText after the activity is gone.
        countDownTimer.cancel();
    }
}
