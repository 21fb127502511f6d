/*
 * Runs a three-step payment password setup on one screen. Tab 0 shows the SMS fragment, tab 1 the
 * input fragment and tab 2 the confirm fragment, all inside pay_pwd_frame. showTab changes the
 * title, the visible panel and the visible fragment, and adds each fragment the first time its tab
 * opens. cardCode and payPassword are stored here with public accessors for other code to set and
 * read. Tabs 1 and 2 cannot be reached from the tab bar until cardCode is non-empty.
 */
package cn.galdeza.b2c.ui.shoppingcard;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.ui.shoppingcard.paycode.PaymentCodeConfirmFragment;
import cn.galdeza.b2c.ui.shoppingcard.paycode.PaymentCodeInputFragment;
import cn.galdeza.b2c.ui.shoppingcard.paycode.PaymentCodeSmsFragment;

/**
 * 支付密码设置
 */

public class PaymentCodeSetActivity extends BaseActivity {
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private View panelOne;
    private View panelTwo;
    private View panelThree;

    private int currentTab;
    private String cardCode;
    private String payPassword;

    /**
     * All three fragments are created once in initData and reused, so a hidden fragment keeps its
     * state while another step is shown.
     */
    private PaymentCodeSmsFragment wechatFragment;
    private PaymentCodeInputFragment alipayFragment;
    private PaymentCodeConfirmFragment bankFragment;

    public String getPayPassword() {
        return payPassword;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * Any tab value other than 0 or 1 goes to the third step; for example, showTab(5) shows the
     * confirm fragment. Each branch adds its fragment only if it has not been added yet, so going
     * back to a tab reuses the same instance instead of stacking copies in pay_pwd_frame.
     */
    public void showTab(int tab) {
        this.currentTab = tab;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (currentTab == 0) {
            titleView.setText(R.string.set_payment_password);
            panelOne.setVisibility(View.VISIBLE);
            panelTwo.setVisibility(View.GONE);
            panelThree.setVisibility(View.GONE);
            if (!wechatFragment.isAdded()) {
                transaction.add(R.id.pay_pwd_frame, wechatFragment);
            }
            // The other two fragments are hidden so that only the current step's fragment is
            // visible.
            transaction.hide(alipayFragment).hide(bankFragment).show(wechatFragment);
        } else if (currentTab == 1) {
            titleView.setText(R.string.sms_code);
            panelOne.setVisibility(View.GONE);
            panelTwo.setVisibility(View.VISIBLE);
            panelThree.setVisibility(View.GONE);
            if (!alipayFragment.isAdded()) {
                transaction.add(R.id.pay_pwd_frame, alipayFragment);
            }
            transaction.hide(wechatFragment).hide(bankFragment).show(alipayFragment);
        }else{
            titleView.setText(R.string.password);
            panelOne.setVisibility(View.GONE);
            panelTwo.setVisibility(View.GONE);
            panelThree.setVisibility(View.VISIBLE);
            if (!bankFragment.isAdded()) {
                transaction.add(R.id.pay_pwd_frame,bankFragment);
            }
            transaction.hide(wechatFragment).hide(alipayFragment).show(bankFragment);
        }
        // commit schedules the transaction instead of running it at once, so the fragment change
        // appears on a later main-thread pass.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // A type of -1 means the click is ignored. An unknown id, or tab 1 or 2 tapped while
        // cardCode is still empty, leaves the current tab as it is.
        int type = -1;
        switch (v.getId()) {
            case R.id.tab_sms:
                type = 0;
                break;
            case R.id.tab_input:
                if (!StringUtils.isEmpty(cardCode)) {
                    type = 1;
                }
                break;
            case R.id.tab_new:
                if (!StringUtils.isEmpty(cardCode)) {
                    type = 2;
                }
                break;
        }
        if (type == -1) {
            return;
        }
        showTab(type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_code_set;
    }

    @Override
    public void initData() {
        wechatFragment = new PaymentCodeSmsFragment();
        alipayFragment = new PaymentCodeInputFragment();
        bankFragment = new PaymentCodeConfirmFragment();
        // showTab needs the panels looked up in initListeners and the fragments created just
        // above; if it ran earlier it would use null views or fragments.
        showTab(0);
    }

    @Override
    public void initListeners() {
        tabOne = findViewById(R.id.tab_sms);
        tabTwo = findViewById(R.id.tab_input);
        tabThree = (TextView) findViewById(R.id.tab_new);
        panelOne = findViewById(R.id.sms_panel);
        panelTwo = findViewById(R.id.input_panel);
        panelThree = findViewById(R.id.new_panel);
    }

    @Override
    public void initPresenter() {
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
    }

    public String getCardCode() {
        return cardCode;
    }
}
