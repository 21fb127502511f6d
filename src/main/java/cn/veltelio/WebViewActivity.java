/*
 * Shows the url from the launching intent in a full-screen ProgressWebView, with no other
 * controls.
 */
package cn.veltelio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import cn.veltelio.common.ActivityLauncher;

/**
 * The ad's page that ActivityLauncher opens on a click: the url it was given in a ProgressWebView.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressWebView webView = new ProgressWebView(this);
        // A plain WebViewClient keeps followed links loading inside this view rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(ActivityLauncher.EXTRA_URL));
    }
}
