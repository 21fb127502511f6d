/*
 * Sets itself to one line with an endlessly repeating marquee in the constructor.
 */
package cn.galdeza.b2c.common.view.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView that scrolls a text too long for it, without needing focus.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee only runs in a focused view, so always reporting focus keeps it scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
