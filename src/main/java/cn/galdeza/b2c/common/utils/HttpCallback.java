/*
 * An OkHttp callback that parses a JSON reply on the worker thread and then hands the result to a
 * Handler as a Message. The Message has what set to messageWhat, arg1 set to the server code, or
 * -1 on network failure, and obj set to a parsed object or a message string. parseNetworkResponse
 * runs before onResponse and stores responseCode for it. Delivery is dropped when the activity is
 * gone, and a -10 code clears the login and may open the login screen.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCallback<T> extends Callback<Object> {

    private final String logTag = "HttpCallBack";
    /**
     * A weak reference lets a pending request leave a closed activity free to be collected; a null
     * referent means the reply should be dropped.
     */
    WeakReference<Activity> activityRef;
    private Handler handler;
    private Class responseClass;
    private int messageWhat;
    /**
     * Written in parseNetworkResponse and read in onResponse, which follows it, to fill arg1.
     */
    private int responseCode;
    //遇到登录错误码是否跳转登录界面
    private boolean redirectToLogin = true;

    /**
     * Leaves redirectToLogin at true, so a -10 reply opens the login screen.
     */
    public HttpCallback(Activity activity, Handler handler, Class responseClass, int messageWhat) {
        activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.responseClass = responseClass;
        this.messageWhat = messageWhat;
    }

    public HttpCallback(Activity activity, Handler handler, Class responseClass, int messageWhat, boolean redirectToLogin) {
        activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.responseClass = responseClass;
        this.messageWhat = messageWhat;
        this.redirectToLogin = redirectToLogin;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (e != null) {
            LogUtil.log(logTag, e.getMessage() == null ? "请求失败，无法连接服务器！" : e.getMessage());
        }
        if(activityRef != null){
            Activity activity = activityRef.get();
            // A finishing or destroyed activity drops the reply, clears both references, and moves
            // gradeState from 2 back to 1.
            if(activity == null || activity.isFinishing() || activity.isDestroyed()){
                handler = null;
                activityRef = null;
                if(AppApplication.gradeState == 2){
                    AppApplication.gradeState = 1;
                }
                LogUtil.warn(logTag, "onError activity is destroyed");
                return;
            }
        }
        Message message = handler.obtainMessage(messageWhat, "请求失败，无法连接服务器！");
        // -1 tells the receiver this is a network failure, not a server code.
        message.arg1 = -1;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(Object response, int id) {
        if(activityRef != null){
            Activity activity = activityRef.get();
            if(activity == null || activity.isFinishing() || activity.isDestroyed()){
                handler = null;
                activityRef = null;
                if(AppApplication.gradeState == 2){
                    AppApplication.gradeState = 1;
                }
                LogUtil.warn(logTag, "onResponse activity is destroyed");
                return;
            }
        }
        Message message = handler.obtainMessage(messageWhat, response);
        // The receiver can tell success from failure by arg1: codes in the success list arrive
        // with the parsed object in obj, and others with the server's msg string.
        message.arg1 = responseCode;
        handler.sendMessage(message);
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException, JSONException {
        // The body stream can be read only once, so the text is kept and reused for both the
        // JSONObject and JsonUtil.
        String responseStr = response.body().string();
        LogUtil.log(logTag, responseStr);
        JSONObject responseJson = new JSONObject(responseStr);
        // optInt returns 0 when "code" is missing, and 0 is not in the list below, so such a reply
        // is returned as its msg text.
        responseCode = responseJson.optInt("code");
        if (responseCode == 1 || responseCode == 200008
                || responseCode == 1700001
                || responseCode == 300023 || responseCode == 1100002
                || responseCode == 1100003 || responseCode == 1100004 || responseCode == 1100005
                || responseCode == 1100006 || responseCode == 1100007 || responseCode == 1100008
                || responseCode == 1100009 || responseCode == 1100015 || responseCode == 1100016
                || responseCode == 1100017 || responseCode == 1100018) {
            // Only the listed codes are turned into an instance of responseClass; every other code
            // yields the msg string instead.
            return JsonUtil.parseObject(responseStr, responseClass);
        } else if (responseCode == -10) {           //登录已失效
            AppApplication.clearLoginInfo();
            String msg = responseJson.optString("msg");
            if(redirectToLogin) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                Intent intent = new Intent(AppApplication.getInstance(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppApplication.getInstance().startActivity(intent);
            }
            // Even after a redirect, the msg string is still delivered to the handler.
            return msg;
        }
        String msg = responseJson.optString("msg");
        return msg;
    }

}
