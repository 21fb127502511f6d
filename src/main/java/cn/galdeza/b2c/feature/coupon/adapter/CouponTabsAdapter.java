/*
 * Supplies the coupon tab fragments to a ViewPager. The page count and titles come from the
 * mylehu_coupon_titles string array, and a switch on position picks which fragment each page
 * shows.
 */
package cn.galdeza.b2c.feature.coupon.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.coupon.CouponListFragment;
import cn.galdeza.b2c.coupon.CouponTypeOneFragment;
import cn.galdeza.b2c.coupon.CouponTypeTwoFragment;

public class CouponTabsAdapter extends FragmentPagerAdapter {
    String[] titles;

    public CouponTabsAdapter(FragmentManager fm) {
        super(fm);
        titles = PackageUtils.getStringArray(R.array.mylehu_coupon_titles);

    }

    @Override
    public int getCount() {
        // The page count comes from the array, not the switch, so an array with more than three
        // entries yields extra pages.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CouponTypeOneFragment.newInstance();
            case 1:
                return CouponTypeTwoFragment.newInstance();
            case 2:
                return CouponListFragment.newInstance();
            default:
                // Positions past 2 fall back to another CouponTypeOneFragment instance.
                return CouponTypeOneFragment.newInstance();
        }
    }
}
