package cn.galdeza.b2c.common.view.dragscroll;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of pages moved by shifting the first child's leftMargin; a page flip needs a
 * swipe of at least one third of the current page width.
 */
public class SlideViewGroup extends LinearLayout implements View.OnTouchListener {
    //滑动模式，取值1、2、3，默认为2
    private int slideMode = 2;
    private List<View> childViews = new ArrayList<>();
    private ViewDragHelper dragHelper;

    //是否可以滑动
    private boolean enabled = true;

    //view是否拖动过
    boolean dragging = false;
    //是否到达边界
    boolean reachedEdge = false;
    //当前选中的view的序列，默认选中第一个
    int currentIndex = 0;
    //第一个view可以滑动的边界线
    int firstIndex = 0;
    //最后一个view可以完全展示
    int lastIndex = 0;

    private ObjectAnimator animator = null;
    OnSlideListener slideListener;

    boolean touchIntercepted = false;

    public static boolean canScrollRight(View view) {
        return view.canScrollHorizontally(1);
    }

    public static boolean canScrollLeft(View view) {
        return view.canScrollHorizontally(-1);
    }

    public interface OnSlideListener {
        //后一半滑动到头了，是否拦截
        boolean interceptAtEnd();

        //前一半滑动到头了，是否拦截
        boolean interceptAtStart();

    }

