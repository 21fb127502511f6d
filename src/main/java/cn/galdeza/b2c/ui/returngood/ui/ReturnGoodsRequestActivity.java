/*
 * Screen for requesting after-sale service on one order. initListeners binds the order code view
 * and the submit button, and initData fills the title and the order code from the intent. A submit
 * posts a state change for that order. HttpCallback delivers the reply to handler, which closes
 * the loading dialog and then either shows success and finishes or shows the error text.
 */
package cn.galdeza.b2c.ui.returngood.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.struct.mylehu.order.ChangeOrderStateRequest;
import cn.galdeza.b2c.struct.mylehu.order.OrderOperateResponse;

/**
 * 申请售后：显示订单号（extra order_details_key），提交后把订单改为售后状态 "11"，与订单详情的申请售后相同。
 */
public class ReturnGoodsRequestActivity extends BaseActivity {

    private TextView orderCodeText;
    private String orderCode;

    /**
     * 65589 is the after-sale reply, the code the order details use for it too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog.dismiss();
            if (msg.what == 65589) {
                // arg1 of 1 with a parsed reply is success. A string obj is shown as the error
                // message, and anything else only closes the loading dialog.
                if (msg.arg1 == 1 && msg.obj instanceof OrderOperateResponse) {
                    ToastUtils.showToast(ReturnGoodsRequestActivity.this,
                            getString(R.string.label_operate_after_sale_success));
                    finish();
                } else if (msg.obj instanceof String) {
                    ToastUtils.showToast(ReturnGoodsRequestActivity.this, (String) msg.obj);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.mylehu_order_return_goods_request_activity;
    }

    @Override
    public void initListeners() {
        orderCodeText = (TextView) findViewById(R.id.tv_return_goods_order_code);
        findViewById(R.id.btn_return_goods_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleView.setText(R.string.title_return_goods_request);
        orderCode = getIntent().getStringExtra("order_details_key");
        // Shows an empty code instead of "null" when the extra is missing.
        orderCodeText.setText(getString(R.string.return_goods_order_code, StringUtils.isEmpty(orderCode) ? "" : orderCode));
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_return_goods_submit) {
            // No request is sent without an order code; the user gets a toast instead.
            if (StringUtils.isEmpty(orderCode)) {
                ToastUtils.showToast(this, getString(R.string.return_goods_no_order));
                return;
            }
            // The loading dialog is closed in handler when the reply message arrives.
            LoadingDialog.show(this);
            HttpUtil.post(ApiUrls.ORDER_MODIFY_STATE, new ChangeOrderStateRequest(orderCode, "11"),
                    new HttpCallback(this, handler, OrderOperateResponse.class, 65589));
        }
    }
}
