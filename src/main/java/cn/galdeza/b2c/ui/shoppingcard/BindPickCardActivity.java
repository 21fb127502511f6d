/*
 * Binds a pick-up card from a card number and a password. Two text watchers ask for the card's
 * details as soon as a 16-character number and an 8-character password are both filled in. The
 * submit button checks the same lengths before it sends the bind request with the user id. Both
 * requests report back to responseHandler, which tells them apart by the what code given to
 * HttpCallback. A successful bind shows a toast and closes the screen, and a failure that carries
 * a String is shown in errorView.
 */
package cn.galdeza.b2c.ui.shoppingcard;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.card.BindCardRequest;
import cn.galdeza.b2c.struct.card.BindCardResponse;
import cn.galdeza.b2c.struct.card.CardInfoRequest;
import cn.galdeza.b2c.struct.card.CardInfoResponse;

/**
 * 绑定提货卡
 */

public class BindPickCardActivity extends BaseActivity {

    private EditText cardNumberInput;
    private EditText cardPasswordInput;
    private TextView validTimeView;
    private TextView endTimeView;
    private TextView balanceView;
    private TextView errorView;
    private Button submitButton;

    /**
     * These what values must match the ones passed to HttpCallback: 65635 for the card-info lookup
     * and 65636 for binding. Each branch hides the loading dialog that was shown before its
     * request.
     */
    private Handler responseHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 65635:
                    LoadingDialog.hideLoading();
                    handleCardInfoResult(msg);
                    break;
                case 65636:
                    LoadingDialog.hideLoading();
                    handleBindResult(msg);
                    break;
            }
        };
    };

    /**
     * An arg1 of 1 counts as success. Any other value is a failure, and its message is shown only
     * when obj is a String; otherwise the error view keeps whatever it showed before.
     */
    private void handleBindResult(Message msg) {
        if (msg.arg1 == 1) {
            Toast.makeText(this, R.string.bind_card_success_tip, Toast.LENGTH_LONG).show();
            finish();
        } else {
            Object obj = msg.obj;
            if (obj instanceof String) {
                errorView.setText(getString(R.string.error_tip, (String) obj));
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success the error view is hidden first, so an error from an earlier lookup does not stay
     * next to the new details. A cardValue that StringUtils.isEmpty reports as empty is shown as
     * "0".
     */
    private void handleCardInfoResult(Message msg) {
        if (msg.arg1 == 1) {
            errorView.setVisibility(View.GONE);
            // The cast assumes HttpCallback puts a CardInfoResponse in obj whenever arg1 is 1.
            CardInfoResponse response = (CardInfoResponse) msg.obj;
            if (response != null && response.response != null) {
                validTimeView.setText(getString(R.string.valid_period, String.valueOf(response.response.validTime)));
                endTimeView.setText(getString(R.string.end_time, String.valueOf(response.response.endTime)));
                if (StringUtils.isEmpty(response.response.cardValue)) {
                    balanceView.setText("0");
                } else {
                    balanceView.setText(response.response.cardValue);
                }
            }
        } else {
            Object obj = msg.obj;
            if (obj instanceof String) {
                errorView.setText(getString(R.string.error_tip, (String) obj));
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // The checks run in order and stop at the first one that fails. For example, a
        // 15-character number with an empty password reports the number error, not the password
        // error.
        switch (v.getId()) {
            case R.id.submitButton:
                String cardNumber = cardNumberInput.getText().toString();
                String cardPassword = cardPasswordInput.getText().toString();
                if (StringUtils.isEmpty(cardNumber)) {
                    errorView.setText(getString(R.string.error_tip, getString(R.string.card_number_empty)));
                    errorView.setVisibility(View.VISIBLE);
                } else if (cardNumber.length() != 16) {
                    errorView.setText(getString(R.string.error_tip, getString(R.string.card_number_error)));
                    errorView.setVisibility(View.VISIBLE);
                } else if (StringUtils.isEmpty(cardPassword)) {
                    errorView.setText(getString(R.string.error_tip, getString(R.string.card_password_empty)));
                    errorView.setVisibility(View.VISIBLE);
                } else if (cardPassword.length() != 8) {
                    errorView.setText(getString(R.string.error_tip, getString(R.string.card_password_error)));
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    // The loading dialog stays up until responseHandler receives 65636 and hides
                    // it.
                    LoadingDialog.showLoading(this);
                    HttpUtil.request(ApiUrls.BIND_PICK_CARD,
                            new BindCardRequest(AppApplication.getUserId(), cardNumber, cardPassword),
                            new HttpCallback(this, responseHandler, BindCardResponse.class,
                                    65636));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_pick_card;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.bind_pick_card);
    }

    @Override
    public void initListeners() {
        cardNumberInput = findViewById(R.id.cardNumberInput);
        cardPasswordInput = findViewById(R.id.cardPasswordInput);
        validTimeView = findViewById(R.id.validTimeView);
        endTimeView = findViewById(R.id.endTimeView);
        balanceView = findViewById(R.id.balanceView);
        errorView = findViewById(R.id.errorTipView);
        submitButton = findViewById(R.id.submitButton);
    }

    @Override
    public void initPresenter() {
        // Both fields get a watcher, so the lookup fires from whichever field is completed last.
        // For example, typing the 8th password character after a full 16-digit number sends the
        // request from the password watcher.
        cardNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves the number at exactly 16 characters sends a new lookup,
                // as long as the password is exactly 8 characters long.
                if (s != null && s.length() == 16) {
                    if (!StringUtils.isEmpty(cardPasswordInput.getText().toString())
                            && cardPasswordInput.getText().length() == 8) {
                        // 密码存在，卡号输入正确，直接请求充值卡信息
                        LoadingDialog.showLoading(BindPickCardActivity.this);
                        HttpUtil.request(ApiUrls.PICK_CARD_INFO,new CardInfoRequest(s.toString(),cardPasswordInput.getText().toString()),
                               new HttpCallback(BindPickCardActivity.this, responseHandler, CardInfoResponse.class,
                                        65635));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cardPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the number watcher: the password must be exactly 8 characters and
                // the number already exactly 16.
                if (s != null && s.length() == 8) {
                    if (!StringUtils.isEmpty(cardNumberInput.getText().toString())
                            && cardNumberInput.getText().length() == 16) {
                        // 卡号存在，密码输入正确，直接请求充值卡信息
                        LoadingDialog.showLoading(BindPickCardActivity.this);
                        HttpUtil.request(ApiUrls.PICK_CARD_INFO,new CardInfoRequest(cardNumberInput.getText().toString(),s.toString()),
                               new HttpCallback(BindPickCardActivity.this, responseHandler, CardInfoResponse.class,
                                    65635));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the submit button is registered here; validation and binding happen in onClick.
        submitButton.setOnClickListener(this);
    }
}
