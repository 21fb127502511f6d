/*
 * Drives a ProgressWebView's progress bar from page-load progress: it hides the bar at 100 and
 * otherwise shows it and sets its value.
 */
package cn.veltelio;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {


    final ProgressWebView webView;
    public ProgressChromeClient(ProgressWebView webview) { this.webView=webview;}

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.webView.progressBar.setVisibility(View.GONE);
        } else {
            // Shows the bar again when a new load starts after an earlier one hid it.
            if (this.webView.progressBar.getVisibility() == View.GONE) {
                this.webView.progressBar.setVisibility(View.VISIBLE);
            }
            this.webView.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
