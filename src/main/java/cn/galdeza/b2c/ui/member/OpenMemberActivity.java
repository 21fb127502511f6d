/*
 * Entry page for becoming a member: its submit button opens MemberPayActivity and its back button
 * closes the page.
 */
package cn.galdeza.b2c.ui.member;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;

/**
 * 开通会员页面
 */

public class OpenMemberActivity extends BaseActivity {

    private Button openButton;
    private ImageButton backButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_open_member;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

        // Bound here because initPresenter attaches listeners to these views and needs them
        // non-null.
        openButton = (Button) findViewById(R.id.om_submit_button);
        backButton = (ImageButton) findViewById(R.id.om_back_button);

    }

    @Override
    public void initPresenter() {
        openButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.om_back_button) {
            finish();

        } else if (i == R.id.om_submit_button) {
            // This page is not finished, so it stays on the back stack and shows again after
            // returning from the pay page.
            startActivity(new Intent(this, MemberPayActivity.class));

        }
    }
}
