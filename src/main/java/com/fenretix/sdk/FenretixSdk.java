/*
 * Entry point for callers: startPay checks its two strings and launches the pay activity with them
 * as extras, along with the id of an app drawable named close_icon. Results come back as Messages
 * on one static Handler shared by all instances, so setHandler must be called before any result is
 * sent, including the failure that is sent at once for bad arguments.
 */
package com.fenretix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class FenretixSdk {
    private Activity activity;
    private static Handler handler; //SDK返回结果处理句柄


    //私有构造器
    private FenretixSdk(Activity context) {
        this.activity = context;
    }


    /**
     * Used by PayResultSender; results from every instance go to the handler set most recently.
     */
    static void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    //工厂方法
    public static FenretixSdk newInstance(Activity context) {
        return new FenretixSdk(context);
    }


    /**
     * 开启支付
     *
     * @param responseData  支付URL地址
     * @param cycPayResultUrl 支付完成后的回调地址
     */
    public void startPay(String responseData, String cycPayResultUrl) {
        try {
            if (responseData != null && !"".equals(responseData) && cycPayResultUrl != null && !"".equals(cycPayResultUrl)) {

                Intent intent = new Intent();
                intent.setClass(activity, FenretixPayActivity.class);
                intent.putExtra("pay_cellback_url", cycPayResultUrl);
                intent.putExtra("responseData", responseData);
                // Returns 0 when the app has no close_icon drawable, which the activity treats as
                // having no close button.
                int id = activity.getResources().getIdentifier("close_icon", "drawable", activity.getPackageName());
                intent.putExtra("drawableId", id);
                activity.startActivity(intent);
            } else {
                //调用参数错误时，直接返回结果
                PayResultSender.sendResult(1);
            }
        } catch (Exception e) {
            PayResultSender.sendResult(1);
        }
    }

    public void setHandler(Handler handler) {
        FenretixSdk.handler = handler;
    }
}
