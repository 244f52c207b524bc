/*
 * Stand-in for the UpYun Android SDK 2.0.x (not served by any registry): only the listener this app uses.
 */
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
