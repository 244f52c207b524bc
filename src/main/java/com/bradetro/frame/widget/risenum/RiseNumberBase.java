/*
 * Contract for a number view animated up to a target value, with chainable setters and an end
 * callback.
 */
package com.bradetro.frame.widget.risenum;

public interface RiseNumberBase {
    RiseNumberTextView setDuration(long duration);
    void start();
    RiseNumberTextView withNumber(float number);
    RiseNumberTextView withNumber(int number);
    void setOnEnd(RiseNumberTextView.EndListener callback);
}
