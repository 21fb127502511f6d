/*
 * An empty page: it inflates lay_member_empty, and its data, view, listener and click hooks all do
 * nothing, so it holds no state.
 */
package cn.galdeza.b2c.ui.member.card;

import android.view.View;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;

public class PlaceholderFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.lay_member_empty;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View layRoot) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
