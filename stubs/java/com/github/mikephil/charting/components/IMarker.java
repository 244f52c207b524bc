/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.components;

/** A view shown over a highlighted value; this app only clears it. */
public interface IMarker {
}
