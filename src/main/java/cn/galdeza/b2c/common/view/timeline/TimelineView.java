/*
 * Custom view that draws one node of a timeline: a marker drawable with a line before it and a
 * line after it, laid out vertically or horizontally. Attributes set the marker, lines, sizes,
 * orientation and centering, with defaults when they are absent. layoutDrawables computes every
 * bound from the current size and padding and runs again on measure, on size change and from each
 * setter, while onDraw only paints the drawables at those bounds. getTimelineType is a static
 * helper that maps a position to a type; the view itself never calls it.
 */
package cn.galdeza.b2c.common.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ScreenUtils;

public class TimelineView extends View {

    private Drawable marker;
    private Drawable endLine;
    private Drawable startLine;

    private Rect markerBounds;

    private int lineOrientation;
    private int lineSize;
    private int linePadding;
    private int markerSize;

    private boolean markerCentered;
    private Context context;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    // 3: single item, 1: first, 2: last, 0: in between
    public static int getTimelineType(int position, int totalCount) {
        // A one-item list returns 3 before position is examined, so that single item is not
        // classed as first.
        if (totalCount == 1) {
            return 3;

        } else {
            if (position == 0) {
                return 1;

            } else if (position == totalCount - 1) {
                return 2;

            } else {
                return 0;

            }

        }

    }

    /**
     * Values are read by styleable index. Both lines come from the same index, so they are either
     * both set or both null.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimelineView);

        marker = a.getDrawable(4);
        startLine = a.getDrawable(0);
        endLine = a.getDrawable(0);

        markerSize = a.getDimensionPixelSize(6, ScreenUtils.dpToPx(context, 20.0F));
        lineSize = a.getDimensionPixelSize(3, ScreenUtils.dpToPx(context, 2.0F));
        lineOrientation = a.getInt(1, 1);
        linePadding = a.getDimensionPixelSize(2, 0);
        markerCentered = a.getBoolean(5, true);

        a.recycle();

        if (marker == null) {
            marker = ContextCompat.getDrawable(context, R.drawable.ic_spot);
        }

        // Both null means no line drawable was given, so gray fills are used for both lines.
        if (startLine == null && endLine == null) {
            startLine = new ColorDrawable(context.getResources().getColor(android.R.color.darker_gray));
            endLine = new ColorDrawable(context.getResources().getColor(android.R.color.darker_gray));
        }

    }

    private void layoutDrawables() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int width = getWidth();
        int height = getHeight();
        // The marker never exceeds the space inside the padding. With markerSize 20 in a 50 by 100
        // view with no padding, size is 20; in a view only 16 pixels wide, size is 16.
        int size = Math.min(markerSize, Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom));

        if (markerCentered) {
            if (marker != null) {
                int halfWidth = width / 2;
                int halfSize = size / 2;
                int halfHeight = height / 2;

                // Centering ignores padding: width 50, height 100 and size 20 give bounds
                // 15,40,35,60.
                marker.setBounds(halfWidth - halfSize, halfHeight - halfSize, halfWidth + halfSize, halfHeight + halfSize);
                markerBounds = marker.getBounds();
            }


        } else {
            if (marker != null) {
                marker.setBounds(paddingLeft, paddingTop, paddingLeft + size, paddingTop + size);
                markerBounds = marker.getBounds();
            }
        }

        int markerCenterX = markerBounds.centerX();

        // Shifting left by half the line width centers the line on the marker: center x 25 with
        // lineSize 2 gives 24.
        int linePosX = markerCenterX - (lineSize >> 1);

        // orientation 0 is horizontal, anything else vertical
        if (lineOrientation == 0) {
            if (startLine != null) {
                // Horizontal lines sit half the marker height below the top padding and run
                // between the view edges and the marker, leaving linePadding as a gap on each side
                // of it.
                startLine.setBounds(0, markerBounds.height() / 2 + paddingTop, markerBounds.left - linePadding, markerBounds.height() / 2 + paddingTop + lineSize);
            }
            if (endLine != null) {
                endLine.setBounds(markerBounds.right + linePadding, markerBounds.height() / 2 + paddingTop, width, markerBounds.height() / 2 + paddingTop + lineSize);
            }

        } else {
            if (startLine != null) {
                // In the vertical case, the start line runs from the top to linePadding above the
                // marker, and the end line runs from linePadding below it to the bottom. With
                // bounds 15,40,35,60 and no line padding, these span 0 to 40 and 60 to 100.
                startLine.setBounds(linePosX, 0, linePosX + lineSize, markerBounds.top - linePadding);
            }
            if (endLine != null) {
                endLine.setBounds(linePosX, markerBounds.bottom + linePadding, linePosX + lineSize, height);
            }

        }
    }

    private void setEndLine(Drawable drawable) {
        endLine = drawable;
        layoutDrawables();
    }

    private void setStartLine(Drawable drawable) {
        startLine = drawable;
        layoutDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (marker != null) {
            marker.draw(canvas);
        }

        if (startLine != null) {
            startLine.draw(canvas);
        }

        if (endLine != null) {
            endLine.draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view asks for at least the marker plus padding, and resolveSizeAndState then applies
        // the parent's exact or at-most limit.
        int minimumWidth = markerSize + getPaddingLeft() + getPaddingRight();
        int minimumHeight = markerSize + getPaddingTop() + getPaddingBottom();

        int measuredWidth = resolveSizeAndState(minimumWidth, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(minimumHeight, heightMeasureSpec, 0);

        setMeasuredDimension(measuredWidth, measuredHeight);

        layoutDrawables();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Layout runs again once the new width and height are known, because the pass in onMeasure
        // reads the size from the previous layout.
        layoutDrawables();

    }

    public void setLinePadding(int linePadding) {
        this.linePadding = linePadding;
        layoutDrawables();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        layoutDrawables();
    }

    public void setMarker(Drawable drawable) {
        marker = drawable;
        layoutDrawables();
    }

    public void setMarkerColor(int color) {
        // SRC_IN repaints the marker's opaque pixels in the given color and keeps its shape.
        marker.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        layoutDrawables();
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        layoutDrawables();
    }
}
