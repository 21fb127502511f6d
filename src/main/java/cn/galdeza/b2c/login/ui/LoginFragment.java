/*
 * Drives a login form that takes a phone number and an SMS code. Sending a code and logging in
 * each check that the phone is exactly eleven digits, post a request through HttpUtil, and receive
 * the reply on responseHandler, where codes 65538 and 65541 separate the two flows. A successful
 * code request starts a 60-second countdown on the send button. A successful login stores the user
 * id and token, remembers the phone number and asks the hosting LoginActivity to load user
 * information. Text watchers keep the login button enabled only while both fields hold non-blank
 * text, and attachCallback must supply the activity before login is pressed.
 */
package cn.galdeza.b2c.login.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.login.LoginCallback;
import cn.galdeza.b2c.struct.login.IdentifyingRequest;
import cn.galdeza.b2c.struct.login.LoginCodeRequest;
import cn.galdeza.b2c.struct.login.LoginSuccessResponse;
import cn.galdeza.b2c.struct.login.VerificationCodeResponse;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

/**
 * 功能：登录入口布局核心fragment，登录界面
 */
public class LoginFragment extends BaseFragment {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeText;
    private ImageView clearPhoneButton;
    private Button loginButton;
    private TextView phoneErrorText;
    private TextView codeErrorText;
    private TextView loginErrorText;
    private ImageView loadingIcon;
    private LoginActivity loginActivity;

