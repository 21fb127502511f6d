/*
 * Reserves gap space around each row in getItemOffsets and paints those same gaps in onDraw.
 * onDraw asks getItemOffsets again for each visible child, so reserved and painted space always
 * match. Every row but the last gets a bottom gap, and the last gets one only with showLast. Row 0
 * gets a top gap only with showFirst.
 */
package cn.galdeza.b2c.common.view.other;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal divider lines of one color and height between the rows of a vertical list; the
 * flags add one above the first row and one below the last row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private int height;
    private boolean showFirst;
    private boolean showLast;

    public DividerItemDecoration(int color, int height, boolean showFirst, boolean showLast) {
        paint.setColor(color);
        this.height = height;
        this.showFirst = showFirst;
        this.showLast = showLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position == 0 && showFirst ? height : 0;
        // Example with 5 items and showLast false: positions 0 to 3 get a bottom gap of height,
        // and position 4 gets 0.
        outRect.bottom = position < state.getItemCount() - 1 || showLast ? height : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            // Gaps start outside the child's margins, which is where the offsets leave space.
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            if (offsets.top > 0) {
                c.drawRect(left, top - offsets.top, right, top, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(left, bottom, right, bottom + offsets.bottom, paint);
            }
        }
    }
}
