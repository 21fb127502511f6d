/*
 * Shows the invitation rules screen: it supplies its layout and sets the inherited title view's
 * text, while the presenter, listener and click hooks do nothing.
 */
package cn.galdeza.b2c.ui.mylehu.ui;

import android.view.View;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;

public class InviteRuleActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_rule;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.title_invite_rule);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
