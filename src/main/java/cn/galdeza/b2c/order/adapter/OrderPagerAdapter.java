/*
 * Feeds a ViewPager one order-list fragment per tab, taking the fragments from the given
 * OrderTabState list and the titles from the order_list_tabs array resource. The page count
 * follows the title array, so the state list must hold at least as many entries as there are
 * titles, or getItem fails for the later pages.
 */
package cn.galdeza.b2c.order.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.order.OrderTabState;

import java.util.List;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    String[] titles;
    private List<OrderTabState> listFragments;


    public OrderPagerAdapter(@NonNull FragmentManager fm,
                             List<OrderTabState> listFragments) {
        super(fm);
        this.listFragments = listFragments;
        titles = PackageUtils.getStringArray(R.array.order_list_tabs);
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // Returns the fragment that the state object created once, so every request for this page
        // receives the same instance.
        return listFragments.get(i).getListFragment();
    }
}
