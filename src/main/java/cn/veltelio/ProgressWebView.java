/*
 * WebView holding a horizontal ProgressBar with a range of 0–100 across its top and a
 * ProgressChromeClient that is given this view.
 */
package cn.veltelio;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.veltelio.common.util.ResourceUtils;

/**
 * WebView with a thin loading bar along its top edge, driven by ProgressChromeClient.
 */
public class ProgressWebView extends WebView {

    final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView lays out children with absolute-position LayoutParams, so the bar sits at x=0,
        // y=0, is as wide as the view and 3dp tall. Setting another WebChromeClient later replaces
        // the one that drives it.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(context, 3), 0, 0));
        setWebChromeClient(new ProgressChromeClient(this));
    }
}
