/*
 * Hosts a payment web page in a full-screen WebView and reports a numeric result when the page
 * closes. onCreate first reads the redirect URL from the "responseData" JSON extra and a callback
 * URL from another extra, finishing at once if either is missing. Otherwise initView builds a
 * progress strip, the WebView and a hidden close icon, and loads the redirect URL. The web client
 * then watches navigation: a URL starting with the callback sets result 0, while an error-page URL
 * or a load error sets 1, and each of these closes the page. payResult, closeVisible and
 * dialogShown are shared by the web client, the JavaScript bridge and back handling.
 */
package com.fenretix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class FenretixPayActivity extends Activity {
    private RelativeLayout rootLayout;
    private WebView webView;
    private String payCallbackUrl;
    private String url; //支付url
    /**
     * Starts at 1, so a close that no handler updates, such as backing out of the first page,
     * reports failure.
     */
    private int payResult = 1; // 0:成功  1:失败  2:待确认
    ProgressBar progressBar;
    ImageView closeButton;
    String closeDialogUrl;
    private int closeIconId;

    boolean dialogShown = false;
    boolean closeVisible = true;

    private View.OnClickListener closeClickListener = new CloseClickListener(this);
    private WebChromeClient chromeClient = new ProgressChromeClient(this);

    /**
     * finish() only schedules teardown, so sendResult still runs right away with the current
     * payResult; parseIntent can reach this before any view exists.
     */
    final void closePage() {
        this.finish();
        PayResultSender.sendResult(payResult);
    }

    /**
     * 是否是自定义错误页面
     */
    private boolean isErrorPage(String url) {
        // The path must end in "/error/page/" plus letters or digits with something before it:
        // ".../error/page/ab12" matches, ".../error/page/ab-1" does not.
        String pattern = ".+/error/page/[0-9a-zA-Z]+$";
        Pattern p = Pattern.compile(pattern);
        return p.matcher(url).matches();
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams pw = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(pw);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // A 5 px strip at the top; the WebView's 5 px top margin below keeps page content from
        // sitting under it.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        progressBar.setLayoutParams(params1);
        rootLayout.addView(progressBar);

        webView = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = 5;
        webView.setLayoutParams(params);
        rootLayout.addView(webView);

        closeButton = new ImageView(this);
        closeButton.setClickable(true);
        int w = 45;
        int innerWidth = 20;
        int d = dpToPx(this, w);
        int d2 = dpToPx(this, innerWidth);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(d2, d2);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Centres the 20 dp icon in a 45 dp band below the progress strip: at density 2.0, d = 90
        // and d2 = 40, so topMargin = 25 + 5 = 30 and rightMargin = 40.
        params2.topMargin = (d - d2) / 2 + 5;
        params2.rightMargin = d2;

        closeButton.setLayoutParams(params2);
        closeButton.setOnClickListener(closeClickListener);
        rootLayout.addView(closeButton);

        // Stays hidden until onPageFinished shows it, which happens only when a positive
        // drawableId extra was given.
        closeButton.setVisibility(View.GONE);

        setContentView(rootLayout);
        WebSettings webSetting = webView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDefaultTextEncodingName("UTF-8");


        // Page scripts call androidInterface.setShowDialog; those calls arrive off the UI thread,
        // so the bridge posts its work with runOnUiThread.
        webView.addJavascriptInterface(new JsBridge(), "androidInterface");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PayWebViewClient());



        webView.loadUrl(url);

        // A missing extra gives 0, so no image is set and the closeIconId > 0 check in
        // onPageFinished keeps the button hidden.
        this.closeIconId = getIntent().getIntExtra("drawableId", 0);

        Log.i("wiki", "drawableId:" + closeIconId);
        if (closeIconId > 0) {

            closeButton.setImageResource(closeIconId);
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void setShowDialog(String action, String url) {
            // Calls with a null action or URL are dropped without posting anything.
            if (action != null && url != null && closeButton != null) {
                runOnUiThread(new ShowDialogRunnable(FenretixPayActivity.this, action, url));

            }
        }
    }

    private void parseIntent() {
        try {
            payCallbackUrl = getIntent().getStringExtra("pay_cellback_url");
            String responseData = getIntent().getStringExtra("responseData");
            // Null or malformed responseData throws here and lands in the catch, which closes with
            // the default failure result.
            JSONObject responseObj = new JSONObject(responseData);
            if (responseObj.has("redirectUrl")) {
                url = responseObj.getString("redirectUrl");
            }

            // Both URLs are required: the first page to load and the prefix that later marks
            // success.
            if (url == null || "".equals(url) || payCallbackUrl == null || "".equals(payCallbackUrl)) {
                //无跳转地址和回调跳转地址时退出支付
                closePage();
            }
        } catch (Exception e) {
            closePage();
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    public int dpToPx(Context context, float f) {
        // Rounds half up: 45 dp at density 2.625 gives 118.125 + 0.5 = 118.625, truncated to 118.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onBackPressed() {

        try {

            // An open page dialog is closed through the page's closeDialogForAndroid, but not
            // while payment is in progress; otherwise back walks WebView history and only closes
            // on the first page.
            if (closeVisible && dialogShown && closeDialogUrl != null) {
                webView.loadUrl("javascript:closeDialogForAndroid(" + toJsStringLiteral(closeDialogUrl) + ")");
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closePage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            closePage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntent();
        // parseIntent may already have called closePage; url is then unusable, so the view is
        // never built.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        try {
            rootLayout.removeAllViews();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearFormData();

            // Clients are detached before destroy() so late callbacks do not reach this finishing
            // activity.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            try {
                /**
                 * 区分出正在支付
                 */
                if (url.contains("/receipt/paymentSuccess") || url.contains("/receipt/expressPay/ajax_loadPaymenting") || url.contains("/receipt/expressPay/expressPaymenting")) {
                    if (closeButton != null) {
                        closeButton.setVisibility(View.GONE);
                    }
                    closeVisible = false;
                } else {
                    // Any other page shows the icon again, but only if an icon resource was
                    // provided.
                    if (closeButton != null && closeIconId > 0) {
                        closeVisible = true;
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("wiki", "url:" + url);
            if (!TextUtils.isEmpty(url)) {
                // These schemes go to the system; a failure such as no app to handle them is
                // logged and the WebView still skips the URL.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith(payCallbackUrl)) {
                    payResult = 0;
                    closePage();
                    return true;
                } else if (isErrorPage(url)) {
                    payResult = 1;
                    closePage();
                    return true;
                }
            }
            // Every other URL is loaded in this same WebView rather than handed to an external
            // browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Any load error reported through this callback ends the session as a failure.
            payResult = 1;
            closePage();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops the failing load; unlike other errors, the page is left open.
            sslErrorHandler.cancel();
            return;
        }
    };
}
