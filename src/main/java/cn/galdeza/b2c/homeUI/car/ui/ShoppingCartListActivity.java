/*
 * Hosts a single CartFragment as a standalone screen. It passes header_alone under header_key, so
 * the fragment and its children use that header mode instead of the default "header".
 */
package cn.galdeza.b2c.homeUI.car.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;

public class ShoppingCartListActivity extends BaseActivity {

    private CartFragment cartFragment;
    private FragmentTransaction fragmentTransaction;

    @Override
    public int getLayoutId() {
        return R.layout.app_back_layout;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        cartFragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("header_key", "header_alone");
        cartFragment.setArguments(bundle);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.app_back_root_layout, cartFragment);
        // The fragment goes into this activity's root layout, and all cart view switching happens
        // inside it.
        fragmentTransaction.commit();
    }
    @Override
    public void initListeners() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
