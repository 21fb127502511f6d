/*
 * Second step of setting a card's six-digit payment code: the user types the code again on a
 * keypad, and it must match the code the hosting PaymentCodeSetActivity stored from the first
 * step. On a match it fetches a public key, encrypts the digits with PasswordEncryptor and posts
 * them with the user id and the activity's card code. The two requests run one after the other,
 * and both answers come back through messageHandler. A loading dialog stays up from the first
 * request until an answer ends the flow, and success sets result 101 and finishes the activity.
 */
package cn.galdeza.b2c.ui.shoppingcard.paycode;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PasswordEncryptor;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.struct.card.CardPublicPwdRequest;
import cn.galdeza.b2c.struct.card.CardPublicPwdResponse;
import cn.galdeza.b2c.struct.card.SetPwdRequest;
import cn.galdeza.b2c.struct.card.SetPwdResponse;
import cn.galdeza.b2c.ui.shoppingcard.PaymentCodeSetActivity;

import java.util.ArrayList;

public class PaymentCodeConfirmFragment extends BaseFragment {

    private TextView digit1;
    private TextView digit2;
    private TextView digit3;
    private TextView digit4;
    private TextView digit5;
    private TextView digit6;
    /**
     * Counts the digits entered, kept within 0..6. It is also the index of the next empty digit
     * view.
     */
    private int enteredCount;

    /**
     * Holds the six digit views in entry order, so index n is digit n+1. initViews fills it.
     */
    private ArrayList<TextView> digitViews = new ArrayList<>();

    /**
     * Receives both HTTP answers, told apart by the code each HttpCallback was given: 65639 for
     * the key request and 65638 for the set request.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65638:
                    // The dialog opened in confirmPassword closes here when the set request
                    // answers, whatever the result.
                    LoadingDialog.dismiss();
                    onSetPasswordResult(msg);
                    break;
                case 65639:
                    // There is no dismissal here because on success the dialog must stay up for
                    // the follow-up set request. onPublicKeyResult dismisses it only on its
                    // failure paths.
                    onPublicKeyResult(msg);
                    break;
            }
        }
    };

    private void onPublicKeyResult(android.os.Message message) {
        // arg1 == 1 marks a successful call, and the parsed response arrives in obj.
        if (message.arg1 == 1) {
            CardPublicPwdResponse response = (CardPublicPwdResponse) message.obj;

            // Without a key nothing can be encrypted, so the flow stops and the dialog closes.
            if (response == null || response.response == null || StringUtils.isEmpty(response.response.publicKey)) {
                ToastUtils.showToast(context, R.string.card_encrypt_failed);
                LoadingDialog.dismiss();
                return;
            }

            // The password is read again from the six digit views rather than passed on from
            // confirmPassword.
            String digits = digit1.getText().toString()+digit2.getText().toString()+digit3.getText().toString()+digit4.getText().toString()+digit5.getText().toString()+digit6.getText().toString();
            String encryptedPwd = PasswordEncryptor.encrypt(response.response.publicKey, digits);

            // The card code comes from the hosting activity, so this fragment must live in
            // PaymentCodeSetActivity.
            SetPwdRequest request = new SetPwdRequest(AppApplication.getUserId(), encryptedPwd, ((PaymentCodeSetActivity)context).getCardCode());
            HttpCallback callback = new HttpCallback((Activity) context, messageHandler, SetPwdResponse.class, 65638);
            HttpUtil.post(ApiUrls.SET_PWD, request, callback);
        } else {
            LoadingDialog.dismiss();
            // On failure, obj is shown only when it is a String message; otherwise the dialog just
            // closes.
            if (message.obj instanceof String) {
                ToastUtils.showToast(context, (String) message.obj);
            }
        }
    }

    /**
     * Clears the last filled view and steps the count back, and does nothing when no digit is
     * entered. For example, after 3 digits, view index 2 is cleared and the count becomes 2.
     */
    private void deleteDigit() {
        if (enteredCount <= 0) {
            return;
        }
        digitViews.get(enteredCount-1).setText("");
        enteredCount--;
    }

    /**
     * Ignores keys once six digits are in. Otherwise the count rises first, so the digit lands at
     * index count-1; the first digit goes to index 0.
     */
    private void appendDigit(String digit) {
        if (enteredCount >= 6) {
            return;
        }
        enteredCount++;
        digitViews.get(enteredCount-1).setText(digit);
    }

