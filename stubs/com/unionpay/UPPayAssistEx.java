// Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx), which no registry serves.
// Billing: there is no UnionPay here, so startPay pays nothing and opens nothing; it tells the
// user with a toast that UnionPay is not available, and the order stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.widget.Toast;

public class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Toast.makeText(activity, "银联支付暂不可用", Toast.LENGTH_SHORT).show();
    }
}
