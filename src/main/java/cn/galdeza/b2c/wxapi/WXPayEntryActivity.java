/*
 * Receives the WeChat SDK's payment callback and sends the user to the next screen. A caller first
 * stores the order details in static fields through setPayInfo. When this activity starts or gets
 * a new intent, the SDK reads the intent and calls onResp, which passes success or failure to
 * handlePayResult. That method opens the next screen or shows a toast, clears the order code and
 * the stored caller, and closes this activity.
 */
package cn.galdeza.b2c.wxapi;

import cn.galdeza.b2c.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;
import cn.galdeza.b2c.ui.pay.ui.PayResultActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    private static int orderType;
    private static Activity callerActivity;
    private static String orderCode;
    private static double totalPrice;

    /**
     * Must run before the payment callback arrives, because handlePayResult reads these values and
     * calls methods on the stored activity.
     */
    public static void setPayInfo(int type, Activity activity, String code, double price) {
        orderType = type;
        callerActivity = activity;
        orderCode = code;
        totalPrice = price;
    }

    private void handlePayResult(boolean success) {
        Intent intent;
        if (success) {
            intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("totalPrice", totalPrice);
            intent.putExtra("orderCode", orderCode);
            intent.putExtra("TYPE", orderType);
            intent.setFlags(67108864);
            startActivity(intent);
        } else if (orderType == 1 || orderType == 5) {
            intent = new Intent(this, OrderListActivity.class);
            intent.setFlags(67108864);
            intent.putExtra("PageSelected", 1);
            startActivity(intent);
        } else {
            // string resource id of the failure message
            ToastUtils.showToast(callerActivity, R.string.wx_pay_failed);
        }
        orderCode = null;
        // For types 1 and 5 the caller is closed whether the payment succeeded or failed.
        if (orderType == 1 || orderType == 5) {
            callerActivity.finish();
        }
        callerActivity = null;
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return the latest SDK callback.
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("Tag", "WxonResp");
        // Only responses of type 5 are handled; errCode 0 counts as success and every other code
        // as failure.
        if (baseResp.getType() == 5) {
            handlePayResult(baseResp.errCode == 0);
        }
    }
}
