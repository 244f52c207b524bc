/*
 * Stand-in for the "bruce" pickerview (com.bruce.pickerview, a local fork of brucetoo/PickView; not
 * served by any registry): only the members this app calls.
 */
package com.bruce.pickerview;

/** Told the position a LoopView comes to rest on. */
public interface LoopScrollListener {
    void onItemSelect(int item);
}
