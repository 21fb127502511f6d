/*
 * Shows a vertical list of stores fetched with a single GET request. The request is narrowed by a
 * storeName query parameter when the starting Intent carries a non-empty keyword extra. loadStores
 * opens a loading dialog and sends the request. The reply reaches resultHandler as code 65652,
 * which closes the dialog and passes the message to handleResult to fill StoreAdapter or show an
 * error toast.
 */
package cn.galdeza.b2c.ui.commoditylist.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.shop.adapter2.StoreAdapter;
import cn.galdeza.b2c.struct.shoptype.StoreListResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StoreListActivity extends BaseActivity {
    private ImageButton backButton;
    private TextView titleView4;
    private RecyclerView recyclerView;
    private StoreAdapter storeAdapter;

    /**
     * Only code 65652 is handled; messages with any other code are ignored.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65652:// 获取店铺列表后返回的结果
                    LoadingDialog.dismiss(); // 取消dialog
                    handleResult(msg);
                    break;
            }
        }
    };

    /**
     * An arg1 of 1 means obj should be a StoreListResponse; a null reply or a null body leaves the
     * list unchanged. For any other arg1, obj is shown as a toast only when it is a String.
     */
    private void handleResult(Message msg) {
        int resultCode = msg.arg1;
        Object responseObject = msg.obj;
        if (resultCode == 1) {// 网络请求成功
            StoreListResponse storeListResponse = (StoreListResponse) responseObject;
            if (storeListResponse != null && storeListResponse.getResponse() != null) {
                storeAdapter.setStores(storeListResponse.getResponse());
                storeAdapter.notifyDataSetChanged();
            }
        } else if (responseObject instanceof String) {// 网络请求失败
            String text = (String) responseObject;
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String keyword = intent.getStringExtra("keyword");
        // The keyword also serves as the title, and it may be null.
        titleView4.setText(keyword);

        // Requested before storeAdapter is created; handleResult reads storeAdapter, so the reply
        // must arrive after initData returns.
        loadStores(keyword);

        storeAdapter = new StoreAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(storeAdapter);
    }

    @Override
    public void initListeners() {
        titleView4 = (TextView) findViewById(R.id.title_view2);
        backButton = (ImageButton) findViewById(R.id.back_button);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initPresenter() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载店铺列表信息
     *
     * @param keyword 搜索关键字
     */
    private void loadStores(String keyword) {
        LoadingDialog.show(this);

        String url;
        HttpCallback httpCallback;
        // A null or empty keyword fetches the unfiltered list.
        if (keyword == null || keyword.length() <= 0) {
            url = ApiUrls.STORE_LIST;
            httpCallback = new HttpCallback(StoreListActivity.this, resultHandler, StoreListResponse.class, 65652);
        } else {
            // 关键字作为查询参数需编码
            String encodedKeyword;
            try {
                // URLEncoder applies form encoding, so "tea shop" becomes "tea+shop". UTF-8 is a
                // charset every Java platform supports, so the fallback to the raw keyword is not
                // expected to run.
                encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedKeyword = keyword;
            }
            // The encoded keyword is appended as the only query parameter.
            url = ApiUrls.STORE_LIST + "?storeName=" + encodedKeyword;
            httpCallback = new HttpCallback(StoreListActivity.this, resultHandler, StoreListResponse.class, 65652);
        }
        // Unlike the two goods screens, which post their requests, the store list is fetched with
        // GET.
        HttpUtil.get(url, httpCallback);
    }
}
