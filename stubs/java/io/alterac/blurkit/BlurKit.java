/*
 * Stand-in for BlurKit (io.alterac.blurkit, not served by any registry): only the members this app calls.
 */
package io.alterac.blurkit;

import android.content.Context;

public class BlurKit {
    private static BlurKit sInstance;

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new BlurKit();
        }
    }

    public static BlurKit getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }
        return sInstance;
    }
}
