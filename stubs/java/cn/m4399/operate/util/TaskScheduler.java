/*
 * Stand-in for the 4399 channel SDK's task scheduler (the SDK is not rebuilt here): runs tasks on
 * the main looper.
 */
package cn.m4399.operate.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TaskScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Runnable> repeating = new HashMap<>();

    public void execute(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMS) {
        handler.postDelayed(r, delayMS);
    }

    /**
     * Runs r every periodMS, the first time after one period, until it is removed.
     */
    public void repeat(final Runnable r, final long periodMS) {
        Runnable loop = new Runnable() {
            @Override
            public void run() {
                r.run();
                if (repeating.get(r) == this) {
                    handler.postDelayed(this, periodMS);
                }
            }
        };
        repeating.put(r, loop);
        handler.postDelayed(loop, periodMS);
    }

    public void remove(Runnable r) {
        handler.removeCallbacks(r);
        Runnable loop = repeating.remove(r);
        if (loop != null) {
            handler.removeCallbacks(loop);
        }
    }

    public void clear() {
        handler.removeCallbacksAndMessages(null);
        repeating.clear();
    }
}
