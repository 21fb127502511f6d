/*
 * Screen for placing a group-buy order: the user picks a delivery address and a payment method.
 * initPresenter uses addressLayout and initData uses payTypeRecycler, so both must run after
 * initListeners has bound the views. initData builds the adapter and requests the payment methods.
 * The reply reaches payTypeHandler, which stores the list, preselects its first entry and feeds
 * the adapter; later taps in the list move selectedPayType. Tapping the address row opens the
 * address manager, and the item it returns fills the name, phone and address text.
 */
package cn.galdeza.b2c.ui.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.d.cart.PayTypeAdapter;
import cn.galdeza.b2c.struct.mylehu.myaddress.AddressListResponse;
import cn.galdeza.b2c.struct.pay.PayTypeRequest;
import cn.galdeza.b2c.struct.pay.PayTypeResponse;
import cn.galdeza.b2c.ui.address.ui.ManageAddressActivity;

import java.util.ArrayList;

/**
 * 拼团下单
 */
public class GroupBuyPayActivity extends BaseActivity {

    private RelativeLayout addressLayout;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private RecyclerView payTypeRecycler;
    private PayTypeAdapter adapter;

    /**
     * This is the same list object handed to the adapter, so a position reported by the list maps
     * directly to an entry here.
     */
    private ArrayList<PayTypeResponse.PayType> payTypes;
    /**
     * 当前选中的付款方式
     */
    private PayTypeResponse.PayType selectedPayType;

    private void setAddressInfo(String name, String mobile, String address) {
        nameText.setText(name);
        phoneText.setText(mobile);
        addressText.setText(address);
    }

    /**
     * Acts only on messages with the request code used in requestPayTypes and arg1 equal to 1; a
     * null response or an empty list leaves the previous list and selection untouched.
     */
    private Handler payTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 65576 && msg.arg1 == 1) {
                PayTypeResponse payTypeResponse = (PayTypeResponse) msg.obj;
                if (payTypeResponse == null) {
                    return;
                }
                if (payTypeResponse.response != null && payTypeResponse.response.size() > 0) {
                    payTypes = payTypeResponse.response;
                    // Defaults the selection to the first method, so a choice exists before any
                    // tap.
                    selectedPayType = payTypes.get(0);
                    adapter.setPayTypes(payTypeResponse.response);
                }
            }
            super.handleMessage(msg);
        }
    };

    private void requestPayTypes(int type) {
        PayTypeRequest request = new PayTypeRequest();
        request.paymethod = type;
        // 65576 is also the code payTypeHandler checks, so the two values must stay equal or the
        // reply is ignored.
        HttpUtil.request(ApiUrls.PAY_TYPE, request, new HttpCallback(this, payTypeHandler, PayTypeResponse.class, 65576));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 with data counts as a picked address; the request code 200 used
        // when launching is not checked here.
        if (resultCode == 101 && data != null) {
            Bundle bundle = data.getExtras();
            AddressListResponse.AddressItem item = bundle.getParcelable("addressItem");
            // The full address is the plain concatenation of province, city, area and street, with
            // no separators.
            String address = item.province + item.city + item.area + item.address;
            setAddressInfo(item.name, item.phone, address);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_address:
                Intent intent = new Intent(this, ManageAddressActivity.class);
                intent.putExtra("AddressManageType", 1);
                // The pick comes back through onActivityResult.
                startActivityForResult(intent, 200);
                return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_deposit;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.group_buy_order);
        adapter = new PayTypeAdapter(this, payTypes);
        adapter.setOnPayTypeSelectListener(payTypeSelectListener);
        payTypeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        payTypeRecycler.setAdapter(adapter);
        // 2 is sent as the paymethod for this screen's list of payment methods.
        requestPayTypes(2);
    }

    private PayTypeAdapter.OnPayTypeSelectListener payTypeSelectListener = new PayTypeAdapter.OnPayTypeSelectListener() {
        @Override
        public void onPayTypeSelected(int position) {
            selectedPayType = payTypes.get(position);
        }
    };

    @Override
    public void initListeners() {
        addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
        nameText = (TextView) findViewById(R.id.text_name);
        phoneText = (TextView) findViewById(R.id.text_phone_number);
        addressText = (TextView) findViewById(R.id.text_address_detail);
        payTypeRecycler = (RecyclerView) findViewById(R.id.recycler_pay_type);
    }

    @Override
    public void initPresenter() {
        addressLayout.setOnClickListener(this);
    }
}
