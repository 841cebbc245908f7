/*
 * Stand-in for the countdown view library, which cannot be had here.
 * Written from the app's caller (adapter/Announce_list_adapter: declared in
 * item_announce_listview.xml; start(ms), setOnCountdownEndListener, setVisibility).
 *
 * Shows the time left as HH:MM:SS (hours may exceed 24), rounded up to the whole second, and
 * updates once a second on the main looper; at zero it shows 00:00:00 and calls onEnd.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            updateShow(left);
            long toNextSecond = left % 1000;
            handler.postDelayed(this, toNextSecond == 0 ? 1000 : toNextSecond);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateShow(0);
    }

    /** Counts down from millis; a new start replaces a running one. millis <= 0 shows zero. */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            allShowZero();
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millis;
        running = true;
        tick.run();
    }

    /** Stops counting; the time shown stays and onEnd is not called. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops counting and shows zero, without calling onEnd. */
    public void allShowZero() {
        stop();
        updateShow(0);
    }

    /** Shows millis as the time left, without starting or stopping the countdown. */
    public void updateShow(long millis) {
        long seconds = (Math.max(0, millis) + 999) / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        setText(String.format(Locale.US, "%02d:%02d:%02d", h, m, s));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }
}
