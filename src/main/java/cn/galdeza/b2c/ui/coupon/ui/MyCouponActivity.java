/*
 * Shows the user's coupons as swipeable tab pages under a sliding tab strip, with an activation
 * button in the header that opens a coupon activation dialog. When the dialog reports a successful
 * activation, the pager gets a freshly built tabs adapter, so every coupon page is rebuilt and
 * shows the new coupon.
 */
package cn.galdeza.b2c.ui.coupon.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.feature.coupon.adapter.CouponTabsAdapter;
import cn.galdeza.b2c.feature.coupon.dialog.CouponActivationDialog;

import com.flyco.tablayout.SlidingTabLayout;

public class MyCouponActivity extends BaseActivity {

    private TextView filterView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.filter) {

            CouponActivationDialog dialog = new CouponActivationDialog(this);
            dialog.setOnActivatedListener(new CouponActivationDialog.OnActivatedListener() {
                @Override
                public void onActivated() {
                    // Setting a newly built adapter makes the pager rebuild its pages, and the tab
                    // strip is bound again so its tabs follow the new adapter.
                    CouponTabsAdapter adapter = new CouponTabsAdapter(getSupportFragmentManager());
                    viewPager.setOffscreenPageLimit(2);
                    viewPager.setAdapter(adapter);
                    tabLayout.setViewPager(viewPager);
                }
            });

            dialog.show();
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_my_coupon;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.coupon_list_my_coupon);
        filterView.setText(R.string.coupon_list_activation);
        filterView.setVisibility(View.VISIBLE);

        CouponTabsAdapter adapter = new CouponTabsAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void initListeners() {
        // The views are looked up here, so this method has to run before initPresenter and
        // initData, which use filterView, viewPager and tabLayout.
        filterView = (TextView) findViewById(R.id.filter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.myordertabs);
        viewPager = (ViewPager) findViewById(R.id.myorderviewpager);
    }

    @Override
    public void initPresenter() {
        filterView.setOnClickListener(this);
    }
}
