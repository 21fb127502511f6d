// Stand-in for CountdownView (cn.iwgang:countdownview), which no registry serves: a text view that
// counts a span of time down, shows what is left ("1天 02:03:04" with the parts its DynamicConfig
// turns on) and tells its OnCountdownEndListener when the time is up.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Extends TextView and shows the time with setText, unlike the library's CountdownView, which
 * extends View and draws its time itself.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private boolean showDay = false;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillisecond = false;

    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    /** Changes the parts shown; parts the config leaves unset stay as they were. */
    public void dynamicShow(DynamicConfig config) {
        if (config.isShowDay() != null) {
            showDay = config.isShowDay();
        }
        if (config.isShowHour() != null) {
            showHour = config.isShowHour();
        }
        if (config.isShowMinute() != null) {
            showMinute = config.isShowMinute();
        }
        if (config.isShowSecond() != null) {
            showSecond = config.isShowSecond();
        }
        if (config.isShowMillisecond() != null) {
            showMillisecond = config.isShowMillisecond();
        }
        show(running ? Math.max(0, endTime - SystemClock.elapsedRealtime()) : 0);
    }

    /** Counts down millisecond milliseconds from now; nothing runs for a span that is not positive. */
    public void start(long millisecond) {
        removeCallbacks(tick);
        if (millisecond <= 0) {
            running = false;
            show(0);
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        update();
    }

    private void update() {
        long left = endTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            running = false;
            show(0);
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        show(left);
        long delay = showMillisecond ? 10 : (left % SECOND == 0 ? SECOND : left % SECOND);
        postDelayed(tick, delay);
    }

    private void show(long left) {
        StringBuilder text = new StringBuilder();
        long rest = left;
        if (showDay) {
            text.append(rest / DAY).append("天 ");
            rest %= DAY;
        }
        if (showHour) {
            appendPart(text, rest / HOUR);
            rest %= HOUR;
        }
        if (showMinute) {
            appendPart(text, rest / MINUTE);
            rest %= MINUTE;
        }
        if (showSecond) {
            appendPart(text, rest / SECOND);
            rest %= SECOND;
        }
        if (showMillisecond) {
            text.append('.').append(String.format(Locale.ROOT, "%02d", rest / 10));
        }
        setText(text.toString());
    }

    private static void appendPart(StringBuilder text, long value) {
        if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
            text.append(':');
        }
        text.append(String.format(Locale.ROOT, "%02d", value));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
