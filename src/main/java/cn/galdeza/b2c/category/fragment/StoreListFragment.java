/*
 * Loads the store list when the fragment's data is initialised and shows it in a vertical
 * RecyclerView. requestStores shows a loading dialog and issues a GET, whose reply HttpCallback
 * delivers to responseHandler as code 65649. There the dialog is dismissed and handleStoreList
 * fills the adapter or reports the error.
 */
package cn.galdeza.b2c.category.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.shop.adapter2.StoreAdapter;
import cn.galdeza.b2c.struct.shoptype.StoreListResponse;

/**
 * 功能：门店列表
 */
public class StoreListFragment extends BaseFragment{

    private RecyclerView recyclerView;

    private StoreAdapter storeAdapter;

    private Handler responseHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65649:
                    LoadingDialog.dismiss();
                    handleStoreList(msg);
                    break;

            }
        }
    };

    /**
     * An arg1 of 1 means success, and a null reply or body leaves the current list untouched. On
     * failure only a String obj is shown as a toast; any other payload is ignored.
     */
    private void handleStoreList(Message msg) {
        if(msg.arg1==1){
            StoreListResponse response = (StoreListResponse)msg.obj;
            if (response != null && response.getResponse() != null) {
                storeAdapter.setStores(response.getResponse());
                storeAdapter.notifyDataSetChanged();
            }
        }else{
            if(msg.obj instanceof String){
                Toast.makeText(getActivity(),(String)msg.obj,Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static StoreListFragment newInstance() {
        StoreListFragment fragment = new StoreListFragment();
        return fragment;
    }

    /**
     * The dialog shown here is dismissed only when a 65649 message reaches responseHandler.
     */
    private void requestStores() {
        LoadingDialog.show(context);
        HttpUtil.get(ApiUrls.storeListUrl,new HttpCallback((Activity) context, responseHandler, StoreListResponse.class,
                65649));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_list;
    }

    /**
     * Runs the first request itself, so recyclerView must already be found by initViews and the
     * adapter attached before the reply can arrive.
     */
    @Override
    public void initData() {
        storeAdapter = new StoreAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(storeAdapter);
        requestStores();
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
