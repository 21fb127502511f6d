/*
 * Shows a web page for the URL given at creation in a WebView and reports a leftward horizontal
 * fling on it to an EvaluateListener. newInstance stores the URL in the arguments. initViews finds
 * the WebView and routes its touches through a GestureDetector. initData reads the URL back,
 * configures the settings and loads the page, and initListeners keeps link navigation inside the
 * same WebView.
 */
package cn.galdeza.b2c.goods.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.goods.detail.EvaluateListener;

public class BrowserFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private WebView webView;
    private GestureDetector gestureDetector;
    private EvaluateListener listener;

    /**
     * The URL travels in the fragment arguments under the key "url", which initData reads back.
     */
    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initData() {
        // Needs webView to have been set by initViews, since it is used right after.
        String url = getArguments().getString("url");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // Wide viewport together with overview mode lets the page lay out at its own width and
        // start zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
    }

    @Override
    public void initViews(View view) {
        webView = view.findViewById(R.id.webView);
        gestureDetector = new GestureDetector(context, this);
        webView.setOnTouchListener(this);
    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are loaded, in this same WebView; returning true in
                // every case means links with other schemes are neither loaded here nor handed on
                // elsewhere.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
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
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
        if (e1 != null & e2 != null) {
            // Start x minus end x, so positive when the finger moved left. Example: from x=500 to
            // x=250 gives 250, at least 200, and with a vertical drift of 80 onSwipeLeft fires.
            float wayX = e1.getX() - e2.getX();
            float wayY = e2.getY() - e1.getY();
            if (wayX >= 200 & Math.abs(wayY) <= 100.0f) {
                listener.onSwipeLeft();
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // With every gesture callback returning false, the detector reports the touch as
        // unhandled, so the WebView still scrolls and follows taps while flings are watched.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onClick(View view) {

    }
}
