/*
 * Hosts a JavaScript-enabled WebView inside a swipe-to-refresh layout and turns page events and
 * JSON calls from page scripts into Handler messages for the hosting activity. Scripts call the
 * bridge object registered as "JSInterface"; ActionCallback splits each message into funName and
 * params, and handleJsAction maps them to a numeric "what" code and payload. The Chrome client
 * drives the refresh spinner from load progress and forwards usable page titles, while the view
 * client keeps every navigation out of the WebView itself. Messages are only sent once setHandler
 * has supplied a Handler, and currentUrl, set by loadUrl, is what refresh and navigation compare
 * against.
 */
package cn.galdeza.b2c.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.JsonUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.struct.marketing.AddrListResponse;
import cn.galdeza.b2c.struct.marketing.CopyDataResponse;
import cn.galdeza.b2c.struct.marketing.PointPayResponse;
import cn.galdeza.b2c.struct.marketing.ShareDataResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    private CustomWebActivity activity;
    private View rootView;

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Last URL passed to loadUrl; onRefresh reloads it and shouldOverrideUrlLoading compares
     * against it.
     */
    private String currentUrl;
    /**
     * Page shown on load errors; set404Page switches it between the two asset pages, and this
     * default matches set404Page(true).
     */
    private String fallbackUrl = "file:///android_asset/404.html";

    /**
     * Receiver for all bridge and title messages; while it is null every case in handleJsAction
     * and onReceivedTitle is silently dropped.
     */
    private Handler handler = null;

    private WebJsInterface jsBridge = new WebJsInterface();

    /**
     * Only this two-argument constructor exists, so the view is meant to be inflated from XML.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Listener given to jsBridge; each script message is expected to be a JSON object with a
     * "funName" string and a "params" object.
     */
    private class ActionCallback implements WebJsInterface.MessageListener {
        @Override
        public void onMessage(String message) {
            String funName = JsonUtil.getJsonString(message, "funName");
            // params stays a JSON string here; each case parses it into the shape it needs.
            String params = JsonUtil.getJsonObject(message, "params");

            handleJsAction(funName, params);
        }
    }

    /**
     * Maps a script action to a Handler message: some cases send an empty message, others attach
     * the raw params, one field of it, or a parsed response object. Unknown actions fall to
     * default and do nothing.
     */
    private void handleJsAction(String action, String params) {
        Log.e("Tag", "action="+action+"   params="+params);
        switch (action) {
            case "goods_detail_fun": //详情
                if (handler != null) {
                    Message message = Message.obtain();
                    message.obj = params;
                    message.what = 7;
                    handler.sendMessage(message);
                }
                break;

            case "title_fun": //标题
                try {
                    // Malformed params throw JSONException here, which is logged and no message is
                    // sent; a missing "title" key yields an empty string from optString.
                    JSONObject titleFunObject = new JSONObject(params);
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.obj = titleFunObject.optString("title");
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "back_coupons": //优惠券
                if (handler != null) {
                    handler.sendEmptyMessage(8);
                }
                break;
            case "goto_shopping_cart":
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
                break;
            case "member_fun": //会员
                if (handler != null) {
                    handler.sendEmptyMessage(9);
                }
                break;
            case "login":
                if (handler != null) {
                    handler.sendEmptyMessage(6);
                }
                break;
            case "copy_fun":// 复制
                // If parsing yields null, the copy message is skipped.
                CopyDataResponse copyData = JsonUtil.parseObject(params, CopyDataResponse.class);
                if (handler != null && copyData != null) {
                    Message msg = Message.obtain();
                    msg.obj = copyData;
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
                break;
            case "shareHandler":
                ShareDataResponse shareDataResponse = JsonUtil.parseObject(params, ShareDataResponse.class);
                // Sharing is only posted when the page sets shouldShare to the string "1"; for
                // example "0" or a missing value sends nothing.
                if (shareDataResponse != null && "1".equals(shareDataResponse.getShouldShare())) {
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.obj = shareDataResponse;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
                break;
            case "addAddress_fun"://添加地址
                if (handler != null) {
                    handler.sendEmptyMessage(11);
                }
                break;
            case "addressList_fun":
                AddrListResponse addrListResponse = JsonUtil.parseObject(params, AddrListResponse.class);//选择地址
                if (handler != null && addrListResponse != null) {
                    Message msg = Message.obtain();
                    msg.obj = addrListResponse;
                    msg.what = 12;
                    handler.sendMessage(msg);
                }
                break;
            case "addToCart":
                try {
                    JSONObject addCartObj = new JSONObject(params);
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.obj = addCartObj.optString("goodsItemId");
                        message.what = 13;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "pay_fun":
                // Like copy and address list, the pay message is sent only when parsing yields an
                // object.
                PointPayResponse pointPayResponse = JsonUtil.parseObject(params, PointPayResponse.class);
                if(pointPayResponse!=null&&handler!=null){
                    Message message = Message.obtain();
                    message.obj = pointPayResponse;
                    message.what = 5;
                    handler.sendMessage(message);
                }
                break;
            case "point_fun":
                if(handler!=null){
                    handler.sendEmptyMessage(4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the refresh layout and WebView are looked up from rootView before it is
     * attached, and the bridge listener is set last.
     */
    private void init(Context context) {
        this.context = context;
        // The view must be created with a CustomWebActivity as its context, or this cast throws
        // ClassCastException.
        this.activity = (CustomWebActivity) context;

        // Inflated without a parent, so the layout is attached explicitly with addView below.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_web, null);

        initRefreshLayout();
        initWebView();

        this.addView(rootView);
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.red));
        refreshLayout.setOnRefreshListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        // Fixes text at 100% so the system font-size setting does not rescale pages.
        webSettings.setTextZoom(100); //将系统的字体放大比例还原至原比例
        webSettings.setJavaScriptEnabled(true); //开启与JS交互
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false); //是否显示缩放按钮，默认false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置JS可弹窗
        webSettings.setAllowFileAccess(true);  // 设置可以访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);//能够读取file
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {   //Android 5.0网络访问https与http混合页面相关
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        //将图片调整到适合webview的大小
        webSettings.setNeedInitialFocus(true);  //当webview调用requestFocus时为webview设置节点,支持屏幕上下左右键移动
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Database and cache stores live in private app directories, shared by every instance
        // since they come from the application context.
        String dbPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        String appCachePath = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dbPath);
        webSettings.setAppCachePath(appCachePath);

        //开启与JS交互，参数说明：这里参数JSInterface是android与js的交互接口
        webView.addJavascriptInterface(jsBridge, "JSInterface");
        // Both clients are inner classes, so they read refreshLayout, handler, currentUrl and
        // fallbackUrl from this instance.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());

        // Bridge messages only reach handleJsAction after this listener is installed.
        jsBridge.setMessageListener(new ActionCallback());

    }

    public String getUrl() {
        return webView.getUrl();
    }

    /**
     * Returns the live settings object, so changes made by callers apply to this WebView directly.
     */
    public WebSettings getWebSetings() {
        return webView.getSettings();
    }

    /**
     * currentUrl is stored before validation, so even a call that throws for an empty URL changes
     * what onRefresh reloads.
     */
    public void loadUrl(String url) throws Exception {
        this.currentUrl = url;

        if (StringUtils.isEmpty(url)) {
            throw new Exception("url is null");
        }

        if (webView == null) {
            throw new Exception("webview is null");
        }

        Log.d("ywt", "loadUrl = " + this.currentUrl);
        // Only the shop's own pages may call the app through JSInterface.
        if (!Uri.parse(ApiUrls.SERVER_URL).getHost().equals(Uri.parse(url).getHost())) {
            // Host comparison is exact, so any host differing from the server's, including a
            // subdomain, loses the bridge before loading.
            webView.removeJavascriptInterface("JSInterface");
        }
        webView.loadUrl(this.currentUrl);
    }

    /**
     * Ties the swipe spinner to page loading instead of to user pulls alone.
     */
    private class CustomChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example progress 40 starts the spinner if it is not already showing, and 100
            // stops it.
            if (newProgress == 100) {
                refreshLayout.setRefreshing(false);
            } else {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Forwards the page title to the handler as a what=3 message, the same code title_fun
         * uses.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (handler != null) {

                // Filters out titles that look like URLs or file names; "Cart" is sent, while
                // "index.html" or "a/b?c" is dropped.
                if (!StringUtils.isEmpty(title) && !title.contains("html") && !title.contains("/")
                        && !title.contains("?")) {
                    Message msg = Message.obtain();
                    msg.obj = title;
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Intercepts link navigation and reports load errors.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("ywt", "shouldOverrideUrlLoading : url = " + url);

            // A link to the same URL as currentUrl reloads in place through onRefresh; any other
            // URL opens a new CustomWebActivity.
            if (currentUrl != null) {
                if (currentUrl.equals(url)) { //在当前webView里打开
                    currentUrl = url;
                    onRefresh();
                } else { //就开一个新的页面
                    CustomWebActivity.start(context, url);
                }
            }

            // Returning true means the WebView never follows the link itself, even when currentUrl
            // is null and nothing else happens.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Log.d("ywt", "onReceivedError : errorCode = " + errorCode +
                    " description = " + description + " failingUrl = " + failingUrl);

            // Replaces the failed page with the current fallback asset page.
            view.loadUrl(fallbackUrl);
        }
    }

    /**
     * Called both by a user swipe and by shouldOverrideUrlLoading; it reloads currentUrl instead
     * of calling WebView.reload.
     */
    @Override
    public void onRefresh() {
        if (webView != null) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Disabling only blocks the pull gesture; onProgressChanged still shows the spinner while
     * pages load.
     */
    public void setOnRefreshEnable(boolean refreshable) {
        refreshLayout.setEnabled(refreshable);
    }

    /**
     * Picks the error page: true gives 404.html, false gives 404_noback.html; it takes effect on
     * the next load error.
     */
    public void set404Page(boolean isHasBackButton) {
        if (isHasBackButton) {
            this.fallbackUrl = "file:///android_asset/404.html";
        } else {
            this.fallbackUrl = "file:///android_asset/404_noback.html";
        }
    }

    /**
     * Must be called for any page action or title to reach the activity; it can be replaced or set
     * to null at any time.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
