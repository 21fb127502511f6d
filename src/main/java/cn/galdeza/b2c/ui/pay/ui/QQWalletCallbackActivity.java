/*
 * Receives the QQ wallet payment result and routes the user onward. Before payment starts, a
 * caller stores the order details in static fields through setPayInfo. The SDK later delivers its
 * result here: handleIntent, called from onCreate or onNewIntent, calls back onOpenResponse. A
 * successful payment opens PayResultActivity with the stored details, and a failed one opens the
 * order list or shows a toast. The stored state is then cleared and this screen closes.
 */
package cn.galdeza.b2c.ui.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QQWalletCallbackActivity extends Activity implements IOpenApiListener {

    private IOpenApi sdkApi;
    /**
     * Static, so values stored by setPayInfo are still readable in whichever instance the SDK
     * starts.
     */
    private static int payType;
    private static Activity callerActivity;
    private static String orderCode;
    private static double totalPrice;

    public static void setPayInfo(int type, Activity activity, String code, double price) {
        payType = type;
        callerActivity = activity;
        orderCode = code;
        totalPrice = price;
    }

    @Override
    public void onOpenResponse(BaseResponse baseResp) {
        if (baseResp == null) {
            return;
        }
        // Responses other than PayResponse are ignored and this activity stays open.
        if (baseResp instanceof PayResponse) {
            PayResponse payResp = (PayResponse) baseResp;
            handlePayResult(payResp.isSuccess());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建接入对象实例
        sdkApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        //处理回调信息
        sdkApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls return this newest callback.
        setIntent(intent);
        //处理回调
        sdkApi.handleIntent(intent, this);
    }

    private void handlePayResult(boolean isSuccess) {
        Intent i;
        if (isSuccess) {
            // Returns before the cleanup below, so callerActivity stays referenced.
            if (orderCode == null || orderCode.isEmpty()) {
                finish();
                return;
            }
            i = new Intent(QQWalletCallbackActivity.this, PayResultActivity.class);
            i.putExtra("totalPrice", totalPrice);
            i.putExtra("orderCode", orderCode);
            i.putExtra("TYPE", payType);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            if (payType == 1 || payType == 5) {
                //支付失败，跳转到全部订单
                i = new Intent(QQWalletCallbackActivity.this, OrderListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("PageSelected", 1);
                startActivity(i);
            } else {
                ToastUtils.showToast(callerActivity, R.string.pay_failed);
            }
        }
        // Once orderCode is cleared, a repeated success callback only finishes and opens no second
        // result screen.
        orderCode = null;
        if (payType == 1 || payType == 5) {
            callerActivity.finish();
        }
        // Drops the static reference so the caller activity is not held after it closes.
        callerActivity = null;
        finish();
    }
}
