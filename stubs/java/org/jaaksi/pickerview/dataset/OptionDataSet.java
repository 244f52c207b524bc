/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 */
package org.jaaksi.pickerview.dataset;

import java.util.List;

/** An option of a linked picker; its subs are the next wheel's items when it is selected. */
public interface OptionDataSet extends PickerDataSet {
    List<? extends OptionDataSet> getSubs();
}
