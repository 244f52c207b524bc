/*
 * A main-thread ticker built on one reused Runnable. start cancels any pending tick, zeroes count,
 * runs the onStart hook and schedules the first tick. Each tick raises count and posts the next
 * tick before calling the listener, so a listener that calls end() removes that new post and stops
 * the chain.
 */
package com.bradetro.frame.utils.pulse;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once a second unless told otherwise; each next pulse is posted one unit after the last
 * one ran.
 */
public class Pulse implements IPulse {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected OnListener listener;
    protected int units = 1000;
    protected int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            scheduleNext(this);
            if (listener != null) {
                listener.onPulse(count);
            }
        }
    };

    @Override
    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUnits(int units) {
        this.units = units;
    }

    @Override
    public void start() {
        handler.removeCallbacks(tick);
        count = 0;
        onStart();
        scheduleNext(tick);
    }

    protected void onStart() {
    }

    /**
     * Posts one unit after the current tick ran, so any lateness adds up over time; PulseEx
     * overrides this.
     */
    protected void scheduleNext(Runnable tick) {
        handler.postDelayed(tick, units);
    }

    @Override
    public void end() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void release() {
        end();
        count = 0;
    }
}