    private void onSetPasswordResult(Message msg) {
        if (msg.arg1 == 1) {
            Toast.makeText(context, R.string.payment_code_set_success, Toast.LENGTH_SHORT).show();
            // The hosting activity's caller receives result code 101 before the activity closes.
            getActivity().setResult(101);
            getActivity().finish();
        } else {
            if (msg.obj instanceof String) {
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each of the six views must hold a digit, and the first empty one stops the check with a
     * prompt.
     */
    private void confirmPassword() {
        String digit_1 = digit1.getText().toString();
        if (StringUtils.isEmpty(digit_1)) {
            Toast.makeText(context, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        String digit_2 = digit2.getText().toString();
        if (StringUtils.isEmpty(digit_2)) {
            Toast.makeText(context, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        String digit_3 = digit3.getText().toString();
        if (StringUtils.isEmpty(digit_3)) {
            Toast.makeText(context, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        String digit_4 = digit4.getText().toString();
        if (StringUtils.isEmpty(digit_4)) {
            Toast.makeText(context, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        String digit_5 = digit5.getText().toString();
        if (StringUtils.isEmpty(digit_5)) {
            Toast.makeText(context, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        String digit_6 = digit6.getText().toString();
        if (StringUtils.isEmpty(digit_6)) {
            Toast.makeText(context, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
            return;
        }

        String password = digit_1 + digit_2 + digit_3 + digit_4 + digit_5 + digit_6;

        // The first-step password from the activity must exist and equal the new entry exactly.
        // Otherwise a mismatch prompt is shown and no request goes out.
        String oldPassword = ((PaymentCodeSetActivity) context).getPayPassword();
        if (StringUtils.isEmpty(oldPassword) || !oldPassword.equals(password)) {
            Toast.makeText(context, R.string.pwd_inconsistent, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown before the key request and closed only from the handler's paths.
        LoadingDialog.show(context);
        CardPublicPwdRequest request1 = new CardPublicPwdRequest(AppApplication.getUserId(), 1);
        HttpCallback publicKeyCallback = new HttpCallback(getActivity(), messageHandler, CardPublicPwdResponse.class, 65639);
        HttpUtil.post(ApiUrls.CARD_PUBLIC_PWD, request1, publicKeyCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shoppingcard_pay_pwd_confirm;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        // Each view is added right after lookup, so digitViews keeps the order digit1 to digit6
        // that appendDigit and deleteDigit index by.
        digit1 = view.findViewById(R.id.tv_digit_1);
        digitViews.add(digit1);
        digit2 = view.findViewById(R.id.tv_digit_2);
        digitViews.add(digit2);
        digit3 = view.findViewById(R.id.tv_digit_3);
        digitViews.add(digit3);
        digit4 = view.findViewById(R.id.tv_digit_4);
        digitViews.add(digit4);
        digit5 = view.findViewById(R.id.tv_digit_5);
        digitViews.add(digit5);
        digit6 = view.findViewById(R.id.tv_digit_6);
        digitViews.add(digit6);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_0).setOnClickListener(this);
        view.findViewById(R.id.tv_1).setOnClickListener(this);
        view.findViewById(R.id.tv_2).setOnClickListener(this);
        view.findViewById(R.id.tv_3).setOnClickListener(this);
        view.findViewById(R.id.tv_4).setOnClickListener(this);
        view.findViewById(R.id.tv_5).setOnClickListener(this);
        view.findViewById(R.id.tv_6).setOnClickListener(this);
        view.findViewById(R.id.tv_7).setOnClickListener(this);
        view.findViewById(R.id.tv_8).setOnClickListener(this);
        view.findViewById(R.id.tv_9).setOnClickListener(this);
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_time).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_0:
                appendDigit("0");
                break;
            case R.id.tv_1:
                appendDigit("1");
                break;
            case R.id.tv_2:
                appendDigit("2");
                break;
            case R.id.tv_3:
                appendDigit("3");
                break;
            case R.id.tv_4:
                appendDigit("4");
                break;
            case R.id.tv_5:
                appendDigit("5");
                break;
            case R.id.tv_6:
                appendDigit("6");
                break;
            case R.id.tv_7:
                appendDigit("7");
                break;
            case R.id.tv_8:
                appendDigit("8");
                break;
            case R.id.tv_9:
                appendDigit("9");
                break;
            case R.id.iv_delete:
                deleteDigit();
                break;
            case R.id.tv_confirm:
            // The confirm button and tv_time both submit the entry.
            case R.id.tv_time:
                confirmPassword();
                break;
        }
    }
}
