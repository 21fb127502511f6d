/*
 * Hands out one shared MLinkAPI and refreshes the SDK context from the given activity on every
 * call.
 */
package cn.veltelio;

import android.app.Activity;

/**
 * Entry point of the deep-link router; also sets up the SDK's context.
 */
public class MLinkAPIFactory {

    private static MLinkAPI api;

    public static synchronized MLinkAPI createAPI(Activity activity) {
        // This runs on each call, not only the first, so the stored context follows the latest
        // caller's application context.
        MWConfiguration.initContext(activity);
        if (api == null) {
            api = new MLinkAPI();
        }
        return api;
    }
}
