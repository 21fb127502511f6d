/*
 * Shows one of three child fragments in the same container: the cart list, the empty cart, or the
 * error view. The choice depends on network state and on the cart request's result. On resume, no
 * network leads to the error view. Otherwise a logged-in user's cart is requested from the server;
 * a guest's cached items are posted instead, or the empty view is shown if there are none. Results
 * arrive on messageHandler, which picks the view. Each show method commits its transaction and
 * then posts a message that fills the chosen child with data and the header mode.
 */
package cn.galdeza.b2c.homeUI.car.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.NetworkUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.ui.tab.listener.TabListener;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.struct.shopcart.cart.CartListRequest;
import cn.galdeza.b2c.struct.shopcart.cart.CartListResponse;
import cn.galdeza.b2c.struct.shopcart.cart.NoLoginCartListRequest;

import java.util.ArrayList;

public class CartFragment extends BaseFragment implements TabListener {

	private CartFragment2 cartListFragment;
	private CartHistoryFragment emptyCartFragment;
	private CartHeaderFragment errorFragment;
	/**
	 * This holds the last successful response, and case 65595 reads it. It is set before
	 * showCartList runs, so the posted message sees the new data.
	 */
	private CartListResponse cartResponse = null;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Defaults to "header". Any arguments bundle replaces it with the value under header_key, so a
	 * bundle without that key leaves it null.
	 */
	private String header;

	@Override
	public void onResume() {
		super.onResume();
		// Without network, the error view is shown and no request is made.
		if (!NetworkUtils.isNetworkAvailable(AppApplication.getContext())) {
			onTabReselected();
			return;
		}
		loadCart();
	}
	@Override
	public int getLayoutId() {
		return R.layout.app_center_fragment_layout;
	}

	@Override
	public void initData() {
		initFragments();
	}

	@Override
	public void initViews(View root) {

	}

	@Override
	public void initListeners() {

	}

	private void initFragments() {
		header = "header";
		Bundle bundle = getArguments();
		if (bundle != null) {
			header = bundle.getString("header_key");
		}
		cartListFragment = new CartFragment2();
		emptyCartFragment = new CartHistoryFragment();
		errorFragment = new CartHeaderFragment();

		// Each child gets this fragment as its listener or callback, so it can call the
		// TabListener methods here.
		cartListFragment.setListener(this);
		emptyCartFragment.setCallback(this);
		errorFragment.setListener(this);
		// Passing true marks the first display. The empty view is shown without posting 65596, so
		// no history load happens yet.
		onTabSelectedChanged(true);
	}

	@Override
	public void onClick(View v) {
		
	}
    /**
     * 没有登录的状态下加载本地购物车
     */
    private void loadLocalCart(){
        ArrayList<NoLoginCartListRequest.GoodsItemInfo> list = NoLoginCartCache.getItems(context);
        // A missing or empty local list skips the request and goes straight to the empty view.
        if (list != null && list.size() > 0) {
            NoLoginCartListRequest request = new NoLoginCartListRequest();
			request.goodsItemInfo = list;
			LoadingDialog.show(context);
            HttpUtil.post(ApiUrls.noLoginCartListUrl, request,
					new HttpCallback(getActivity(), messageHandler,CartListResponse.class, 65629));
        }else {
            onTabSelectedChanged(false);
        }
    }


	// 加载购物车列表
	public void loadCart() {
		// Login is checked on each call, so the cart source follows whether a user is logged in at
		// that moment.
		if (AppApplication.isLoggedIn(AppApplication.getUserId())){
		LoadingDialog.show(getActivity());
		HttpUtil.post(ApiUrls.cartListUrl, new CartListRequest(AppApplication
						.getUserId()),
				new HttpCallback(getActivity(), messageHandler,CartListResponse.class, 65546));
		}else{
			loadLocalCart();
		}
	}

