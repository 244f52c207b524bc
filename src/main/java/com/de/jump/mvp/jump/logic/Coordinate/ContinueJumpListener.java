/*
 * Callback receiving a status with a count sum, a second and an average, all as ints.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

public interface ContinueJumpListener {
    void onJumpCount(int status, int sum, int second, int avg);

}
