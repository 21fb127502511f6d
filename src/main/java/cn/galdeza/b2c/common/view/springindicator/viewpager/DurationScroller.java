/*
 * Scroller that applies one stored duration, 1000 ms unless setDuration changes it, to every
 * scroll it starts, so page changes animate at that fixed speed.
 */
package cn.galdeza.b2c.common.view.springindicator.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    boolean scrollEnabled = false;
    private int duration = 1000;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int time) {
        duration = time;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * The duration argument is ignored; the stored duration is passed on instead.
     */
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
