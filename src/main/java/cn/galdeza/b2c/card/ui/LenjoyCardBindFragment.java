/*
 * Binds a card to the logged-in account in three network steps. Tapping the code button looks up
 * the phone number registered to the typed card number, and a verification code is then requested
 * for that phone. Tapping bind posts the user id, card number, stored phone and typed code. Each
 * step posts through HttpUtil with an HttpCallback that reports to messageHandler under its own
 * what value (65599, 65538, 65560). phoneNumber is the state shared between steps: it is set by
 * the code request and read by bindCard. A successful bind caches the card fields in preferences
 * and switches the host activity to fragment 2.
 */
package cn.galdeza.b2c.card.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.CommonResponse;
import cn.galdeza.b2c.struct.login.IdentifyingRequest;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardBindRequest;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardBindResponse;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardPhoneRequest;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardPhoneResponse;
import cn.galdeza.b2c.ui.lenjoycard.ui.LenjoyCardActivity;

public class LenjoyCardBindFragment extends BaseFragment {


    private Button bindButton;
    private Button getCodeButton;
    private TextView countdownText;
    private EditText cardNumberEdit;
    private EditText verifyCodeEdit;
    private String phoneNumber;


    /**
     * Runs on the main thread and receives the results of the three posts. msg.what selects the
     * request. arg1 == 1 means success, with obj holding the parsed response; otherwise obj holds
     * an error message string.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity;
            switch (msg.what) {
                // 查询卡绑定的手机号
                case 65599:
                    activity = ((LenjoyCardActivity) getActivity());
                    if (msg.arg1 == 1) {
                        LenjoyCardPhoneResponse response = (LenjoyCardPhoneResponse) msg.obj;
                        // An empty phone string is treated like a missing one. On success the
                        // loading dialog stays up, because the chained code request's 65538 branch
                        // dismisses it.
                        if (response != null && response.response != null && !response.response.isEmpty()) {
                            requestVerifyCode(response.response);
                        } else {
                            LoadingDialog.dismiss();
                            ToastUtils.showShortToast(activity, R.string.lenjoy_card_phone_not_found);
                        }
                    } else {
                        LoadingDialog.dismiss();
                        ToastUtils.showShortToast(activity, (String) msg.obj);
                    }
                    break;
                // 发送验证码
                case 65538:
                    LoadingDialog.dismiss();
                    activity = ((LenjoyCardActivity) getActivity());

                    // The success toast and countdown run only while the host activity is still
                    // alive.
                    if (msg.arg1 == 1 && activity != null && !activity.isFinishing()) {
                        if (msg.obj instanceof CommonResponse) {
                            ToastUtils.showShortToast(activity, R.string.lenjoy_verify_code_sent);
                            startCountDown();
                        }
                    } else {
                        // Failure text is shown only when obj really is a String, so other failure
                        // payloads produce no toast.
                        if (msg.obj instanceof String) {
                            ToastUtils.showShortToast(activity, (String) msg.obj);
                        }
                    }
                    break;
                // 绑定卡
                case 65560:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        LenjoyCardBindResponse response = (LenjoyCardBindResponse) msg.obj;
                        // A success with a null body shows nothing; the dialog was already
                        // dismissed above.
                        if (response != null && response.response != null) {
                            // Stops the timer so the code button comes back before the fragment is
                            // switched.
                            cancelCountDown();
                            LenjoyCardActivity.needRefresh = true;
                            // 绑定成功
                            LenjoyCardActivity card = (LenjoyCardActivity) getActivity();
                            if (card != null) {
                                // These keys hold the bound card's details; LenjoyCardTabFragment
                                // reads card_key and card_expiry_state back from the same
                                // preferences.
                                PreferenceHelper prefs = PreferenceHelper.getInstance(card);
                                prefs.putString("card_key", response.response.cardCode);
                                prefs.putString("gradeId_key", response.response.gradeId);

                                prefs.putInt("is_bind", 1);
                                prefs.putString("card_balance", response.response.cBalance);
                                prefs.putString("card_date", response.response.expiryDate);
                                prefs.putInt("card_expiry_state", response.response.expiryState);
                                prefs.putString("card_state", response.response.cardState);
                                prefs.putString("card_type", response.response.cardType);
                                card.switchFragment(2);
                            }
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    /**
     * Runs 60 seconds with one tick per second. onTick shows whole seconds left, so 45300 ms
     * becomes 45 followed by the suffix string. The single instance is restarted by start() on
     * each successful code request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countdownText.setText(millisUntilFinished / 1000 + getString(R.string.lenjoy_countdown_suffix));
        }

        @Override
        public void onFinish() {
            getCodeButton.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
        }
    };


    /**
     * 绑定
     */
    private void bindCard() {
        // Checks login, then card number, then code. Each failed check toasts and returns before
        // the loading dialog appears. The reply comes back to the handler as what 65560.
        String accountId = AppApplication.getUserId();

        if (!AppApplication.isValidValue(accountId)) {
            ToastUtils.showShortToast(getActivity(), R.string.lenjoy_login_first);
            return;
        }

        // Only the length is tested, so a card number of spaces passes.
        if (cardNumberEdit.getText() == null || cardNumberEdit.getText().length() <= 0) {
            ToastUtils.showToast(getActivity(), R.string.lenjoy_card_number_empty, Toast.LENGTH_SHORT);
            return;
        }

        if (verifyCodeEdit.getText() == null || verifyCodeEdit.getText().length() <= 0) {
            ToastUtils.showToast(getActivity(), R.string.lenjoy_verify_code_empty, Toast.LENGTH_SHORT);
            return;
        }

        LoadingDialog.show(getActivity());

        LenjoyCardBindRequest request = new LenjoyCardBindRequest();
        request.userId = accountId;
        request.lecardNo = cardNumberEdit.getText().toString();
        // The phone comes from the earlier lookup step, not from user input, so binding depends on
        // a code having been requested first.
        request.phone = phoneNumber;
        request.vrifyCode = verifyCodeEdit.getText().toString();

        HttpUtil.post(ApiUrls.CARD_BIND_URL, request, new HttpCallback<LenjoyCardBindResponse>
                (getActivity(), messageHandler, LenjoyCardBindResponse
                        .class, 65560));

    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode(String phone) {
        // Stores the phone for bindCard. CommonResponse is the parsed type, which is why the 65538
        // branch tests obj with instanceof.
        phoneNumber = phone;
        IdentifyingRequest request = new IdentifyingRequest(phone);
        HttpUtil.post(ApiUrls.VERIFY_CODE_URL, request, new HttpCallback(getActivity(), messageHandler, CommonResponse
                .class, 65538));
    }

    /**
     * 获取手机号码
     */
    private void requestPhoneCode() {
        // First step of the chain. The dialog shown here stays visible through the follow-up code
        // request until the 65538 branch dismisses it.
        String accountId = AppApplication.getUserId();

        if (!AppApplication.isValidValue(accountId)) {
            ToastUtils.showShortToast(getActivity(), R.string.lenjoy_login_first);
            return;
        }

        if (cardNumberEdit.getText() == null || cardNumberEdit.getText().length() <= 0) {
            ToastUtils.showToast(getActivity(), R.string.lenjoy_card_number_empty, Toast.LENGTH_SHORT);
            return;
        }

        LoadingDialog.show(getActivity());

        LenjoyCardPhoneRequest request = new LenjoyCardPhoneRequest();
        request.lecardNo = cardNumberEdit.getText().toString();

        HttpUtil.post(ApiUrls.CARD_PHONE_URL, request, new HttpCallback<LenjoyCardPhoneResponse>
                (getActivity(), messageHandler, LenjoyCardPhoneResponse
                        .class, 65599));
    }

    private void startCountDown() {
        // Hiding the code button blocks new requests until the timer finishes or a bind succeeds.
        getCodeButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Stops the timer and restores the code button; used after a successful bind and on destroy.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            getCodeButton.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lenjoy_card_bind;
    }

    @Override
    public void initViews(View view) {
        bindButton = (Button) view.findViewById(R.id.bind_btn);
        getCodeButton = (Button) view.findViewById(R.id.code_btn);
        countdownText = (TextView) view.findViewById(R.id.countdown_text);
        cardNumberEdit = (EditText) view.findViewById(R.id.card_number_edit);
        verifyCodeEdit = (EditText) view.findViewById(R.id.verify_code_edit);
    }

    @Override
    public void initListeners() {
        // The fragment is the click listener for both buttons; onClick dispatches on the view id.
        bindButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps ticking after its owner is gone, so it is cancelled here to stop
        // updates to this fragment's views.
        cancelCountDown();
    }

    @Override
    public void onClick(View view) {
        // The code button starts with the phone lookup rather than requesting a code directly.
        switch (view.getId()) {
            case R.id.code_btn:
                requestPhoneCode();
                break;
            case R.id.bind_btn:
                bindCard();
                break;
        }
    }
}
