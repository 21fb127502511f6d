/*
 * Header bar for the cart screen, with back, notification and edit actions. setHeaderMode shows
 * the back icon and hides normalBarView only for "header_alone". A tap on the edit text calls
 * loadCart on the CartFragment given through setListener, but only when one is set and
 * NetworkUtils reports a connection. The notification icon opens NotificationActivity for a
 * logged-in user; otherwise it shows a toast and opens LoginActivity.
 */
package cn.galdeza.b2c.homeUI.car.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.NetworkUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.ui.notification.ui.NotificationActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

public class CartHeaderFragment extends BaseFragment {
  private CartFragment listener;

  private ImageView notificationIcon, backIcon;
  private TextView actionText;
  private View normalBarView;

  @Override
  public int getLayoutId() {
    return R.layout.layout_cart_header;
  }

  @Override
  public void initData() {
  }

  @Override
  public void initViews(View view) {
    normalBarView = view.findViewById(R.id.nologin_cart_normal_view);
    actionText = (TextView) view.findViewById(R.id.head_edit_text);
    backIcon = (ImageView) view.findViewById(R.id.head_back_icon);
    notificationIcon = (ImageView) view.findViewById(R.id.cart_notification_icon);
  }

  @Override
  public void initListeners() {
    actionText.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    notificationIcon.setOnClickListener(this);
  }

  /**
   * Until this is called, taps on the edit text do nothing.
   */
  public void setListener(CartFragment listener) {
    this.listener = listener;
  }

  /**
   * Uses views looked up in initViews, so it must be called after initViews.
   */
  public void setHeaderMode(String headerMode) {
    if ("header_alone".equals(headerMode)) {
      backIcon.setVisibility(View.VISIBLE);
      normalBarView.setVisibility(View.GONE);
    } else {
      backIcon.setVisibility(View.GONE);
      normalBarView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_back_icon:// 返回
        getActivity().onBackPressed();
        break;
      case R.id.cart_notification_icon:// 通知
        Intent intent;
        if (AppApplication.isValidValue(AppApplication.getUserId())) {
          intent = new Intent(getActivity(), NotificationActivity.class);
        } else {
          ToastUtils.show(getActivity(), getString(R.string.user_not_login));
          intent = new Intent(getActivity(), LoginActivity.class);
        }
        startActivity(intent);
        break;
      case R.id.head_edit_text:
        if (listener != null && NetworkUtils.isConnected(AppApplication.getInstance())) {
          listener.loadCart();
        }
        break;
    }
  }
}
