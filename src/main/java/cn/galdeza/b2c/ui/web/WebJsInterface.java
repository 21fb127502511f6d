/*
 * Bridge object whose @JavascriptInterface methods page script can call once an instance is
 * registered on a WebView. Calls from the page are passed on to optional listener callbacks, and
 * getters hand back values such as the server URL and the user ID.
 */
package cn.galdeza.b2c.ui.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.config.ApiUrls;

public class WebJsInterface {
    private BackListener backListener = null;
    private DualMessageListener dualListener = null;
    private MessageListener messageListener = null;

    public void setMessageListener(MessageListener messageListener){
        this.messageListener = messageListener;
    }

    @JavascriptInterface
    public void login() {
    }

    @JavascriptInterface
    public void backBtnFunction() {
        if (backListener != null)
            backListener.onBack();
    }

    /**
     * The one-argument and two-argument overloads go to different listeners, and each call is
     * dropped silently when its listener is null. Bridge methods run on a WebView background
     * thread rather than the main thread, so a listener must switch threads before touching views.
     */
    @JavascriptInterface
    public void nativeFunction(String data) {
        Log.e("Tag","本地nativeFunction");
        if (messageListener != null)
            messageListener.onMessage(data);
    }

    @JavascriptInterface
    public void nativeFunction(String data1, String data2) {
        Log.e("Tag","本地nativeFunction");
        if (dualListener!=null)
            dualListener.onDualMessage(data1,data2);
    }

    /**
     * 获得网络URL
     */
    @JavascriptInterface
    public String getServerUrl() {
        return ApiUrls.SERVER_URL;
    }

    /**
     * 获得用户ID
     */
    @JavascriptInterface
    public String getUserId() {
        return AppApplication.getUserId();
    }

    @JavascriptInterface
    public String getPhone() {
        return "";
    }

    @JavascriptInterface
    public String getImageUrl() {
        return null;
    }

    public interface BackListener {
        void onBack();
    }

    public interface MessageListener{
        void onMessage(String msg);
    }

    public interface DualMessageListener{
        void onDualMessage(String arg1,String arg2);
    }
}
