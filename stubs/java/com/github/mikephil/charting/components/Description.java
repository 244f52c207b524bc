/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served by any registry):
 * only the members this app calls.
 */
package com.github.mikephil.charting.components;

/** The chart's description; this app only switches it off, so it has no text to draw. */
public class Description extends ComponentBase {
}
