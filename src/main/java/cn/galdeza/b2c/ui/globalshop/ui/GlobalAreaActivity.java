/*
 * Shows a vertical list of goods origins fetched from the server. initData attaches the adapter to
 * the list and sends one request. The HTTP callback posts its result to responseHandler under the
 * what code 0xFFFF, the same code given to HttpCallback. Only a result whose arg1 is 1 is unpacked
 * into the adapter, so a failed request leaves the list as it was.
 */
package cn.galdeza.b2c.ui.globalshop.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.shop.adapter.OriginAdapter;
import cn.galdeza.b2c.struct.shoptype.OriginRequest;
import cn.galdeza.b2c.struct.shoptype.OriginResponse;

import java.util.List;

public class GlobalAreaActivity extends BaseActivity{

    private OriginAdapter areaAdapter;
    private RecyclerView areaList;

    /**
     * Only messages with what 0xFFFF and arg1 1 are handled; any other what or arg1 is dropped
     * without touching the list.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xFFFF:
                    if (msg.arg1 == 1) {
                        handleOriginResult(msg);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Casts obj to OriginResponse; a missing response body and an empty origin list both clear the
     * adapter with null.
     */
    private void handleOriginResult(Message msg) {
        OriginResponse response = (OriginResponse) msg.obj;
        OriginResponse.OriginBean originRes = response.getResponse();
        List<OriginResponse.OriginInfo> origin = originRes != null ? originRes.getOrigin() : null;
        if(origin != null && origin.size() > 0) {
            areaAdapter.setData(origin);
        }else {
            areaAdapter.setData(null);
        }
        // Runs on every path, so the list redraws whether it was filled or cleared.
        areaAdapter.notifyDataSetChanged();
    }

    private void requestOrigins() {
        OriginRequest request = new OriginRequest(2);
        // The what code 0xFFFF passed here must match the case in responseHandler, or the reply
        // would be ignored.
        HttpUtil.request(ApiUrls.ORIGIN_LIST, request,
                new HttpCallback(this, responseHandler, OriginResponse.class, 0xFFFF));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.area_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_global_area;
    }

    @Override
    public void initData() {
        areaAdapter = new OriginAdapter(this);
        areaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        areaList.setAdapter(areaAdapter);
        requestOrigins();
    }

    @Override
    public void initListeners() {
        // initData uses areaList, so this lookup must happen before initData runs.
        areaList = (RecyclerView) findViewById(R.id.origin_list);
    }

    @Override
    public void initPresenter() {
        findViewById(R.id.area_back).setOnClickListener(this);
    }
}
