package cn.galdeza.b2c.base;

/**
 * 懒加载基类
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isPrepared;
    protected boolean visibleToUser;

    // 是否已加载过数据
    protected boolean isDataLoaded;

    /**
     * Empty hook for subclasses to override when the page becomes visible.
     */
    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    /**
     * 是否可见
     *
     * @param isVisibleToUser true: 可见，false: 不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is taken from getUserVisibleHint() rather than from the isVisibleToUser
        // argument.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }
}
