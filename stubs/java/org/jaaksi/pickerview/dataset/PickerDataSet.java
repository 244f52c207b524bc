/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 */
package org.jaaksi.pickerview.dataset;

/** An item a wheel can show: its label, and the value a picker is preselected with. */
public interface PickerDataSet {
    CharSequence getCharSequence();

    String getValue();
}
