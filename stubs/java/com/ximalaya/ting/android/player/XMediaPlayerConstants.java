/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 */
package com.ximalaya.ting.android.player;

public class XMediaPlayerConstants {
    public static boolean isDebug;
}
