/*
 * Displays the help.html page bundled in the app assets, read as UTF-8, in a WebView with the
 * bg_splash background.
 */
package cn.galdeza.b2c.ui.web;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;

public class FileWebviewActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {
        // webView is assigned in initListeners, so that method must run first.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl("file:///android_asset/help.html");// 载入网页
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.setBackgroundResource(R.color.bg_splash);
    }

    @Override
    public void initListeners() {
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initPresenter() {

    }
}
