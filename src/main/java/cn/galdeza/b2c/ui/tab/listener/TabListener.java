/*
 * Callback interface for a change of the selected tab and for a repeat selection of the current
 * tab.
 */
package cn.galdeza.b2c.ui.tab.listener;

/**
 * 标签页面监听接口
 */
public interface TabListener {
    // 切换单击事件
    void onTabSelectedChanged(boolean prepareSetItem);

    void onTabReselected();
}
