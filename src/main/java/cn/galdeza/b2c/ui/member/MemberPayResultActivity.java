/*
 * Shows the outcome of a member card payment by placing one of two fragments in R.id.fragment: the
 * placeholder one for success, or the customer service one for failure, chosen by the boolean
 * payResult extra. Both fragments are created in initListeners, which must run before initData
 * uses them.
 */
package cn.galdeza.b2c.ui.member;

import android.view.View;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.ui.member.card.CustomerServiceFragment;
import cn.galdeza.b2c.ui.member.card.PlaceholderFragment;

import cn.galdeza.b2c.base.BaseActivity;

/**
 * 支付结果页面
 */
public class MemberPayResultActivity extends BaseActivity {

    private PlaceholderFragment successFragment;
    private CustomerServiceFragment failFragment;

    private boolean payResult = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_result;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.membership_center);
        // A missing extra counts as a failed payment.
        payResult = getIntent().getBooleanExtra("payResult", false);
        if (payResult) {
            // The isAdded check keeps a fragment from being added twice. commitAllowingStateLoss
            // lets the transaction run even after the state is saved, at the cost of losing it on
            // restore.
            if (successFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(failFragment).show(successFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(failFragment).add(R.id.fragment, successFragment).show(successFragment).commitAllowingStateLoss();
            }
        } else {
            if (failFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(successFragment).show(failFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(successFragment).add(R.id.fragment, failFragment).show(failFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void initListeners() {
        successFragment = new PlaceholderFragment();
        failFragment = new CustomerServiceFragment();
    }

    @Override
    public void initPresenter() {

    }
}
