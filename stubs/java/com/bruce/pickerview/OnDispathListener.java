/*
 * Stand-in for the "bruce" pickerview (com.bruce.pickerview, a local fork of brucetoo/PickView; not
 * served by any registry): only the members this app calls.
 */
package com.bruce.pickerview;

/** Asked after a confirm: true keeps the picker window open. */
public interface OnDispathListener {
    boolean onInterruptListener();
}
