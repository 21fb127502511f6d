/*
 * Hosts the four bottom tabs and switches their fragments. It also decides between the guidance
 * page and the advertisement at start-up and checks the server for a newer app version.
 * initListeners builds the tab views, then initData selects the starting tab, opens guidance or
 * the ad, and posts the version request. The reply arrives as message 65607 on handler, which may
 * create an ApkUpdater. ApkUpdater can later come back through requestInstallPermission and
 * onActivityResult to install the downloaded package. The ad is shown only after guidance returns
 * result 101.
 */
package cn.galdeza.b2c;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ApkUpdater;
import cn.galdeza.b2c.common.utils.PhoneUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.homeUI.car.ui.CartFragment;
import cn.galdeza.b2c.module.home.fragment.HomeFragment;
import cn.galdeza.b2c.struct.forceupdate.ForceUpdateRequest;
import cn.galdeza.b2c.struct.forceupdate.ForceUpdateResponse;
import cn.galdeza.b2c.search.tab.SearchTabFragment;
import cn.galdeza.b2c.ui.advertisement.AdvertisementActivity;
import cn.galdeza.b2c.ui.tab.TabItem;
import cn.galdeza.b2c.ui.tab.mine.MineFragment;
import cn.galdeza.b2c.ui.welcome.ui.GuidanceActivity;

/**
 * 主界面：底部四个标签（首页、分类、购物车、我的），"tab_index" 选中标签。
 * 欢迎页传来的广告（adv_img、adv_url）交给广告页显示；本版本第一次运行时先显示引导页。
 */
public class MainActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the guidance page and the
     * install-permission settings page apart.
     */
    private static final int REQUEST_GUIDANCE = 100;
    private static final int REQUEST_INSTALL_PERMISSION = 102;

    /**
     * Null until the version check finds a different version; onActivityResult installs only when
     * it is set.
     */
    private ApkUpdater apkUpdater;

    private final List<TabItem> tabItems = new ArrayList<>();
    /**
     * -1 until the first selectTab; onNewIntent falls back to it so an intent with no "tab_index"
     * keeps the current tab.
     */
    private int currentTab = -1;

    /** 版本检查结果（65607，同设置页）：服务器给出的版本与本机不同时显示 ApkUpdater。 */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles only a successful (arg1 == 1) reply tagged 65607, the what value passed to
            // HttpCallback in initData.
            if (msg.what == 65607 && msg.arg1 == 1) {
                ForceUpdateResponse.Response update = ((ForceUpdateResponse) msg.obj).response;
                String versionName = PhoneUtils.getVersionName(MainActivity.this);
                // Any difference in the trimmed strings triggers the dialog, not only a higher
                // server version. For example, local "2.1.0" and server "2.0.9" still show it. The
                // check is skipped while the activity is finishing, so no dialog attaches to a
                // dying window.
                if (update != null && update.androidVer != null && versionName != null
                        && !versionName.trim().equals(update.androidVer.trim()) && !isFinishing()) {
                    apkUpdater = new ApkUpdater(MainActivity.this, update.androidUpdateDesc, update.downloadUrl,
                            "1".equals(update.isUpdate));
                    apkUpdater.show();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initListeners() {
        // Tab order fixes the index used by selectTab and "tab_index": 0 home, 1 category, 2 cart,
        // 3 mine.
        tabItems.add(new TabItem(this, R.drawable.ic_tab_normal, R.drawable.ic_tab_selected, getString(R.string.tab_home), HomeFragment.class));
        tabItems.add(new TabItem(this, R.drawable.ic_tab_normal, R.drawable.ic_tab_selected, getString(R.string.tab_category), SearchTabFragment.class));
        tabItems.add(new TabItem(this, R.drawable.ic_tab_normal, R.drawable.ic_tab_selected, getString(R.string.tab_cart), CartFragment.class));
        tabItems.add(new TabItem(this, R.drawable.ic_tab_normal, R.drawable.ic_tab_selected, getString(R.string.tab_mine), MineFragment.class));
        LinearLayout tabBar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabItems.size(); i++) {
            final int index = i;
            View view = tabItems.get(i).getView();
            ((TextView) view.findViewById(R.id.tab_title_text_view)).setText(tabItems.get(i).getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 gives each of the four tab views an equal share of the bar.
            tabBar.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void initData() {
        // Runs before the guidance check, so a fragment is already showing under the guidance
        // page.
        selectTab(getIntent().getIntExtra("tab_index", 0));
        String versionName = PhoneUtils.getVersionName(this);
        // A stored "version_name" that differs from the current one, including none stored (""),
        // sends the user to guidance first. Only a match goes straight to the advertisement.
        if (versionName != null && !versionName.equals(PreferenceHelper.getInstance(this).getString("version_name", ""))) {
            startActivityForResult(new Intent(this, GuidanceActivity.class), REQUEST_GUIDANCE);
        } else {
            showAdvertisement();
        }
        ForceUpdateRequest request = new ForceUpdateRequest();
        // The request is posted on every start, regardless of whether guidance or the ad is shown.
        request.origin = "1";
        HttpUtil.post(ApiUrls.forceUpdateUrl, request, new HttpCallback(this, handler, ForceUpdateResponse.class, 65607));
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because showAdvertisement reads getIntent(); without it a later ad
        // would come from the old intent's extras.
        setIntent(intent);
        selectTab(intent.getIntExtra("tab_index", currentTab));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 引导页看完（结果 101）后再显示广告
        if (requestCode == REQUEST_GUIDANCE && resultCode == 101) {
            showAdvertisement();
        } else if (requestCode == REQUEST_INSTALL_PERMISSION && apkUpdater != null
                && getPackageManager().canRequestPackageInstalls()) {
            // 用户在设置里允许了安装未知应用：安装已下载的新版本
            apkUpdater.installApk();
        }
    }

    /**
     * ApkUpdater：Android 8.0 起安装应用需要"安装未知应用"权限，打开本应用的该项设置；允许后回到这里安装。
     */
    public void requestInstallPermission(String apkPath) {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())),
                REQUEST_INSTALL_PERMISSION);
    }

    /**
     * 显示第 index 个标签的页面（首次选中时创建），隐藏其余页面，并更新标签的选中状态。
     */
    private void selectTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            Fragment fragment = manager.findFragmentByTag(item.getTitle());
            if (i == index && fragment == null) {
                // The fragment factory creates the class named by the TabItem, and the TabItem
                // extras become its arguments.
                fragment = manager.getFragmentFactory().instantiate(getClassLoader(), item.getFragmentClass().getName());
                fragment.setArguments(item.getExtras());
                transaction.add(R.id.main_content, fragment, item.getTitle());
            } else if (i == index) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            item.getView().setSelected(i == index);
            item.updateIcon(i == index);
        }
        // The allowing-state-loss commit lets this run from onNewIntent even after the activity
        // state has been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private void showAdvertisement() {
        // Shown only when "adv_img" is non-empty; "adv_url" is passed on even if it is missing.
        String advImage = getIntent().getStringExtra("adv_img");
        if (!StringUtils.isEmpty(advImage)) {
            Intent intent = new Intent(this, AdvertisementActivity.class);
            intent.putExtra("adv_img", advImage);
            intent.putExtra("adv_url", getIntent().getStringExtra("adv_url"));
            startActivity(intent);
        }
    }
}
