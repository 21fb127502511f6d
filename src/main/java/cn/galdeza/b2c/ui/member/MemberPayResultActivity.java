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
        payResult = getIntent().getBooleanExtra("payResult", false);
        if (payResult) {
            // A fragment that was added before is only shown again, which avoids adding it twice
            // to R.id.fragment. The opposite fragment is hidden in the same transaction.
            if (successFragment.Q()) {
                getSupportFragmentManager().i().o(failFragment).u(successFragment).j();
            } else {
                getSupportFragmentManager().i().o(failFragment).b(R.id.fragment, successFragment).u(successFragment).j();
            }
        } else {
            if (failFragment.Q()) {
                getSupportFragmentManager().i().o(successFragment).u(failFragment).j();
            } else {
                getSupportFragmentManager().i().o(successFragment).b(R.id.fragment, failFragment).u(failFragment).j();
            }
        }
    }

    @Override
    public void initListeners() {
        // The fragments are created here because initData uses them. Each call to this method
        // creates new instances, so the added-state check sees only these objects.
        successFragment = new PlaceholderFragment();
        failFragment = new CustomerServiceFragment();
    }

    @Override
    public void initPresenter() {

    }
}
