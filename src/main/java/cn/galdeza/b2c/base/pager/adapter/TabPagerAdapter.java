/*
 * Pager adapter that serves a fixed list of BaseFragment pages, with titles taken from the
 * tab_hots string array. It also remembers the view of whichever page the pager marks as primary,
 * and callers read it through getPrimaryView.
 */
package cn.galdeza.b2c.base.pager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.PackageUtils;

import java.util.List;

/**
 * ViewPager适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private View currentView;
    private List<BaseFragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager,List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = PackageUtils.getStringArray(R.array.tab_hots);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so the array needs at least as many entries as the
        // fragment list.
        return titles != null ? titles[position] : "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager passes the object it got for the page, which here is the fragment; its view is
        // taken and may be null before that view exists.
        if (object instanceof View) {
            currentView = (View) object;
        } else if (object instanceof Fragment) {
            Fragment f = (Fragment) object;
            currentView = f.getView();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    public View getPrimaryView() {
        return currentView;
    }
}
