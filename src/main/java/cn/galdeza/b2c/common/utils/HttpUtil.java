/*
 * Static wrappers that send GET and JSON POST requests through OkHttpUtils and pass the reply to
 * the given Callback. The signed variants turn the object into JSON, add the user id, token and a
 * millisecond timestamp, and append a sign query parameter computed over that exact body text. If
 * the JSON step fails, the request is never sent and the callback is never called.
 */
package cn.galdeza.b2c.common.utils;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.config.AppKeys;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    public static void get(String url, Callback callBack) {
        LogUtil.log("HttpCallBack", "url=" + url);
        OkHttpUtils.get().url(url)
                .build()
                .execute(callBack);
    }

    /**
     * Sends the JSON text {} as the body, with no user fields and no signature.
     */
    public static void request(String url, Callback callBack) {
        LogUtil.log("HttpCallBack", "url=" + url);
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content("{}")
                .build()
                .execute(callBack);
    }

    public static void post(String url, Object object, Callback callBack) {
        try {
            // The object must serialize to a JSON object; anything else throws JSONException and
            // nothing is sent.
            JSONObject body = new JSONObject(JSON.toJSONString(object));
            body.put("strUserId", AppApplication.getUserId());
            body.put("strToken", AppApplication.getToken());
            body.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            // Going back through fastjson fixes the body text, and that same text is both signed
            // and sent; changing either alone would make the two differ.
            String content = JSON.toJSONString(JSON.parse(body.toString()));
            // The input to EncryptUtils.encrypt is "key=<signKey>&body=<content>", and its result
            // goes into the URL's sign parameter.
            url += "?sign=" + EncryptUtils.encrypt("key=" + AppKeys.signKey + "&body=" + content);
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(content)
                    .build()
                    .execute(callBack);
            LogUtil.log("HttpCallBack", "url=" + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as request(url, callBack), but with 10-second connect, read and write timeouts.
     */
    public static void postEmptyWithTimeout(String url, Callback callBack) {
        LogUtil.log("HttpCallBack", "url=" + url);
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content("{}")
                .build()
                .connTimeOut(10000)
                .readTimeOut(10000)
                .writeTimeOut(10000)
                .execute(callBack);
    }

    /**
     * Builds and signs the body exactly as post does, but adds 10-second connect, read and write
     * timeouts.
     */
    public static void upload(String url, Object object, Callback callBack) {
        try {
            JSONObject body = new JSONObject(JSON.toJSONString(object));
            body.put("strUserId", AppApplication.getUserId());
            body.put("strToken", AppApplication.getToken());
            body.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            String content = JSON.toJSONString(JSON.parse(body.toString()));
            url += "?sign=" + EncryptUtils.encrypt("key=" + AppKeys.signKey + "&body=" + content);
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(content)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(callBack);
            LogUtil.log("HttpCallBack", "url=" + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void postBlank(String url, Callback callBack) {
        LogUtil.log("HttpCallBack", "url=" + url);
        // The body is a single space, not valid JSON.
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json"))
                .content(" ")
                .build()
                .execute(callBack);
    }

    /**
     * Adds only the user id and token: no timestamp and no sign parameter. The body comes from
     * org.json's toString, not from fastjson.
     */
    public static void request(String url, Object object, Callback callBack) {
        try {
            JSONObject body = new JSONObject(JSON.toJSONString(object));
            body.put("strUserId", AppApplication.getUserId());
            body.put("strToken", AppApplication.getToken());
            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(body.toString())
                    .build()
                    .execute(callBack);
            LogUtil.log("HttpCallBack", "url=" + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
