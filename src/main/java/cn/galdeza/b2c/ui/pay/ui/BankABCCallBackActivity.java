/*
 * Receives the bank app's return after payment and sends the user on. A caller first stores the
 * payment context in static fields through setPaymentInfo. This activity is then opened with a
 * string extra. On resume it reads that extra and, when it is non-empty, counts the payment as a
 * success only if the extra contains "STT=0000". A success opens the result screen with the stored
 * amount, order code and type. A failure opens the order list or shows a toast. Afterwards the
 * stored code and caller are cleared and this screen closes.
 */
package cn.galdeza.b2c.ui.pay.ui;

import android.app.Activity;
import android.content.Intent;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;

/**
 * 农行支付结果回调
 */

public class BankABCCallBackActivity extends Activity {

    private static int payType;
    private static Activity callerActivity;
    private static String orderCode;
    private static double totalPrice;

    /**
     * The fields are static, so values set here are read by whichever instance later resumes; call
     * this before starting the payment.
     */
    public static void setPaymentInfo(int type, Activity activity, String code, double amount) {
        payType = type;
        callerActivity = activity;
        orderCode = code;
        totalPrice = amount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("from_bankabc_param");
            if (!StringUtils.isEmpty(data)) {
                handlePayResult(data.contains("STT=0000"));
            }
        }
    }

    private void handlePayResult(boolean isSuccess) {
        Intent i;
        if (isSuccess) {
            i = new Intent(BankABCCallBackActivity.this, PayResultActivity.class);
            i.putExtra("totalPrice", totalPrice);
            i.putExtra("orderCode", orderCode);
            i.putExtra("TYPE", payType);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            if (payType == 1 || payType == 5) {
                //支付失败，跳转到全部订单
                i = new Intent(BankABCCallBackActivity.this, OrderListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("PageSelected", 1);
                startActivity(i);
            } else {
                ToastUtils.showToast(callerActivity, R.string.pay_failed);
            }
        }
        orderCode = null;
        // For types 1 and 5 the calling screen is closed as well; for other types it stays open
        // beneath the failure toast.
        if (payType == 1 || payType == 5) {
            callerActivity.finish();
        }
        callerActivity = null;
        finish();
    }
}
