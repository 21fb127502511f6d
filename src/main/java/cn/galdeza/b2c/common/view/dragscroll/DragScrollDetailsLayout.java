/*
 * Stacks the children one layout height apart and moves between the first two by scrolling the
 * layout itself. onInterceptTouchEvent claims a vertical drag from the active pane only when
 * nothing under the finger can still scroll that way. onTouchEvent then follows the finger, and on
 * release settle picks a state and starts a Scroller animation that computeScroll plays out. The
 * state changes at the start of settle, so the listener hears of it before the animation ends.
 */
package cn.galdeza.b2c.common.view.dragscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two panes, each as tall as the layout, one above the other. Dragging up past the end of the upper
 * pane's content pulls the lower pane in (DOWNSTAIRS); dragging down at the start of the lower
 * pane's content brings the upper pane back (UPSTAIRS). A drag of a fifth of the height or more
 * switches, a shorter one springs back.
 */
public class DragScrollDetailsLayout extends ViewGroup {

    public enum State {
        UPSTAIRS, DOWNSTAIRS
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(State status);
    }

    /**
     * UPSTAIRS rests at scrollY 0, DOWNSTAIRS at a scrollY equal to the height.
     */
    private State state = State.UPSTAIRS;
    private OnSlideDetailsListener onSlideDetailsListener;
    private Scroller scroller;
    private int touchSlop;
    /**
     * downX and downY are where the gesture began, used for slop and direction; lastY is the y of
     * the previous move, used for incremental scrolling.
     */
    private float downX, downY, lastY;
    /**
     * True from the move that claims the drag until up or cancel.
     */
    private boolean dragging;

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.onSlideDetailsListener = listener;
    }

    /**
     * Brings the lower pane up to the top of the layout.
     */
    public void scrollToTop() {
        // Animates to the second child and reports DOWNSTAIRS if the state changes.
        settle(State.DOWNSTAIRS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured to exactly the layout's size, whatever its own layout params
        // say.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is placed i heights down; scrolling is clamped to one height, so only the
            // first two children can be shown.
            getChildAt(i).layout(0, height * i, r - l, height * (i + 1));
        }
        // When the size changes and no animation is running, the scroll is realigned to the new
        // height, so DOWNSTAIRS keeps the second child in view.
        if (changed && scroller.isFinished()) {
            scrollTo(0, state == State.UPSTAIRS ? 0 : height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A drag is claimed only once, only with at least two children, and only after the
                // finger passes the touch slop moving more vertically than horizontally.
                if (!dragging && getChildCount() > 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // Upstairs checks the first child for more content below; downstairs checks
                    // the second child for more content above.
                    View pane = getChildAt(state == State.UPSTAIRS ? 0 : 1);
                    int direction = state == State.UPSTAIRS ? 1 : -1;
                    // A finger moving up while upstairs, or down while downstairs, is heading for
                    // the other pane.
                    boolean towardsOtherPane = state == State.UPSTAIRS ? dy < 0 : dy > 0;
                    // The finger's y is shifted by the layout's scroll into the pane's own
                    // coordinates.
                    if (towardsOtherPane && !canScroll(pane, direction, ev.getX() - pane.getLeft(),
                            ev.getY() + getScrollY() - pane.getTop())) {
                        dragging = true;
                        // Restarts incremental tracking here, so the slop distance is not applied
                        // as a jump.
                        lastY = ev.getY();
                    }
                }
                break;
        }
        // Once this returns true, later events come to onTouchEvent and the child under the finger
        // gets a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeping the down when no child took it means later moves reach the MOVE case
                // directly, without the checks in onInterceptTouchEvent.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up 30 px raises scrollY by 30.
                int target = (int) (getScrollY() + lastY - ev.getY());
                // Clamped between the first child's position and the second's.
                scrollTo(0, Math.max(0, Math.min(getHeight(), target)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a 1000 px height, UPSTAIRS switches once scrollY reaches 200, and
                // DOWNSTAIRS once it falls to 800 or less; otherwise the layout springs back.
                boolean far = state == State.UPSTAIRS ? getScrollY() >= getHeight() / 5
                        : getScrollY() <= getHeight() * 4 / 5;
                State other = state == State.UPSTAIRS ? State.DOWNSTAIRS : State.UPSTAIRS;
                settle(far ? other : state);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Whether the view under the point (in view's coordinates), or one inside it, can still
     * scroll its own content in the direction (1 down, -1 up).
     */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last first, which are the ones drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Moves the point into the child's coordinates, counting the group's own scroll.
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0
                        && childX < child.getWidth() && childY < child.getHeight()
                        && canScroll(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void settle(State newState) {
        int targetY = newState == State.UPSTAIRS ? 0 : getHeight();
        // Runs a 300 ms animation from the current scroll; computeScroll applies each step.
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
        invalidate();
        // The listener runs only on a real change, and state updates at once, before the animation
        // finishes.
        if (newState != state) {
            state = newState;
            if (onSlideDetailsListener != null) {
                onSlideDetailsListener.onStatusChanged(state);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Requests another frame until the Scroller finishes.
            postInvalidate();
        }
    }
}
