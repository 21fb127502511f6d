/*
 * Draws an arc whose sweep follows a clamped progress value, with the stroke inset so the ring
 * stays inside the padded bounds.
 */
package cn.galdeza.b2c.common.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleProgress extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp wide, which is 9 px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    /**
     * colorRes is a color resource id.
     */
    public void setColorRes(Context context, int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        invalidate();
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centered on the arc's path, so insetting by half its width keeps the whole
        // ring inside the padding.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives 90 degrees, and
        // the float division keeps 33 at 118.8 degrees. At 0 nothing appears, since no background
        // track is drawn.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
    }
}
