/*
 * Turns a numeric pay result into a Message whose what is a status code and whose obj is a JSON
 * string with status, exceptionCode and message fields, then posts it through the SDK handler.
 */
package com.fenretix.sdk;

import android.os.Message;

import org.json.JSONObject;

public class PayResultSender {

    //返回结果状态码
    public static final int[] resultCodes = new int[]{0, 10001, 10002};

    /**
     * 使用Callback方式返回支付结果
     *
     * @param payResult 0:成功  1:失败  2:待确认
     */
    public static void sendResult(int payResult) {
        JSONObject resultMessage = new JSONObject();
        Message message = Message.obtain();
        try {
            // Any other value leaves what at the obtained Message's default of 0 and sends the
            // empty JSON object {}.
            switch (payResult) {
                case 0:
                    resultMessage.put("status", "SUCCESS");
                    resultMessage.put("exceptionCode", "SUCCESS");
                    resultMessage.put("message", "操作成功");
                    message.what = resultCodes[0];
                    break;
                case 1:
                    resultMessage.put("status", "FAIL");
                    resultMessage.put("exceptionCode", "fail");
                    resultMessage.put("message", "操作失败");
                    message.what = resultCodes[1];
                    break;
                case 2:
                    resultMessage.put("status", "WAIT_CONFIRM");
                    resultMessage.put("exceptionCode", "wait_confirm");
                    resultMessage.put("message", "等待确认");
                    message.what = resultCodes[2];
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.obj = resultMessage.toString();
        FenretixSdk.sendMessage(message);

    }
}
