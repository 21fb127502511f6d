// Stand-in for the ABC bank (Agricultural Bank of China) payment SDK (sdk.abc.bank.BankAbcSdk),
// which no registry serves. Billing: the bank app is never installed here, and startBankAbc
// opens nothing, so no payment is made.
package sdk.abc.bank;

import android.app.Activity;

public class BankAbcSdk {
    private BankAbcSdk() {
    }

    public static boolean isInstalled(Activity activity) {
        return false;
    }

    public static void startBankAbc(Activity activity, String packageName, String activityName, String method, String token) {
    }
}
