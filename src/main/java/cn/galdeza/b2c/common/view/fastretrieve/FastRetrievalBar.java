/*
 * Draws 27 labels stacked in equal cells down a 24dp-wide strip and turns touches into label
 * indices. onTouchEvent maps the finger's y to a cell, stores it in touchedIndex and invalidates,
 * and onDraw then paints that cell red and the rest dark gray. The listener hears onTouchDown
 * first, then onTouchingLetterChanged whenever the cell changes, and onTouchUp on release or
 * cancel. Release or cancel also clears touchedIndex.
 */
package cn.galdeza.b2c.common.view.fastretrieve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of the letters A to Z and #; a finger on it reports the letter under it, once per
 * change, between a touch-down and a touch-up call.
 */
public class FastRetrievalBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell is highlighted. Resetting to it on release makes the next touch-down report
     * its letter even when it is the same one as before.
     */
    private int touchedIndex = -1;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);

        void onTouchDown();

        void onTouchUp();
    }

    public FastRetrievalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to 24dp unless the parent dictates it; height comes from the parent's
        // spec.
        setMeasuredDimension(resolveSize((int) (24 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.RED : Color.DKGRAY);
            // ascent is negative, so this centers the glyph box in its cell: with cellHeight 20,
            // ascent -11 and descent 3 the baseline sits 14 down, leaving 3 above the glyph and 3
            // below.
            float baseline = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y into a cell: with a height of 540 and y of 100, 100/540*27 truncates to 5, the
        // letter F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamps a finger dragged above or below the bar to the first or last cell.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }
                // fall through: the letter under the finger is reported on touch-down too
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) {
                    listener.onTouchUp();
                }
                invalidate();
                break;
        }
        // Consuming every event keeps the move and up events coming to this view after the down.
        return true;
    }
}