    /**
     * Track whether each field holds non-blank text; updateLoginButton enables login only when
     * both are true.
     */
    private boolean phoneFilled = false;
    private boolean codeFilled = false;
    private PreferenceHelper prefsCache;
    private LoginCallback callback;
    /**
     * Number taken from the input at the last send-code or login click; handleLoginSuccess saves
     * this value, not the field's current text.
     */
    private String phone;

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every reply, success or failure, since both requests show the dialog
            // first.
            LoadingDialog.dismiss();
            switch (msg.what) {
                // 获取验证码
                case 65538: {
                    // The countdown starts only after a successful reply, so a failed request
                    // leaves the send button usable.
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof VerificationCodeResponse) {
                            VerificationCodeResponse resp = (VerificationCodeResponse) msg.obj;
                            ToastUtils.show(getActivity(), resp.getMsg());
                            startCountDown();
                        }
                    } else {
                        if (!(msg.obj instanceof String)) {
                            break;
                        }
                        ToastUtils.show(getActivity(), (String) msg.obj);
                    }
                    break;
                }
                // 登录
                case 65541: {
                    // The spinner shown by the login click is swapped back for the button whatever
                    // the outcome.
                    loginButton.setVisibility(View.VISIBLE);
                    loadingIcon.setVisibility(View.GONE);
                    if (msg.arg1 == 1) {
                        loginErrorText.setVisibility(View.VISIBLE);
                        handleLoginSuccess(msg);
                    } else if (msg.arg1 == 0) {
                        if (!(msg.obj instanceof String)) {
                            break;
                        }
                        if (((String) msg.obj).equals("验证码错误")) {
                            codeErrorText.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show(getActivity(), (String) msg.obj);
                        }
                    } else {
                        if (!(msg.obj instanceof String)) {
                            break;
                        }
                        ToastUtils.show(getActivity(), (String) msg.obj);
                    }
                    break;
                }
            }
        }
    };
    /**
     * Counts 60 seconds in 1-second ticks. With 42,300 ms left the label reads "(42)S", because
     * integer division drops the remainder. onFinish re-enables the button that startCountDown
     * disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeText.setText("(" + millisUntilFinished / 1000 + ")S");
            sendCodeText.setTextColor(getResources().getColor(R.color.color_app2));
        }

        @Override
        public void onFinish() {
            sendCodeText.setEnabled(true);
            sendCodeText.setText(R.string.send_code);
            sendCodeText.setTextColor(getResources().getColor(R.color.color_app));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData() {
        // Pre-fills the phone saved by a previous successful login; "0" is the default returned
        // when nothing was saved, so it means no stored number. phoneFilled is set by hand so the
        // login button can enable once a code is typed.
        prefsCache = PreferenceHelper.getInstance(getActivity());
        if (!"0".equals(prefsCache.getString("user_name_key", "0"))) {
            phoneInput.setText(prefsCache.getString("user_name_key", "0"));
            clearPhoneButton.setVisibility(View.VISIBLE);
            phoneFilled = true;
        }
    }

    @Override
    public void initViews(View view) {
        phoneInput = view.findViewById(R.id.et_login_phone_input);
        codeInput = view.findViewById(R.id.et_code_input);
        sendCodeText = view.findViewById(R.id.tv_send_code);
        clearPhoneButton = view.findViewById(R.id.iv_login_clrear_phone);
        loginButton = view.findViewById(R.id.btn_login);
        loadingIcon = view.findViewById(R.id.iv_loading_icon);
        phoneErrorText = view.findViewById(R.id.tv_login_phone_error);
        codeErrorText = view.findViewById(R.id.tv_login_code_error);
        loginErrorText = view.findViewById(R.id.tv_login_error);
    }

    @Override
    public void initListeners() {
        sendCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        addInputWatchers();
    }

    /**
     * Supplies the activity whose privacy-policy check is consulted on login; it must be called
     * before the login button is clicked.
     */
    public void attachCallback(LoginActivity loginActivity, LoginCallback callback) {
        this.loginActivity = loginActivity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_clrear_phone:
                phoneInput.setText("");
                break;

            // 获取验证码
            case R.id.tv_send_code:
                phone = phoneInput.getText().toString();
                // The pattern accepts exactly eleven ASCII digits: 12345678901 passes, while ten
                // digits, spaces or a leading + fail and show the phone error.
                if (!StringUtils.isEmpty(phone) && phone.matches("^[0-9]{11}$")) { // 匹配手机号
                    phoneErrorText.setVisibility(View.GONE);
                    LoadingDialog.show(getActivity());
                    String url = ApiUrls.verificationCodeUrl;
                    IdentifyingRequest request = new IdentifyingRequest(phone);
                    HttpUtil.post(url, request, new HttpCallback(getActivity(), responseHandler,
                            VerificationCodeResponse.class, 65538));
                    // Returning skips the error display below, which is reached only when
                    // validation fails.
                    return;
                }
                phoneErrorText.setVisibility(View.VISIBLE);
                break;

            // 登录
            case R.id.btn_login:
                // Login is blocked until the policy is ticked, before any field is read.
                if (!loginActivity.isPolicyChecked()) {
                    ToastUtils.show(loginActivity, "请先勾选隐私政策");
                    break;
                }

                phone = phoneInput.getText().toString();
                String pwd = codeInput.getText().toString();
                // Only the phone is validated here; the code field is never checked on click, and
                // the watchers enable the button only while it is non-blank.
                if (phone.matches("^[0-9]{11}$")) {
                    phoneErrorText.setVisibility(View.GONE);
                    loginButton.setVisibility(View.GONE);
                    loadingIcon.setVisibility(View.VISIBLE);
                    // Glide animates the loading image in place of the hidden button until the
                    // reply arrives.
                    Glide.with(context).load(R.mipmap.loading).diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(loadingIcon);
                    String url = ApiUrls.loginUrl;
                    LoginCodeRequest request = new LoginCodeRequest(phone, pwd, "sffdgdgfgdf", "1", "1");
                    HttpUtil.post(url, request, new HttpCallback(getActivity(), responseHandler,
                            LoginSuccessResponse.class, 65541));
                    return;
                }
                phoneErrorText.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 拿到登录数据response，解析，然后载入用户信息
    private void handleLoginSuccess(Message msg) {

        // User id and token are saved only when the reply carries a body, but the phone is
        // remembered and user info loaded for any LoginSuccessResponse. The cast needs the host
        // activity to be a LoginActivity.
        if (msg.obj instanceof LoginSuccessResponse) {
            LoginSuccessResponse resp = (LoginSuccessResponse) msg.obj;
            if (resp.getResponse() != null) {
                AppApplication.saveLogin(resp.getResponse().getUserId(), resp.getResponse().getToken());
            }
            prefsCache.putString("user_name_key", phone);
            ((LoginActivity) getActivity()).loadUserInfo();
        }
    }

    /**
     * Each watcher updates its flag in onTextChanged and then recomputes the button in
     * afterTextChanged, so the button reflects the text after every edit. Trimming makes
     * whitespace-only input count as empty.
     */
    private void addInputWatchers() {
        // 登录界面输入框监听方法
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    phoneFilled = true;
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                    phoneFilled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton(phoneFilled, codeFilled);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().trim().length() > 0) {
                    codeFilled = true;
                } else {
                    codeFilled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton(phoneFilled, codeFilled);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing into views that are being torn down.
        cancelCountDown();
    }

    private void startCountDown() {
        // Disabled at once so the code cannot be requested again until onFinish runs.
        sendCodeText.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void updateLoginButton(boolean isPhone, boolean isPwd) {
        if (isPhone && isPwd) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }
}
