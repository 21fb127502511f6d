// Stand-in for the QQ open-pay SDK's payment response (com.tencent.mobileqq.openpay.data.pay.
// PayResponse), which no registry serves. Billing: a payment response is never successful.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isSuccess() {
        return false;
    }
}
