/*
 * Shows shipment tracking for one order. initData reads the carrier, tracking number, order code
 * and goods source from the launching Intent, binds an empty adapter to the list, and posts a
 * tracking request with an HttpCallback bound to handler. The handler sends a success reply to
 * showLogistics, which fills the header and the tracking nodes, and an arg1 300023 reply to
 * showResponse, which shows the message panel and a link; any other result becomes a toast. The
 * views are looked up in initListeners, so that must run before initData and initPresenter use
 * them.
 */
package cn.galdeza.b2c.ui.logistics.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.KeyboardUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.feature.logistics.adapter.LogisticsAdapter;
import cn.galdeza.b2c.struct.mylehu.order.LogisticsRequest;
import cn.galdeza.b2c.struct.mylehu.order.LogisticsResponse;

import java.util.HashMap;
import java.util.Map;

public class LogisticsInformationActivity extends BaseActivity {
    private ListView logisticsList;
    private TextView companyName;
    private TextView trackingNumber;
    private TextView copyButton;
    private TextView messageText;
    private TextView urlText;
    private TextView resultPanel;
    private LinearLayout emptyView;
    private String company;
    private String number;
    private int goodsSource;
    private String orderCode;
    /**
     * Link from the last showResponse reply; the url_text branch of clickListener opens it and
     * returns early while it is empty.
     */
    private String url;

    private LogisticsAdapter logisticsAdapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 65587) {
                if (msg.arg1 == 1) {
                    LogisticsResponse response = (LogisticsResponse) msg.obj;
                    // A reply with no body, or with no inner response, is dropped silently, which
                    // leaves the list on its empty view.
                    if (response == null) {
                        return;
                    }
                    LogisticsResponse.Logistics logistics = response.response;
                    if (logistics == null) {
                        return;
                    }
                    showLogistics(logistics);
                } else if (msg.arg1 == 300023) {
                    LogisticsResponse response = (LogisticsResponse) msg.obj;
                    if (response == null) {
                        return;
                    }
                    showResponse(response);
                } else {
                    ToastUtils.showToast(LogisticsInformationActivity.this, (String) msg.obj, 0);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_information;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        company = intent.getStringExtra("company");
        number = intent.getStringExtra("number");
        orderCode = intent.getStringExtra("orderCode");
        goodsSource = intent.getIntExtra("goodsSource", 0);
        // The adapter starts with no nodes and showLogistics fills it later; until then,
        // setEmptyView makes the list show emptyView.
        logisticsAdapter = new LogisticsAdapter(this, null,R.layout.logistics_item);
        logisticsList.setAdapter(logisticsAdapter);
        logisticsList.setEmptyView(emptyView);
        requestLogistics();
    }

    @Override
    public void initListeners() {
        titleView.setText(R.string.logistics_information);
        logisticsList = (ListView) findViewById(R.id.logistics_list);
        companyName = (TextView) findViewById(R.id.company_name);
        trackingNumber = (TextView) findViewById(R.id.tracking_number);
        copyButton = (TextView) findViewById(R.id.copy_button);
        messageText = (TextView) findViewById(R.id.message_text);
        urlText = (TextView) findViewById(R.id.url_text);
        urlText.setLinksClickable(true);
        resultPanel = (TextView) findViewById(R.id.result_panel);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void initPresenter() {
        copyButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.copy_button) {
                ClipboardManager manager = KeyboardUtils.getClipboardManager(LogisticsInformationActivity.this);
                // Copies whatever the tracking number view shows, which showLogistics or
                // showResponse may already have replaced with the server's nu value.
                ClipData clip = ClipData.newPlainText("logisticsNum", trackingNumber.getText().toString().trim());
                manager.setPrimaryClip(clip);
                ToastUtils.showShortToast(LogisticsInformationActivity.this, "已复制成功");
            } else if (id == R.id.url_text) {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    };

    private void showResponse(LogisticsResponse response) {
        if (response == null) {
            return;
        }
        resultPanel.setVisibility(View.VISIBLE);
        messageText.setText(response.msg);
        LogisticsResponse.Logistics logistics = response.response;
        if (logistics == null) {
            // With no inner response, only the number passed in the Intent can be shown, and the
            // company, link and url keep their previous values.
            trackingNumber.setText(number);
            return;
        }
        trackingNumber.setText(logistics.nu);
        companyName.setText(response.response.name);
        urlText.setText(response.response.url);
        url = response.response.url;
    }

    private void showLogistics(LogisticsResponse.Logistics logistics) {
        if (logistics == null) {
            return;
        }
        companyName.setText(logistics.name);
        trackingNumber.setText(logistics.nu);
        // Replaces the adapter's nodes with the reply's data list, after both header texts have
        // been set from the same object.
        logisticsAdapter.updateNodes(logistics.data);
    }

    private void requestLogistics() {
        Object params;
        String logisticsUrl;
        HttpCallback httpCallback = null;
        // Goods source 4 is tracked by order code alone, sent as a map to its own endpoint. Every
        // other source, including the default 0 when the extra is missing, sends carrier and
        // number as a LogisticsRequest.
        if (goodsSource == 4) {
            Map<String, Object> map = new HashMap<>();
            map.put("orderCode", orderCode);
            logisticsUrl = ApiUrls.ORDER_LOGISTICS_URL;
            params = map;
            httpCallback = new HttpCallback(this, handler, LogisticsResponse.class, 65587);
        } else {
            LogisticsRequest request = new LogisticsRequest();
            request.company = company;
            request.number = number;
            logisticsUrl = ApiUrls.LOGISTICS_URL;
            params = request;
            httpCallback = new HttpCallback(this, handler, LogisticsResponse.class, 65587);
        }
        HttpUtil.post(logisticsUrl, params, httpCallback);
    }
}
