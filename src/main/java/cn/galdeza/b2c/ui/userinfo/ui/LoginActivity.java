/*
 * Hosts LoginFragment next to the privacy-policy checkbox. initData adds the fragment and
 * registers this activity as its callback. The fragment asks isPolicyChecked before logging in and
 * calls loadUserInfo once the login is saved. The user-info reply comes back to the handler, which
 * stores the phone number when it is present and always closes the activity with result code 101.
 */
package cn.galdeza.b2c.ui.userinfo.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.login.LoginCallback;
import cn.galdeza.b2c.login.ui.LoginFragment;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoRequest;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoResponse;

/**
 * 登录界面：承载验证码登录的LoginFragment和隐私政策勾选框。登录成功后载入用户信息，
 * 以结果码101关闭，打开它的页面（startActivityForResult 200）据此继续。
 */
public class LoginActivity extends BaseActivity implements LoginCallback {

    private CheckBox policyCheckBox;
    private LoginFragment loginFragment;

    /**
     * 65653 is the user-info reply that follows a successful login.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 65653) {
                // The phone is saved only for a successful reply whose response, user and phone
                // are all non-null. The result and finish below run either way, so a failed
                // user-info request still closes the page with 101.
                if (msg.arg1 == 1 && msg.obj instanceof UserInfoResponse) {
                    UserInfoResponse response = (UserInfoResponse) msg.obj;
                    if (response.getResponse() != null && response.getResponse().getUserVO() != null
                            && response.getResponse().getUserVO().getPhone() != null) {
                        AppApplication.savePhone(response.getResponse().getUserVO().getPhone());
                    }
                }
                setResult(101);
                finish();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initListeners() {
        policyCheckBox = (CheckBox) findViewById(R.id.cb_login_policy);
    }

    @Override
    public void initData() {
        titleView.setText(R.string.login);
        loginFragment = new LoginFragment();
        // The callback is attached before the fragment is added, so the fragment has it by the
        // time it is attached.
        loginFragment.attachCallback(this, this);
        getSupportFragmentManager().beginTransaction().add(R.id.login_frame, loginFragment).commit();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * LoginFragment lets the login go out only while the policy box is checked.
     */
    public boolean isPolicyChecked() {
        // Needs initListeners to have run; before that policyCheckBox is null.
        return policyCheckBox.isChecked();
    }

    /**
     * Called by LoginFragment once the login is saved.
     */
    public void loadUserInfo() {
        // The user id is read from AppApplication at call time, so the login has to be stored
        // first. The reply reaches the handler under the what value 65653.
        HttpUtil.post(ApiUrls.USER_INFO, new UserInfoRequest(AppApplication.getUserId()),
                new HttpCallback(this, handler, UserInfoResponse.class, 65653));
    }
}