	/**
	 * Every message dismisses the loading dialog first and then dispatches on what. Codes 65595,
	 * 65596 and 65605 are posted by the three show methods after they commit, and 65546 and 65629
	 * match the codes given to the HTTP callbacks.
	 */
	private Handler messageHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismiss();
			switch (msg.what) {
                // cart list is shown: fill it
                case 65595:
                    // The isVisible check skips filling the list if the list fragment is not shown
                    // when this message runs.
                    if (cartResponse != null && cartListFragment.isVisible()) {
                        cartListFragment.showCart(cartResponse.getResponse());
                        cartListFragment.setHeaderMode(header);
                    }
                    break;
                // result of the local cart request
                case 65629:
                    LoadingDialog.dismiss();
                    // falls through
                // result of the cart request of a logged-in user
                case 65546:
                    // An arg1 of 1 marks success. Otherwise obj is read as the error text, which
                    // is shown before switching to the error view.
                    if(msg.arg1 == 1){
                        Object obj = msg.obj;
                        if(obj instanceof CartListResponse){
                            cartResponse = (CartListResponse)obj;
                            if(cartResponse != null){
                                // Only a response with at least one cart shows the list. A null
                                // body, null carts or zero carts all lead to the empty view.
                                if(cartResponse != null
                                        && cartResponse.getResponse() != null
                                        && cartResponse.getResponse().getCarts() != null
                                        && cartResponse.getResponse().getCarts().size() >0){
                                    showCartList();
                                }else{
                                    onTabSelectedChanged(false);
                                }
                            }
                        }
                    }
                    else{
						ToastUtils.show(getActivity(), (String) msg.obj);
                        onTabReselected();
                    }
                    break;
                // empty cart is shown: refresh it
                case 65596:
                    // If the empty view has been hidden again, the message is dropped without
                    // loading history.
                    if(!emptyCartFragment.isVisible()){
                        return;
                    }
                    emptyCartFragment.loadCartHistory();
                    emptyCartFragment.updateHeader(header);
                    break;
                // error view is shown
                case 65605:
                    errorFragment.setHeaderMode(header);
                    break;
                default:
                    break;
			}
		}
	};

	public void showCartList() {
		// Without a root view, no transaction is started and the list is not filled.
		if (getView() == null){
			return;
		}
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		// Each child is added only once and afterwards only shown or hidden, so it keeps its state
		// between switches.
		if (!cartListFragment.isAdded()){
			fragmentTransaction.add(R.id.home_custse_contain, cartListFragment);
		}
		fragmentTransaction.show(cartListFragment);
		fragmentTransaction.hide(emptyCartFragment);
		fragmentTransaction.hide(errorFragment);
		// Allowing state loss lets responses that arrive after the state is saved still switch
		// views, but such a change may be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
		messageHandler.sendEmptyMessage(65595);
	}


	@Override
	public void onTabReselected() {
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		if (!errorFragment.isAdded()){
			fragmentTransaction.add(R.id.home_custse_contain, errorFragment);
		}
		fragmentTransaction.show(errorFragment);
		fragmentTransaction.hide(emptyCartFragment);
		fragmentTransaction.hide(cartListFragment);
		fragmentTransaction.commitAllowingStateLoss();
		messageHandler.sendEmptyMessage(65605);
		ImageLoader.clearMemoryCache(getActivity());
	}

	@Override
	public void onTabSelectedChanged(boolean isFirst) {
		fragmentTransaction = getChildFragmentManager().beginTransaction();
		if (!emptyCartFragment.isAdded()) {
			fragmentTransaction.add(R.id.home_custse_contain, emptyCartFragment);
		}
		fragmentTransaction.show(emptyCartFragment);
		fragmentTransaction.hide(cartListFragment);
		fragmentTransaction.hide(errorFragment);
		fragmentTransaction.commitAllowingStateLoss();
		// The refresh is posted only on later displays and only while the view still exists.
		if(!isFirst && getView() != null){
			Message msg = Message.obtain();
			msg.what = 65596;
			messageHandler.sendMessage(msg);
		}

		ImageLoader.clearMemoryCache(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		// The tips text is passed only once the list child has been added.
		if (cartListFragment.isAdded()){
			cartListFragment.showTips(getString(R.string.net_not_wifi_sys_tips));
		}
	}
}
