/*
 * Shows the first-run guide pages in a paging view tied to a spring indicator, and the screen
 * cannot be left with the back key. Tapping a page stores the current app version name under
 * "version_name" in preferences, sets result code 101 and finishes. A caller that started this
 * screen for a result therefore sees 101 only on that path.
 */
package cn.galdeza.b2c.ui.welcome.ui;

import android.view.KeyEvent;
import android.view.View;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.view.springindicator.SpringIndicator;
import cn.galdeza.b2c.common.view.springindicator.viewpager.ScrollerViewPager;
import cn.galdeza.b2c.guide.adapter.GuidePagerAdapter;

public class GuidanceActivity extends BaseActivity {
    private ScrollerViewPager viewPager;
    private SpringIndicator indicator;

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the guide can be closed only through a page click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        // viewPager and indicator come from initListeners, which must run first.
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this);
        guidePagerAdapter.setImageViews(null);
        guidePagerAdapter.setOnPageClickListener(pageClickListener);
        viewPager.setAdapter(guidePagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        viewPager = (ScrollerViewPager) findViewById(R.id.view_pager);
        indicator = (SpringIndicator) findViewById(R.id.indicator);
    }

    @Override
    public void initPresenter() {

    }

    private GuidePagerAdapter.OnPageClickListener pageClickListener = new GuidePagerAdapter.OnPageClickListener() {
        @Override
        public void onClick(View view) {
            PreferenceHelper.getInstance(GuidanceActivity.this).putString("version_name", PhoneUtils.getVersionName(GuidanceActivity.this));
            GuidanceActivity.this.setResult(101, null);
            GuidanceActivity.this.finish();
        }
    };
}
