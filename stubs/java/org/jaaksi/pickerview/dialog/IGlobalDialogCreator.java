/*
 * Stand-in for jaaksi/pickerview 3.0.x (not served by any registry): only the members this app calls.
 */
package org.jaaksi.pickerview.dialog;

import android.content.Context;

public interface IGlobalDialogCreator {
    IPickerDialog create(Context context);
}
