/*
 * Base activity that fixes the setup order for its subclasses. On creation it picks a status bar
 * style from the concrete class, inflates the layout from getLayoutId and wires the title back
 * button. It then calls initListeners, initData and initPresenter in that order and registers
 * itself in ActivityStack. On destroy it dismisses the loading dialog, clears the image memory
 * cache and removes itself from that stack, so the stack follows the activities that are still
 * alive.
 */
package cn.galdeza.b2c.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StatusBarUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean created = false;
    private Bundle savedInstanceState;
    private String pageTitle = "";

    // 页面标题
    public TextView titleView = null;
    public RelativeLayout backLayout = null;

    // 布局ID
    public abstract int getLayoutId();

    // 监听器
    public abstract void initListeners();

    // 数据
    public abstract void initData();

    // 表现层
    public abstract void initPresenter();


    /**
     * Looks up the optional title views by fixed IDs; layouts without them leave these fields
     * null, and the back layout gets its click handler only when it is present.
     */
    private void initBackButton() {
        this.titleView = (TextView) this.findViewById(R.id.title_text);
        this.backLayout = (RelativeLayout) this.findViewById(R.id.title_back_layout);
        if (backLayout != null) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Chooses one of three styles by testing the runtime class: the main color for the listed
     * search, list, pay result and open-member pages, a transparent bar for the member, global
     * shopping, image-text and brand pages, and white for all others.
     */
    private void applyStatusBarStyle() {
        // 根据页面类型应用不同的状态栏样式
        if (this instanceof cn.galdeza.b2c.ui.commoditylist.ui.SearchListActivity ||
            this instanceof cn.galdeza.b2c.ui.search.ui.SearchActivity ||
            this instanceof cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity ||
            this instanceof cn.galdeza.b2c.ui.pay.ui.PayResultActivity ||
            this instanceof cn.galdeza.b2c.ui.member.OpenMemberActivity) {
            StatusBarUtils.setStatusBarColor(this, R.color.main_color);
        } else if (this instanceof cn.galdeza.b2c.ui.member.MemberCenterActivity ||
                   this instanceof cn.galdeza.b2c.ui.member.MemberActivity ||
                   this instanceof cn.galdeza.b2c.ui.globalshop.ui.GlobalShoppingActivity ||
                   this instanceof cn.galdeza.b2c.ui.imgtxt.ui.ImgTxtActivity ||
                   this instanceof cn.galdeza.b2c.ui.shoptype.ui.BrandDetailActivity) {
            // 使用透明状态栏
            StatusBarUtils.setTransparentStatusBar(this);
        } else {
            // 默认样式
            StatusBarUtils.setDefaultStatusBarColor(this, R.color.white);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The created flag lets the setup below run only once per instance.
        if (created) {
            return;
        }
        created = true;
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        // 统一状态栏样式处理
        applyStatusBarStyle();

        // The layout must be set before initBackButton and the subclass hooks look up views.
        setContentView(getLayoutId());
        initBackButton();
        initListeners();
        initData();
        initPresenter();
        // Registration comes last, after all subclass setup has finished.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
        ImageLoader.clearMemoryCache(this);
        // Removes this activity from the shared stack, so finishAllActivities no longer reaches
        // it.
        ActivityStack.getInstance().finishActivity(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
