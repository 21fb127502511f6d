// Stand-in for the QQ open-pay SDK's listener (com.tencent.mobileqq.openpay.api.IOpenApiListener),
// which no registry serves.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
