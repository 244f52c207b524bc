/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 */
package com.ximalaya.ting.android.opensdk.player.service;

/** A sound the player could not load or play. */
public class XmPlayerException extends Exception {
    public XmPlayerException(int what, int extra) {
        super("MediaPlayer error " + what + ", extra " + extra);
    }

    public XmPlayerException(Throwable cause) {
        super(cause);
    }
}
