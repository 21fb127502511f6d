/*
 * Shows a horizontal list of goods fetched for the logged-in user, with a header that changes with
 * where the fragment is opened from. loadCartHistory posts a request, and its HttpCallback sends
 * the result back as a message to the handler. On success the handler refills goodsList in place
 * and shows or hides the list container; on failure it toasts the message and calls the tab
 * callback. goodsList is shared between the adapter and the handler, and initData uses
 * recyclerView, so initViews must run before initData.
 */
package cn.galdeza.b2c.homeUI.car.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.ui.tab.listener.TabListener;
import cn.galdeza.b2c.cart.adapter.CartHistoryAdapter;
import cn.galdeza.b2c.struct.shopcart.cart.CartHistoryRequest;
import cn.galdeza.b2c.struct.shopcart.cart.CartHistoryResponse;
import cn.galdeza.b2c.ui.notification.ui.NotificationActivity;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class CartHistoryFragment extends BaseFragment {

    private View normalHeader;
    private TextView titleText;

    private LinearLayout listContainer;

    private ImageView backIcon;
    private RecyclerView recyclerView;
    private ImageView messageIcon;
    /**
     * Optional; stays null unless setCallback is called, and is only used when a load fails.
     */
    private TabListener callback;//回调接口
    /**
     * Created once in initData and handed to the adapter, so its contents change but the reference
     * must not.
     */
    private List<CartHistoryResponse.GoodsList> goodsList;
    private CartHistoryAdapter adapter;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so all
     * list and view updates below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Must match the code passed to HttpCallback in loadCartHistory; messages with any
            // other what value are ignored.
            if (msg.what == 65586) {
                // arg1 of 1 is the success path; any other value treats msg.obj as error text.
                if (msg.arg1 == 1) {
                    // A success message whose obj is not a CartHistoryResponse is dropped without
                    // any change to the view.
                    if (msg.obj instanceof CartHistoryResponse) {
                        CartHistoryResponse data = (CartHistoryResponse) msg.obj;
                        // Any null link in the chain, or an empty list, hides the container
                        // instead of clearing it, so goodsList keeps its previous items.
                        if (data != null && data.getResponse() != null && data.getResponse().getGoodsListVO() != null &&
                                data.getResponse().getGoodsListVO().getList() != null
                                && data.getResponse().getGoodsListVO().getList().size() > 0) {
                            // Cleared and refilled rather than replaced, because the adapter holds
                            // this same list object.
                            goodsList.clear();
                            goodsList.addAll(data.getResponse().getGoodsListVO().getList());
                            adapter.notifyDataSetChanged();
                            listContainer.setVisibility(View.VISIBLE);
                        } else {
                            listContainer.setVisibility(View.GONE);
                        }
                    }
                } else {

                    // On this path msg.obj is cast to String, so it must hold the error text.
                    ToastUtils.showToast(getActivity(), (String) msg.obj);
                    if (callback != null) {
                        callback.onTabReselected();
                    }
                }

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cart_history_fragment;
    }

    @Override
    public void initData() {
        // The single list instance that the adapter renders and the handler refills.
        goodsList = new ArrayList<>();
        adapter = new CartHistoryAdapter(goodsList, getActivity());
        // Horizontal, not reversed, so items run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // Turned off so that this list does not take part in nested scrolling with a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews(View view) {
        normalHeader = view.findViewById(R.id.cart_header);
        titleText = (TextView) view.findViewById(R.id.tv_history_title);
        listContainer = (LinearLayout) view.findViewById(R.id.list_container);
        backIcon = (ImageView) view.findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        messageIcon = (ImageView) view.findViewById(R.id.iv_message);
    }

    @Override
    public void initListeners() {
        // Both icons report to onClick, which tells them apart by view id.
        messageIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

    }

    /**
     * 获取数据
     */
    public void loadCartHistory() {
        // Without a valid user id no request is sent and the list is left as it is.
        if (AppApplication.isValidValue(AppApplication.getUserId())) {
            CartHistoryRequest request = new CartHistoryRequest("7", AppApplication.getUserId(), "1", "10");
            // The response comes back through handler under code 65586.
            HttpUtil.post(ApiUrls.cartHistory, request,
                    new HttpCallback(getActivity(), handler, CartHistoryResponse.class, 65586));

        }
    }


    /**
     * "header_alone" shows the back icon and hides the normal header; any other value, null
     * included, does the reverse, because equals is called on the literal.
     */
    public void updateHeader(String fromTag) {
        if ("header_alone".equals(fromTag)) {
            backIcon.setVisibility(View.VISIBLE);
            normalHeader.setVisibility(View.GONE);

        } else {
            backIcon.setVisibility(View.GONE);
            normalHeader.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(TabListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only the back and message icons have listeners, so the default case does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                // Hands back navigation to the host activity.
                getActivity().onBackPressed();
                break;
            case R.id.iv_message:
                Intent intent = null;
                // A logged-in user opens notifications; otherwise a login prompt is toasted and
                // the login screen opens, so intent is never null at startActivity.
                if (AppApplication.isValidValue(AppApplication.getUserId())) {
                    intent = new Intent(getActivity(), NotificationActivity.class);
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.login_tip));
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);

                break;
            default:
                break;
        }
    }

}
