/*
 * Describes one bottom tab: its normal and selected icon resources, its title, its fragment class
 * and a Bundle of extras created on demand. getView inflates the tab layout on its first call and
 * shows the normal icon. updateIcon then switches between the two icons, so it has no effect until
 * getView has been called.
 */
package cn.galdeza.b2c.ui.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.galdeza.b2c.R;

/**
 * 标签对象
 */
public class TabItem {

    // 图标
    private int normalIconRes, selectedIconRes;

    // 菜单标题
    private String tabTitle;

    // 所属Activity
    private Activity activity;

    // 页面
    private Class<? extends Fragment> fragmentClass;

    // 额外参数
    private Bundle extras;

    // 视图对象
    private View contentView;

    // 图标
    private ImageView iconView;

    /**
     * 构造方法
     *
     * @param activity
     * @param normalIcon
     * @param selectedIcon
     * @param tabTitle
     */
    public TabItem(Activity activity, int normalIcon, int selectedIcon, String tabTitle, Class<? extends Fragment> fragment) {
        this.normalIconRes = normalIcon;
        this.selectedIconRes = selectedIcon;
        this.fragmentClass = fragment;
        this.activity = activity;
        this.tabTitle = tabTitle;
    }

    /**
     * @return the extras
     */
    public Bundle getExtras() {
        // Created on first access so callers can add arguments without a null check; each call
        // returns the same Bundle.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    /**
     * @return the fragmentClass
     */
    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public String getTitle() {
        return tabTitle;
    }

    /**
     * @return 视图对象
     */
    public View getView() {
        if (contentView == null) {
            // Inflated once without a parent and then cached; later calls return the same view,
            // which can be attached to only one parent.
            contentView = activity.getLayoutInflater().inflate(R.layout.home_tab_item, null);
            // 图标对象
            iconView = contentView.findViewById(R.id.tab_icon_image_view);

            iconView.setImageResource(normalIconRes);
        }
        return contentView;
    }

    /**
     * 更新选中状态图标
     */
    public void updateIcon(boolean selected) {
        if (iconView != null) {
            iconView.setImageResource(selected ? selectedIconRes : normalIconRes);
        }
    }
}
