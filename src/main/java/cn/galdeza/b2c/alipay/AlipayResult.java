/*
 * Reads only the "resultStatus" entry from the map returned by the Alipay payment call; other
 * entries are ignored.
 */
package cn.galdeza.b2c.alipay;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的结果 Map 构造
 */
public class AlipayResult {
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        // With a null map, resultStatus stays null, and callers comparing it with "9000" must
        // allow for that.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    // 结果状态码，"9000" 表示支付成功
    public String getResultStatus() {
        return resultStatus;
    }
}
