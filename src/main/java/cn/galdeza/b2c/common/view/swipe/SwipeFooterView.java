/*
 * Load-more footer for SwipeToLoadLayout that switches its text, arrow, spinner and background as
 * the layout reports each stage of a pull-up. The end flag, set through setIsEnd, makes the stage
 * callbacks show the end text and end background, marking that no more data exists. Child views
 * are looked up in onFinishInflate, so the stage callbacks rely on inflation having finished
 * before they run.
 */
package cn.galdeza.b2c.common.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.galdeza.b2c.R;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;

public class SwipeFooterView extends SwipeLoadMoreFooterLayout {
    private boolean end = false;
    private String endText;
    private TextView textView;
    private FrameLayout loadingView;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private int triggerOffset;//上拉的偏移量
    private Context context;

    public SwipeFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixel offset the pull must reach before onMove switches the text to the release prompt.
        triggerOffset = getResources().getDimensionPixelOffset(R.dimen.swipe_footer_trigger_offset);
        this.context = context;
        // Default end text; either setEndTxt overload replaces it.
        endText = getResources().getString(R.string.swipe_footer_end);
    }

    /**
     * Runs while loading: the spinner shows unless the end flag is set, in which case the end text
     * and end background replace it.
     */
    @Override
    public void onLoadMore() {
        if (end) {
            loadingView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            textView.setText(endText);
            setBackgroundColor(ContextCompat.getColor(context, R.color.swipe_footer_end_bg));
        } else {
            loadingView.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            textView.setText(R.string.swipe_footer_loading);
            setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Before loading, the arrow and the prepare text show, but the spinner stays hidden until
     * onLoadMore.
     */
    @Override
    public void onPrepare() {
        if (end) {
            loadingView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            textView.setText(endText);
            setBackgroundColor(ContextCompat.getColor(context, R.color.swipe_footer_end_bg));
        } else {
            loadingView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            arrowView.setVisibility(VISIBLE);
            textView.setText(R.string.swipe_footer_prepare);
            setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * The loading container is hidden on every move, but the text changes only while b is false. i
     * is negated before the comparison, so -120 against a trigger offset of 100 gives 120 >= 100
     * and shows the release prompt, while -60 shows the pull prompt.
     */
    @Override
    public void onMove(int i, boolean b, boolean b2) {
        loadingView.setVisibility(GONE);
        if (!b) {
            if(end){
                textView.setText(endText);
                setBackgroundColor(ContextCompat.getColor(context, R.color.swipe_footer_end_bg));
            }else{
                if (-i >= triggerOffset) {
                    textView.setText(R.string.swipe_footer_release);
                } else {
                    textView.setText(R.string.swipe_footer_pull);
                }
                setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(GONE);
        arrowView.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        arrowView.setVisibility(GONE);
    }

    public boolean isEnd() {
        return this.end;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.footer_text_view);
        loadingView = (FrameLayout) findViewById(R.id.footer_loading_view);
        arrowView = (ImageView) findViewById(R.id.footer_arrow_view);
        progressBar = (ProgressBar) findViewById(R.id.footer_progress_view);
    }

    /**
     * The string is resolved now but only appears at the next stage callback that reads endText.
     */
    public void setEndTxt(int txtId) {
        endText = getResources().getString(txtId);
    }

    public void setEndTxt(String txt) {
        endText = txt;
    }

    public void setIsEnd(boolean isEnd) {
        end = isEnd;
    }
}
