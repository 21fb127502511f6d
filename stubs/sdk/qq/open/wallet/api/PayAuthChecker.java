// Stand-in for the QQ wallet check (sdk.qq.open.wallet.api.PayAuthChecker), which no registry
// serves. Billing: there is no QQ wallet here, so it is never installed and never supports a
// payment.
package sdk.qq.open.wallet.api;

public class PayAuthChecker {
    PayAuthChecker() {
    }

    public boolean isAppInstalled() {
        return false;
    }

    public boolean isSupported(String feature) {
        return false;
    }
}
