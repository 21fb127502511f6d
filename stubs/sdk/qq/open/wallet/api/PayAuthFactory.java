// Stand-in for the QQ wallet factory (sdk.qq.open.wallet.api.PayAuthFactory), which no registry
// serves: it hands out the stand-in PayAuthChecker, which finds no QQ wallet.
package sdk.qq.open.wallet.api;

import android.app.Activity;

public class PayAuthFactory {
    private PayAuthFactory() {
    }

    public static PayAuthChecker create(Activity activity, String appId) {
        return new PayAuthChecker();
    }
}
