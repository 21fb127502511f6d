/*
 * ImageView that follows the finger while it is dragged, stays inside the screen bounds, and
 * treats a short press as a click. Each move event shifts the view by the change in raw
 * coordinates since the previous event and then lays it out again; lastX and lastY carry that
 * reference point from one event to the next.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可以随意拖动的组件
 *
 */
public class MoveImageView extends ImageView {

    /**
     * Raw screen coordinates of the previous down or move event, so the first move after a down is
     * measured from the down point.
     */
    private int lastX = 0;
    private int lastY = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int[] screenSize;
    private Context context;
    private long downTime = 0;

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    private void initScreenSize(Context context) {
        this.context = context;
        // 获取屏幕尺寸
        screenSize = ScreenUtils.getScreenSize(context);
        screenWidth = screenSize[0];
        // Dragging stops 200 pixels above the bottom edge of the screen.
        screenHeight = screenSize[1]-200;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                // A press released before it would become a long press is a tap.
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    // The click fires on elapsed time alone, even when the finger moved during the
                    // press.
                    callOnClick();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // Each edge is clamped while the size is kept: with width 100 and left at -15,
                // left becomes 0 and right becomes 100.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                if (right > screenWidth) {
                    left = screenWidth - getWidth();
                    right = screenWidth;
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > screenHeight) {
                    top = screenHeight - getHeight();
                    bottom = screenHeight;
                }

                layout(left, top, right, bottom);
                break;

            default:
                // Other actions, such as cancel, return here without updating lastX and lastY.
                return true;
        }

        // Reached only after down and move events, since up and other actions have already
        // returned above.
        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();

        return true;
    }

}
