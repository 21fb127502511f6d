/*
 * Shows one card's details and its usage records. initData reads the "cardcode" extra, attaches
 * the adapter and asks for the records straight away. The reply comes back to recordHandler with
 * what 65634, which fills the header text views and then either hands the records to the adapter
 * or shows the empty image. initListeners has to look up the views before initData runs, because
 * initData uses recordList. Failures only show a toast, and only when the error payload is a
 * String.
 */
package cn.galdeza.b2c.ui.shoppingcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.card.CardRecordRequest;
import cn.galdeza.b2c.struct.card.CardRecordResponse;
import cn.galdeza.b2c.ui.shoppingcard.adapter.CardRecordAdapter;

import java.util.ArrayList;

/**
 * 充值卡明细
 */

public class CardRecordActivity extends BaseActivity {

    private TextView cardValueView;
    private TextView cardCodeView;
    private TextView timeRangeView;
    private TextView recordBalanceView;
    private RecyclerView recordList;
    private ImageView emptyView;

    /**
     * getStringExtra gives null when the "cardcode" extra is missing, and that value is passed
     * unchanged to CardRecordRequest.
     */
    private String cardCode;
    private CardRecordAdapter recordAdapter;

    private Handler recordHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65634:
                    handleRecordResult(msg);
                    break;
            }
        };
    };

    /**
     * An arg1 of 1 means success. The header values go straight into string resources; the
     * validity range is built as beginTime + " - " + endTime.
     */
    private void handleRecordResult(Message msg) {
        int code = msg.arg1;
        Object obj = msg.obj;
        if (code == 1) {
            CardRecordResponse response = (CardRecordResponse) obj;
            if (response != null && response.response != null) {
                cardValueView.setText(getString(R.string.card_value, response.response.cardValue));
                cardCodeView.setText(getString(R.string.card_code, response.response.cardCode));
                String range = response.response.beginTime + " - " + response.response.endTime;
                timeRangeView.setText(getString(R.string.valid_time, range));
                recordBalanceView.setText(getString(R.string.record_balance, response.response.balance));
                ArrayList<CardRecordResponse.PickCardRecordVOs> records = response.response.pickCardRecordVOs;
                // A null or zero-size list shows emptyView and hides the list. The adapter is not
                // touched in that case, so it keeps any records it held before.
                if (records != null && records.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);
                    recordAdapter.setRecords(response.response.pickCardRecordVOs);
                    // This call makes the RecyclerView redraw with the records just handed to the
                    // adapter.
                    recordAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.GONE);
                }
            }
        } else {
            if (obj instanceof String) {
                Toast.makeText(CardRecordActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The request carries the user id and the card code. The what value 65634 must match the case
     * in recordHandler, or the reply is dropped.
     */
    private void requestRecords() {
        HttpUtil.request(ApiUrls.PICK_CARD_RECORD, new CardRecordRequest(
                AppApplication.getUserId(), cardCode), new HttpCallback(this, recordHandler,
                CardRecordResponse.class, 65634));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_record;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.card_record);
        cardCode = getIntent().getStringExtra("cardcode");
        recordAdapter = new CardRecordAdapter(this);
        recordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recordList.setAdapter(recordAdapter);

        requestRecords();
    }

    @Override
    public void initListeners() {
        cardValueView = findViewById(R.id.cardValueView);
        cardCodeView = findViewById(R.id.cardCodeView);
        timeRangeView = findViewById(R.id.timeRangeView);
        recordBalanceView = findViewById(R.id.recordBalanceView);
        recordList = findViewById(R.id.recordList);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void initPresenter() {

    }
}
