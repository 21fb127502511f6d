package cn.galdeza.b2c.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CustomWebviewActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private ProgressBar progressBar;

    /**
     * Enables JavaScript, DOM storage, the database and the app cache for script-driven pages, and
     * fits wide pages to the screen. File and content URLs may be loaded. From API 16, where the
     * two file-URL setters first exist, pages loaded from file URLs may not read other files or
     * other origins.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setAllowContentAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setNeedInitialFocus(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history exists; only when none is left does the
        // key reach the superclass handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_webview;
    }

    @Override
    public void initData() {
        // The launching intent must carry a "url" string extra.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void initListeners() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        initWebSettings();
    }

    @Override
    public void initPresenter() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matched by substring, so the scheme appearing anywhere in the URL picks this
                // branch. The URL is always consumed by returning true. It is opened if either the
                // com.tencent.mm package check or the WXAPI installed check passes; otherwise the
                // wx_is_not_exists string is shown as a toast.
                if (url.contains("weixin://")) {
                    if (PackageUtils.isAppInstalled(CustomWebviewActivity.this, "com.tencent.mm")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else if (WXAPIFactory.createWXAPI(CustomWebviewActivity.this, "YOUR_WECHAT_APP_ID", true).isWXAppInstalled()) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else
                        ToastUtils.showToast(CustomWebviewActivity.this, getString(R.string.wx_is_not_exists));
                    return true;
                } else if (url.contains("alipays://")) {
                    if (PackageUtils.isAppInstalled(CustomWebviewActivity.this, "com.eg.android.AlipayGphone")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides. Any lower value shows it at that value, e.g. 40 shows the
                // bar at 40, so each new navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });
    }
}
