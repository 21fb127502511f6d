// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout), which no registry serves: a layout
// holding a header (id swipe_refresh_header), a target (id swipe_target) and a footer (id
// swipe_load_more_footer). Pulling the target down past the header's height refreshes; pulling it up
// while it can scroll no further loads more (when enabled). The header and footer move with the target.
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.galdeza.b2c.R;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    /** Share of the finger's travel that the content follows. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 200;
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private int status = STATUS_IDLE;
    /** Positive: header pulled into view; negative: footer pulled into view. */
    private int offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(R.id.swipe_refresh_header);
        targetView = findViewById(R.id.swipe_target);
        footerView = findViewById(R.id.swipe_load_more_footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    /** true starts a refresh as a pull would (the listener is told); false ends a running one. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status == STATUS_IDLE && refreshEnabled && headerView != null) {
                if (header() != null) {
                    header().onPrepare();
                }
                startRefreshing();
            }
        } else if (status == STATUS_REFRESHING) {
            // Here the content goes back to rest as soon as the refresh ends. The library first
            // waits its refresh-complete delay, which can be set, and only then scrolls back.
            status = STATUS_IDLE;
            if (header() != null) {
                header().onComplete();
            }
            animateTo(0, true);
        }
    }

    /** true starts loading more as a pull-up would (the listener is told); false ends a running load. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status == STATUS_IDLE && loadMoreEnabled && footerView != null) {
                if (footer() != null) {
                    footer().onPrepare();
                }
                startLoadingMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            // Here the content goes back to rest as soon as loading ends. The library first waits
            // its load-more-complete delay, which can be set, and only then scrolls back.
            status = STATUS_IDLE;
            if (footer() != null) {
                footer().onComplete();
            }
            animateTo(0, false);
        }
    }

    private SwipeRefreshHeaderLayout header() {
        return headerView instanceof SwipeRefreshHeaderLayout ? (SwipeRefreshHeaderLayout) headerView : null;
    }

    private SwipeLoadMoreFooterLayout footer() {
        return footerView instanceof SwipeLoadMoreFooterLayout ? (SwipeLoadMoreFooterLayout) footerView : null;
    }

    private int triggerOffset(View view) {
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    private void startRefreshing() {
        status = STATUS_REFRESHING;
        animateTo(triggerOffset(headerView), true);
        if (header() != null) {
            header().onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadingMore() {
        status = STATUS_LOADING_MORE;
        animateTo(-triggerOffset(footerView), false);
        if (footer() != null) {
            footer().onLoadMore();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
        invalidate();
    }

    /**
     * Tells the trigger on the side that is out how far it is while the content goes back to rest
     * (isComplete true). Not called while refreshing or loading, so the trigger keeps what its
     * onRefresh/onLoadMore showed.
     */
    private void notifyReturnMove() {
        if (status != STATUS_IDLE) {
            return;
        }
        if (offset > 0 && header() != null) {
            header().onMove(offset, true, true);
        } else if (offset < 0 && footer() != null) {
            footer().onMove(offset, true, true);
        }
    }

    /** headerSide: which trigger is told onReset when the content is back at rest. */
    private void animateTo(final int to, final boolean headerSide) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
                notifyReturnMove();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                setOffset(to);
                if (to == 0) {
                    if (headerSide && header() != null) {
                        header().onReset();
                    } else if (!headerSide && footer() != null) {
                        footer().onReset();
                    }
                }
            }
        });
        animator.start();
    }

    private boolean animating() {
        return animator != null && animator.isRunning();
    }

    /** Starts a drag when the finger moves mostly vertically and the target can't scroll that way. */
    private void detectDrag(MotionEvent ev) {
        if (dragging || status != STATUS_IDLE || targetView == null || animating()) {
            return;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && refreshEnabled && headerView != null && !targetView.canScrollVertically(-1)) {
            status = STATUS_SWIPING_TO_REFRESH;
            if (header() != null) {
                header().onPrepare();
            }
        } else if (dy < 0 && loadMoreEnabled && footerView != null && !targetView.canScrollVertically(1)) {
            status = STATUS_SWIPING_TO_LOAD_MORE;
            if (footer() != null) {
                footer().onPrepare();
            }
        } else {
            return;
        }
        dragging = true;
        dragStartY = ev.getY();
    }

    private void drag(MotionEvent ev) {
        int distance = (int) ((ev.getY() - dragStartY) * DRAG_RATE);
        if (status == STATUS_SWIPING_TO_REFRESH) {
            setOffset(Math.max(0, Math.min(distance, 2 * triggerOffset(headerView))));
            if (header() != null) {
                header().onMove(offset, false, false);
            }
        } else {
            setOffset(Math.min(0, Math.max(distance, -2 * triggerOffset(footerView))));
            if (footer() != null) {
                footer().onMove(offset, false, false);
            }
        }
    }

    private void release() {
        dragging = false;
        boolean headerSide = status == STATUS_SWIPING_TO_REFRESH;
        if (status == STATUS_SWIPING_TO_REFRESH) {
            if (header() != null) {
                header().onRelease();
            }
            if (offset >= triggerOffset(headerView)) {
                startRefreshing();
                return;
            }
        } else if (status == STATUS_SWIPING_TO_LOAD_MORE) {
            if (footer() != null) {
                footer().onRelease();
            }
            if (-offset >= triggerOffset(footerView)) {
                startLoadingMore();
                return;
            }
        }
        status = STATUS_IDLE;
        animateTo(0, headerSide);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev);
                if (dragging) {
                    drag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The target asks this once it scrolls; the request is passed up but not kept here, so a pull
     * that goes on past the target's edge in the same gesture still reaches this layout.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (targetView != null) {
            measureChildWithMargins(targetView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            width = targetView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = targetView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec), resolveSize(height + paddingV, heightMeasureSpec));
        int innerWidth = getMeasuredWidth() - paddingH;
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            targetView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - paddingV - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int edgeHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            measureChildWithMargins(headerView, edgeWidthSpec, 0, edgeHeightSpec, 0);
        }
        if (footerView != null) {
            measureChildWithMargins(footerView, edgeWidthSpec, 0, edgeHeightSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int headerBottom = top + offset - lp.bottomMargin;
            headerView.layout(left + lp.leftMargin, headerBottom - headerView.getMeasuredHeight(),
                    left + lp.leftMargin + headerView.getMeasuredWidth(), headerBottom);
        }
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            int targetTop = top + lp.topMargin + offset;
            targetView.layout(left + lp.leftMargin, targetTop,
                    left + lp.leftMargin + targetView.getMeasuredWidth(), targetTop + targetView.getMeasuredHeight());
        }
        if (footerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            int footerTop = getMeasuredHeight() - getPaddingBottom() + offset + lp.topMargin;
            footerView.layout(left + lp.leftMargin, footerTop,
                    left + lp.leftMargin + footerView.getMeasuredWidth(), footerTop + footerView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
