// Stand-in for the QQ open-pay SDK's response base (com.tencent.mobileqq.openpay.data.base.
// BaseResponse), which no registry serves.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
}
