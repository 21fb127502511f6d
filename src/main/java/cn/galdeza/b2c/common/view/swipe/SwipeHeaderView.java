/*
 * Pull-to-refresh header for SwipeToLoadLayout that turns the pull distance into a circular
 * progress value and a pull or release prompt. Its child views are found in onFinishInflate and
 * used by setCircleColor, setHeaderImg and onMove, so those need inflation to have finished.
 */
package cn.galdeza.b2c.common.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.circleprogress.CircleProgress;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class SwipeHeaderView extends SwipeRefreshHeaderLayout {
    private CircleProgress circleProgress;
    private TextView statusText;//状态文本
    private int triggerDistance;//下拉下偏移量
    private ImageView headerImage;

    public SwipeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        triggerDistance = getResources().getDimensionPixelOffset(R.dimen.swipe_header_trigger_distance);
    }

    /**
     * color is a resource id; it is resolved for both the progress ring and the status text.
     */
    public void setCircleColor(Context context, int color) {
        circleProgress.setColorRes(context, color);
        statusText.setTextColor(ContextCompat.getColor(context, color));
    }

    @Override
    public void onPrepare() {
        statusText.setText(R.string.swipe_header_prepare);
    }

    /**
     * While b is false, progress is the pull as a percentage of triggerDistance, using integer
     * division: i = 50 with a distance of 200 gives 25. Past the distance, progress stays at 100
     * and the text asks the user to release.
     */
    @Override
    public void onMove(int i, boolean b, boolean b2) {
        if (!b) {
            if (i <= triggerDistance) {
                statusText.setText(R.string.swipe_header_pull);
                circleProgress.setProgress(i * 100 / triggerDistance);
            } else if (i > triggerDistance) {
                statusText.setText(R.string.swipe_header_release);
                circleProgress.setProgress(100);
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.default_header_text_view);
        circleProgress = (CircleProgress) findViewById(R.id.default_header_progress_view);
        headerImage = (ImageView) findViewById(R.id.default_header_image);
    }

    @Override
    public void onRefresh() {

    }

    public void setHeaderImg(int srcId) {
        headerImage.setImageResource(srcId);
    }
}
