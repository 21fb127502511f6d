/*
 * Shows the home page list in a vertical RecyclerView: initViews binds the list and gives it a
 * linear layout manager, and backToTop jumps it to the first row.
 */
package cn.galdeza.b2c.page.main.tab;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;

/**
 * 首页列表页，首页的回到顶部按钮通过backToTop让列表回到第一项
 */
public class HomeListFragment extends BaseFragment {

    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    //回到顶部
    public void backToTop() {
        // Jumps without animation, and needs initViews to have run first because recyclerView is
        // null until then.
        recyclerView.scrollToPosition(0);
    }
}
