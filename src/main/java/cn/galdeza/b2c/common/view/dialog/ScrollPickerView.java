/*
 * A vertical wheel drawn from a list of strings, with one offset field as its only scroll state.
 * WheelScroller turns touches into onScrollBy deltas, which move and clamp the offset. When
 * WheelScroller asks for justification, onJustifyStart scrolls to the nearest row, and onScrollEnd
 * reports the settled item. Drawing, the highlighted row and the reported item all come from
 * nearestIndex, so they always agree.
 */
package cn.galdeza.b2c.common.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.galdeza.b2c.common.view.wheelview.WheelScroller;

/**
 * Wheel of text items; the item in the middle row is the selected one. It starts on the middle
 * item of the data; after a drag or fling it settles on the nearest item and reports it if it
 * changed.
 */
public class ScrollPickerView extends View implements WheelScroller.ScrollListener {
    /**
     * The default height fits five rows, with the middle one as the selection.
     */
    private static final int VISIBLE_ITEMS = 5;
    private List<String> data = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    /** Offset of item 0's row from the middle row, in pixels; -index * itemHeight when settled. */
    private int offset;
    private int selectedIndex;
    private WheelScroller wheelScroller;
    private ScrollPickerListener listener;

    public interface ScrollPickerListener {
        void onItemSelected(String selected);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are 40dp, which is 120 px at density 3 and gives a default height of 600 px.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        wheelScroller = new WheelScroller(context, this);
    }

    public void setData(List<String> data) {
        this.data = data;
        // Starts on the middle item: 5 items give index 2, 4 items give 2, and an empty list gives
        // 0. The listener is not told about this starting item.
        selectedIndex = data.size() / 2;
        offset = -selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnSelectListener(ScrollPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for five rows, and a smaller limit from the
        // parent wins.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.LTGRAY);
        // Two lines mark the top and bottom of the middle row.
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
        int middleIndex = nearestIndex();
        for (int i = 0; i < data.size(); i++) {
            // With a 200 px height, 40 px rows and offset -80, item 2 lands on 100 - 80 + 80 =
            // 100, the middle.
            float centerY = middle + offset + i * itemHeight;
            // Rows more than one row outside the view are skipped.
            if (centerY < -itemHeight || centerY > getHeight() + itemHeight) {
                continue;
            }
            boolean middleRow = i == middleIndex;
            paint.setColor(middleRow ? Color.BLACK : Color.GRAY);
            paint.setTextSize((middleRow ? 18 : 15) * density);
            // ascent is negative, so subtracting half of ascent plus descent puts the vertical
            // center of the glyphs on centerY.
            canvas.drawText(data.get(i), getWidth() / 2f, centerY - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is consumed, but nothing scrolls.
        return data.isEmpty() || wheelScroller.handleTouch(event);
    }

    private int nearestIndex() {
        // Offset -50 with 40 px rows gives 1.25, which rounds to 1 and is then clamped into the
        // list; an empty list yields 0.
        int index = Math.round(-offset / (float) itemHeight);
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    @Override
    public void onScrollBy(int scrollY) {
        // Keeps the offset between the last item and the first item sitting in the middle row: 5
        // items of 40 px allow -160 to 0.
        offset = Math.max(-(data.size() - 1) * itemHeight, Math.min(0, offset + scrollY));
        invalidate();
    }

    /**
     * With offset -50 and 40 px rows, the nearest index is 1 and the distance is -50 + 40 = -10,
     * so the offset moves to -40 and item 1 sits in the middle.
     */
    @Override
    public void onJustifyStart() {
        // WheelScroller moves the offset by minus the distance given.
        wheelScroller.startScroll(offset + nearestIndex() * itemHeight, 0);
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd() {
        // Reports only a change from the last reported or starting index, so settling back on the
        // same item calls nothing.
        int index = nearestIndex();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(data.get(index));
            }
        }
    }
}
