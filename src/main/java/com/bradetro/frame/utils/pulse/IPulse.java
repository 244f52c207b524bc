package com.bradetro.frame.utils.pulse;

/**
 * A periodic ticker: after start() the listener gets one onPulse every unit of time, on the main
 * thread, until end().
 */
public interface IPulse {

    /**
     * null stops the calls.
     */
    void setListener(OnListener listener);

    /**
     * Milliseconds between two pulses.
     */
    void setUnits(int units);

    /**
     * Starts counting from 0; a running ticker starts over.
     */
    void start();

    void end();

    /**
     * Ends the ticker and frees what it holds; start() may be called again afterwards.
     */
    void release();

    interface OnListener {
        /**
         * @param now the number of pulses since start(), from 1
         */
        void onPulse(int now);
    }
}
