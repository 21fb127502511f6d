/*
 * Listens to a ViewPager and redraws on every scroll callback. setViewPager records the current
 * page and registers this view. onPageScrolled stores the left page index and the fraction
 * scrolled toward the next page. onDraw turns those into a red rounded bar running from a tail to
 * a head dot position, over a row of gray dots.
 */
package cn.galdeza.b2c.common.view.springindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, with a filled dot on the current page that stretches
 * towards the next page like a spring while the pager is dragged.
 */
public class SpringIndicator extends View implements ViewPager.OnPageChangeListener {
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint springPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF spring = new RectF();
    private ViewPager viewPager;
    /**
     * Index of the page at the left of the current scroll, as the pager reports it.
     */
    private int position;
    private float offset;

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.LTGRAY);
        springPaint.setColor(Color.RED);
    }

    /**
     * Call after the pager has its adapter: the dot count is read from it.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        position = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 24dp unless the parent dictates it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (24 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dots are at most 4dp in radius and shrink to fit a short view.
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 4;
        // Centers the row: the first and last dot centers sit gap*(count-1) apart.
        float startX = (getWidth() - gap * (count - 1)) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + gap * i, cy, radius, dotPaint);
        }
        // The head leads through the first half of the drag, the tail catches up in the second.
        float head = position + Math.min(1f, offset * 2);
        // At offset 0.25 the head is at position+0.5 and the tail at position; at 0.75 the head
        // reaches position+1 and the tail position+0.5. At 0 both meet and the bar is a circle.
        float tail = position + Math.max(0f, offset * 2 - 1);
        // Rounding the corners by radius makes the bar's ends semicircles the size of the dots.
        spring.set(startX + gap * tail - radius, cy - radius, startX + gap * head + radius, cy + radius);
        canvas.drawRoundRect(spring, radius, radius, springPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
