/*
 * Base fragment that inflates its layout once and reuses the same root view each time the
 * framework asks for a view again. initViews, initData and initListeners run only on that first
 * inflation. Later calls detach the cached view from its old parent before returning it.
 */
package cn.galdeza.b2c.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment的基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    // 是否已经初始化过
    private boolean initialized = false;


    @Override
    public void onResume() {
        super.onResume();
    }

    // context对象
    public Context context;

    // 设置布局
    public abstract int getLayoutId();

    // 初始化主视图
    public abstract void initViews(View rootView);

    // 初始化数据
    public abstract void initData();

    // 初始化监听器
    public abstract void initListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Only the first call inflates the layout and runs the three hooks, in this order; later
        // calls skip them, so state built there is kept.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(rootView);
            initData();
            initListeners();
        }
        // 返回已存在的rootView
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the cached root is taken out of its previous
        // container before the framework attaches it again.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



}
