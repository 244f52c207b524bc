/*
 * Stand-in for the "bruce" pickerview (com.bruce.pickerview, a local fork of brucetoo/PickView; not
 * served by any registry): only the members this app calls.
 */
package com.bruce.pickerview;

/** Receives the value a picker window produced. */
public interface OnCompletedListener {
    void onCompleted(int content);
}
