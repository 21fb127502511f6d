/*
 * Drives the pay activity's top progress bar from the WebView's load progress, hiding it at 100
 * and showing it again when a new load reports less.
 */
package com.fenretix.sdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final FenretixPayActivity activity;

    ProgressChromeClient(FenretixPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if (i >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            // Shows again a bar that an earlier finished load hid, before setting its progress.
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
    }

};
