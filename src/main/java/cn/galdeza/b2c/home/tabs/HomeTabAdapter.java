/*
 * Supplies the home screen's top tabs, one HomeFragment2 per HomeIndexInfo entry, with the tab
 * title taken from that entry. Every page fragment gets the HomeFragment as its title controller.
 * The adapter also tracks whichever page the pager last made primary.
 */
package cn.galdeza.b2c.home.tabs;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.galdeza.b2c.module.home.fragment.HomeFragment;
import cn.galdeza.b2c.home2.HomeFragment2;
import cn.galdeza.b2c.struct.homepage.HomeIndexResponse;

import java.util.List;

/**
 * 首页标题适配器
 */
public class HomeTabAdapter extends FragmentPagerAdapter {
    private HomeFragment listener;
    private List<HomeIndexResponse.HomeIndexInfo> items;
    private HomeFragment2 currentFragment;

    /**
     * The list is held by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public HomeTabAdapter(FragmentManager fm, List<HomeIndexResponse.HomeIndexInfo> items, HomeFragment listener) {
        super(fm);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no tabs.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
        // Fragments it restores later never pass through here.
        HomeFragment2 fragment = HomeFragment2.newInstance(this.items.get(position).getId());
        fragment.setTitleController(this.listener);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Surrounding whitespace is trimmed from the title. For example, " News " shows as "News".
        return items.get(position).getTitlename().trim();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this each time the visible page settles, which keeps the field pointing
        // at the page on screen.
        this.currentFragment = (HomeFragment2) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns null until the pager has made a page primary for the first time.
     */
    public HomeFragment2 getCurrentFragment() {
        return this.currentFragment;
    }
}