    public SlideViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        //设置为横向排列
        setOrientation(HORIZONTAL);
        //创建拖动辅助类，灵敏度0.2
        dragHelper = ViewDragHelper.create(this, 0.2f, new ViewDragHelper.Callback() {
            /**
             * Called when the captured view's position changes as the result of a drag or settle.
             *
             * @param child The child view whose position changed
             * @param left  The new X coordinate of the left edge of the view
             * @param top   The new Y coordinate of the top edge of the view
             * @param dx    The change in X position from the last call
             * @param dy    The change in Y position from the last call
             */
            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(child, left, top, dx, dy);
                if (!dragging) {
                    return;
                }
                //开始拖动
                LayoutParams lp = (LayoutParams) childViews.get(0).getLayoutParams();
                // The drag offset is applied only once per drag, on the first position change
                // after a clamp sets dragging.
                lp.leftMargin += left;
                childViews.get(0).setLayoutParams(lp);
                dragging = false;
            }

            /**
             * 这个方法是拖动之后执行，参数是当前拖动View的加速度，和释放的时候，这个加速度是负数的话代表向左释放
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Animates from the current margin to minus the summed widths of all pages before
                // currentIndex; e.g. pages 300 wide and currentIndex 2 end at -600.
                int leftLimitS = getL();
                int leftLimitE = 0;
                for (int i = 0; i < childViews.size(); i++) {
                    if (i == currentIndex)
                        break;
                    leftLimitE += childViews.get(i).getMeasuredWidth();
                }
                if (null != slideListener) {
                    // Modes 1 and 3 ask the listener at the first page, modes 2 and 3 at the last;
                    // returning true skips the snap animation.
                    if ((slideMode == 1 || slideMode == 3) && reachedEdge && currentIndex == firstIndex) {
                        if (slideListener.interceptAtStart())
                            return;
                    } else if (slideMode >= 2 && reachedEdge && currentIndex == lastIndex) {
                        if (slideListener.interceptAtEnd())
                            return;
                    }
                }
                animator = ObjectAnimator.ofInt(SlideViewGroup.this, "L", leftLimitS, -leftLimitE);
                animator.setDuration(300);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }

            /**
             * 获取某一个子View可以拖动的宽度
             */
            @Override
            public int getViewHorizontalDragRange(View child) {
                // Only clickable children report a drag range, so non-clickable children are not
                // dragged by the helper's slop check.
                return child.isClickable() ? child.getWidth() : 0;
            }

            /**
             * 获取某一个子View可以拖动的高度
             */
            @Override
            public int getViewVerticalDragRange(View child) {
                return child.isClickable() ? child.getHeight() : 0;
            }

            /**
             * 设置某一个子view是否可以拖动
             */
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any touch on a child makes it the current page and stops a running snap so the
                // new drag starts from the present margin.
                currentIndex = childViews.indexOf(child);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    animator = null;
                }
                return true;
            }

            /**
             * 拖动子view
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                dragging = true;
                reachedEdge = false;
                // Outside mode 1 the first page cannot be pulled right past its edge.
                if (slideMode != 1 && currentIndex == firstIndex && left > 0)
                    return 0;
                else
                    return dx;
            }
        });
    }

    /**
     * getL and setL are the "L" property the ObjectAnimator drives; they need at least one child.
     */
    public int getL() {
        LayoutParams lp = (LayoutParams) childViews.get(0).getLayoutParams();
        return lp.leftMargin;
    }

    /**
     * Finalize inflating a view from XML.  This is called as the last phase
     * of inflation, after all child views have been added.
     *
     * <p>Even if the subclass overrides onFinishInflate, they should always be
     * sure to call the super method, so that we get called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取到所有的子view
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            childViews.add(getChildAt(i));
            //获取touch事件
            getChildAt(i).setOnTouchListener(this);
        }
        // lastIndex is the second-to-last child, so the last child is never a page target on its
        // own; with one child it becomes -1.
        lastIndex = count - 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当按下的时候记录X坐标
                downX = event.getX();
                touchIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIndex < 0 || currentIndex >= childViews.size())
                    break;
                View subView = childViews.get(currentIndex);
                // A rightward move is taken over once the page can no longer scroll left, and a
                // leftward one once it cannot scroll right.
                if (event.getX() - downX > 0) {
                    //禁用直接父类，不要拦截事件
                    if (currentIndex >= firstIndex && slideMode == 1)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    if (!canScrollLeft(subView)) {
                        // Remembered so the matching ACTION_UP is intercepted too; the flag is
                        // cleared on the next ACTION_DOWN.
                        touchIntercepted = true;
                        return true;
                    }
                } else {
                    if (currentIndex <= lastIndex)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    if (!canScrollRight(subView)) {
                        touchIntercepted = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchIntercepted)
                    return true;
                break;
        }

        // For other actions the drag helper decides interception.
        return dragHelper.shouldInterceptTouchEvent(event);

    }

    float downX = 0;


    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * <p><strong>CONTRACT:</strong> When overriding this method, you
     * <em>must</em> call {@link #setMeasuredDimension(int, int)} to store the
     * measured width and height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by
     * {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.</p>
     *
     * <p>The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override {@link #onMeasure(int, int)} to provide better measurements of
     * their content.</p>
     *
     * <p>If this method is overridden, it is the subclass's responsibility to make sure the measured
     * height and width are at least the view's minimum height and width ({@link #getSuggestedMinimumHeight()}
     * and {@link #getSuggestedMinimumWidth()}).</p>
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link View.MeasureSpec}.
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see View.MeasureSpec#getMode(int)
     * @see View.MeasureSpec#getSize(int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (View view : childViews) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            // MATCH_PARENT children are fixed to this group's width so each page is exactly one
            // screen of the row.
            if (params.width == LayoutParams.MATCH_PARENT) {
                params.width = getMeasuredWidth();
                view.setLayoutParams(params);
            }
        }

    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Child touches are routed to LinearLayout's default touch handling, not to this class's
        // onTouchEvent.
        return super.onTouchEvent(event);
    }

    /**
     * Implement this method to handle touch screen motion events.
     *
     * @param event The motion event.
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                // The threshold uses integer division; a 300-wide page needs a 100 px swipe either
                // way.
                int width = childViews.get(currentIndex).getMeasuredWidth();
                if (upX - downX >= (width / 3)) {
                    //向右滑动超过三分之一，向前翻
                    currentIndex--;
                    // Clamping at either end sets reachedEdge, which onViewReleased uses to offer
                    // the listener an intercept.
                    if (currentIndex < firstIndex) {
                        currentIndex = firstIndex;
                        reachedEdge = true;
                    }
                } else if (upX - downX <= -(width / 3)) {//向左滑动超过三分之一，向后翻
                    currentIndex++;
                    if (currentIndex > lastIndex) {
                        currentIndex = lastIndex;
                        reachedEdge = true;
                    }
                }
                break;
        }
        // Always fed to the drag helper and always consumed, so this group keeps the whole gesture
        // once it has the DOWN.
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * 设置第一个子view的左边距
     */
    public void setL(int left) {
        LayoutParams lp = (LayoutParams) childViews.get(0).getLayoutParams();
        lp.leftMargin = left;
        childViews.get(0).setLayoutParams(lp);
    }

    public void setSlideLisgener(OnSlideListener listener) {
        slideListener = listener;
    }

}
