/*
 * Shows the user's coupons of type 1 in a list that cannot be refreshed or paged, falling back to
 * an empty-state image. initViews has to come before initData and initListeners, which use the
 * views it finds. Every onResume shows a loading dialog and requests the list. The callback
 * reaches the handler with what set to 65535. There the last ticket list is kept in the coupons
 * field and either handed to the adapter or replaced by the empty view, while failures show their
 * message as a toast.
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

import java.util.ArrayList;
import java.util.List;

public class CouponTypeOneFragment extends LazyFragment {


    private SwipeRecyclerView recyclerView;
    private CouponAdapter adapter;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    /**
     * Starts as an empty list and is replaced by the server's ticket list on each success. It can
     * become null when the body has no tickets.
     */
    private List<CouponResponse.CouponInfo> coupons = new ArrayList<>();


    public static CouponTypeOneFragment newInstance() { return new CouponTypeOneFragment();}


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
        // Type code 1 here matches the code sent in loadCoupons.
        adapter = new CouponAdapter(context,1);
        recyclerView.setAdapter(adapter);
        // Set only after the layout manager and adapter are attached.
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
        // Both gestures are off, so the list changes only through the request made in onResume.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onClick(View v) {

    }

    public void loadCoupons(){
        LoadingDialog.show(context);
        // Results come back through the handler under the code 65535. The context is cast to
        // Activity for the callback.
        HttpUtil.request(ApiUrls.COUPON_LIST,new CouponRequest(AppApplication.getUserId(),1),new HttpCallback(((Activity) context),handler,CouponResponse.class,65535));

    }

    private Handler handler= new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // An arg1 of 1 means obj is a CouponResponse. Otherwise obj is an error String for the
            // toast.
            if(msg.what== 65535){
                LoadingDialog.dismiss();
                if(msg.arg1==1){
                    isDataLoaded=true;
                    CouponResponse response = (CouponResponse) msg.obj;
                    if(response.getResponse()!=null){
                        coupons = response.getResponse().getTickets();
                        // count stays 0 when tickets are null, so a null list and an empty list
                        // both fall through to the empty state.
                        int count = 0;
                        if(coupons!= null) count = coupons.size();
                        if(count!=0){
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setCoupons(coupons);
                            adapter.notifyDataSetChanged();
                            // Returning here skips the empty-view lines below.
                            return;
                        }
                    }
                    // Reached when getResponse() is null or the ticket count is 0.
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
