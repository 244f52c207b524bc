package com.bradetro.frame.utils.pulse;

import android.os.SystemClock;

/**
 * A Pulse whose n-th pulse is due n units after start(), so a late pulse does not push the
 * following ones back and a running clock keeps time.
 */
public class PulseEx extends Pulse {

    private long startAt;

    @Override
    protected void onStart() {
        startAt = SystemClock.uptimeMillis();
    }

    @Override
    protected void scheduleNext(Runnable tick) {
        handler.postAtTime(tick, startAt + (long) (count + 1) * units);
    }
}
