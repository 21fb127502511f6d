/*
 * Shows the user's coupons of type 3 in a list that cannot be refreshed or paged, and swaps to an
 * empty-state image when no tickets come back. initViews must run before initData and
 * initListeners, because both use the list that initViews finds. Each onResume shows a loading
 * dialog and sends a request whose callback posts to the handler with what set to 65535. The
 * handler then closes the dialog and does one of three things: it fills the list, shows the empty
 * state, or toasts the error text.
 */
package cn.galdeza.b2c.coupon;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.LazyFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.feature.coupon.adapter.CouponAdapter;
import cn.galdeza.b2c.struct.mylehu.coupon.CouponRequest;
import cn.galdeza.b2c.struct.mylehu.coupon.CouponResponse;

public class CouponListFragment extends LazyFragment {


    private SwipeRecyclerView recyclerView;
    private CouponAdapter adapter;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;



    public static CouponListFragment newInstance() { return new CouponListFragment();}


    /**
     * Runs super.onResume() before issuing the request, then asks for the coupons each time this hook
     * fires.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCoupons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The type code 3 given to the adapter is the same code sent in loadCoupons, so change
        // both together when changing the category.
        adapter = new CouponAdapter(context,3);
        recyclerView.setAdapter(adapter);
        // Set last, once the list has both its layout manager and its adapter.
        isPrepared = true;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.coupon_list);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyImage = view.findViewById(R.id.empty_img);
    }

    @Override
    public void initListeners() {
        // Pull-to-refresh and load-more are both off, so the only reload is the full request made
        // from onResume.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }

    public void loadCoupons(){
        LoadingDialog.show(context);
        // The HttpCallback gets the handler and the code 65535, which handleMessage checks as
        // msg.what. The cast requires the fragment's context to be an Activity.
        HttpUtil.request(ApiUrls.COUPON_LIST,new CouponRequest(AppApplication.getUserId(),3),new HttpCallback(((Activity) context),handler,CouponResponse.class,65535));

    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment.
     */
    private Handler handler= new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 65535){
                LoadingDialog.dismiss();
                // An arg1 of 1 means success with a CouponResponse in obj. Any other value means
                // obj holds an error message String.
                if(msg.arg1==1){
                    // Marked loaded on any success, even when the result turns out to be empty.
                    isDataLoaded=true;
                    CouponResponse response = (CouponResponse) msg.obj;
                    // Each link is null-checked, so a null response, a missing body, null tickets
                    // or zero tickets all take the empty-state branch.
                    if(response!=null && response.getResponse()!=null && response.getResponse().getTickets()!=null && response.getResponse().getTickets().size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // The adapter is handed the server's list and then told to redraw every
                        // row.
                        adapter.setCoupons((response.getResponse().getTickets()));
                        adapter.notifyDataSetChanged();
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.tickets_empty_icon);
                    }
                }else{
                    ToastUtils.show(context,(String)msg.obj);
                }
            }
        }
    };
}
