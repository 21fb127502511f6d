/*
 * Shows the user's coupons of type 2 in a list that cannot be refreshed or paged, and shows an
 * empty-state image when there are none. initViews must run before initData and initListeners,
 * since both use the list it finds. Each onResume opens a loading dialog and sends the request.
 * Its callback posts to the handler with what set to 65535, and the handler closes the dialog and
 * either fills the list, shows the empty view or toasts the error.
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

import java.util.List;

public class CouponTypeTwoFragment extends LazyFragment {


    private SwipeRecyclerView recyclerView;
    private CouponAdapter adapter;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;


    public static CouponTypeTwoFragment newInstance() { return new CouponTypeTwoFragment();}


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
        // The adapter is built before the layout manager is set. Both are in place before
        // setAdapter, so the order between them does not matter.
        adapter = new CouponAdapter(context,2);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Set only once the list is fully wired.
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
        // No refresh or paging gestures; the list is reloaded only by onResume.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }

    public void loadCoupons(){
        LoadingDialog.show(context);
        // The request asks for type 2, matching the adapter's code. The callback returns results
        // to the handler under 65535 and needs an Activity context.
        HttpUtil.request(ApiUrls.COUPON_LIST,new CouponRequest(AppApplication.getUserId(),2),new HttpCallback(((Activity) context),handler,CouponResponse.class,65535));

    }

    private Handler handler= new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 65535){
                LoadingDialog.dismiss();
                // An arg1 of 1 carries a CouponResponse in obj. Any other value carries an error
                // String.
                if(msg.arg1==1){
                    // Marked loaded on success even if no tickets arrive.
                    isDataLoaded=true;
                    CouponResponse response = (CouponResponse) msg.obj;
                    if(response.getResponse()!=null){
                        List<CouponResponse.CouponInfo> coupons = response.getResponse().getTickets();
                        // count stays 0 for a null ticket list, so null and empty both reach the
                        // empty view.
                        int count = 0;
                        if(coupons!= null) count = coupons.size();
                        if(count!=0){
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setCoupons(coupons);
                            adapter.notifyDataSetChanged();
                            // Returning early skips the empty-view lines below.
                            return;
                        }
                    }
                    // Runs when the body is null or holds zero tickets.
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.tickets_empty_icon);

                }else{
                    ToastUtils.show(context,(String)msg.obj);
                }
            }
        }
    };
}
