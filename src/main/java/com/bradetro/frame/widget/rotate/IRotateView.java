/*
 * Start, reverse-start and stop operations shared by the rotating indicator views.
 */
package com.bradetro.frame.widget.rotate;

public interface IRotateView {
    void start();
    void startReverse();
    void stop();
}
