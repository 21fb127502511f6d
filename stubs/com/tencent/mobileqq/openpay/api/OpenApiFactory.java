// Stand-in for the QQ open-pay SDK's factory (com.tencent.mobileqq.openpay.api.OpenApiFactory),
// which no registry serves. Billing: there is no QQ wallet here to send a payment response, so
// the IOpenApi it hands out finds no response in any intent and tells the listener nothing.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

public class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }
        };
    }
}
