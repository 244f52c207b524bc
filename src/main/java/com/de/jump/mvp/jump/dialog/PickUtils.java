/*
 * Opens the app's two picker popups and forwards the chosen value to an OnCompletedListener.
 * showTimePickerPopupWindow offers two wheels of 0 to 59, with units from string resources and
 * start positions stored in BlePrefModel. It reports the first wheel's position times 60 plus the
 * second wheel's value. showPickerPopupWindow splits a starting number into five digits for
 * MultiPickerPopWin and reports the five-digit result on confirm. Exceptions thrown while building
 * or showing either popup are caught and printed.
 */
package com.de.jump.mvp.jump.dialog;

import android.app.Activity;

import com.bruce.pickerview.OnCompletedListener;
import com.bruce.pickerview.OnDispathListener;
import com.bruce.pickerview.popwindow.DoublePickerPopWin;
import com.de.jump.R;
import com.de.jump.data.sp.BlePrefModel;

import java.util.HashMap;
import java.util.List;

public class PickUtils {
    /**
     * Last picked positions and total from the time picker, overwritten on each pick.
     */
    int gRowOneIndex = 0;
    int gRowTwoIndex = 0;
    int tmpTime = 0;
    public void showTimePickerPopupWindow(Activity act , OnCompletedListener listener , OnDispathListener dispathListener) {
        // Both rows get the 0 to 59 minute data, 60 entries each.
        HashMap<String, Object> hourHashMap = LogicPickerNumber.getMinuteList();
        HashMap<String, Object> minutesHashMap = LogicPickerNumber.getMinuteList();

        try {
            DoublePickerPopWin mDoublePickerPopWin = new DoublePickerPopWin.Builder(act,
                    new DoublePickerPopWin.OnPickedListener() {
                        @Override
                        public void onPickCompleted(int hourPos, String hour, int minutePos,
                                                    int minute, String minutef, int flagid) {
                            gRowOneIndex = hourPos;
                            gRowTwoIndex = minute;
                            // Example: row one at position 2 and row two at value 30 give 2*60+30
                            // = 150.
                            tmpTime = gRowOneIndex * 60 + gRowTwoIndex;
                            listener.onCompleted(tmpTime);
                        }
                    })
                    .setTitle("")
                    .setRowOneUnit(act.getString(R.string.statistic_tip_min1))
                    .setRowTwoUnit(act.getString(R.string.statistic_tip_s))
                    .loadRowOneData((List) hourHashMap.get("real"), (List) hourHashMap.get("show"))
                    .loadRowTwoData((List) minutesHashMap.get("real"), (List) minutesHashMap.get("show"))
                    .setRowOneIndexPosition(BlePrefModel.getTimeIndexMin())
                    .setRowTwoIndexPosition(BlePrefModel.getTimeIndexSec())
                    .setCanLoop(true)
                    .setOnDispathListener(dispathListener)
                    .build();
            mDoublePickerPopWin.showPopWin(act);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showPickerPopupWindow(Activity act, int position, OnCompletedListener listener , OnDispathListener dispathListener) {
        // Values below 80 are raised to 80, so 50 opens at 00080 and 175 opens at 00175.
        int index = position < 80 ? 80 : position;

        int pos_5 = index % 10;
        int pos_4 = (index % 100) / 10;
        int pos_3 = (index % 1000) / 100;
        int pos_2 = (index % 10000) / 1000;
        // The top digit uses plain division rather than modulo; for 0 to 99999 this gives the same
        // five digits MultiPickerPopWin would compute.
        int pos_1 = (index / 10000);

        try {
            MultiPickerPopWin mOptions = new MultiPickerPopWin.Builder(act, new MultiPickerPopWin.OnPickedListener() {
                @Override
                public void onPickCompleted(MultiPickerPopWin win, int res) {
                    // dispathListener must be non-null here. The popup is dismissed unless it
                    // reports an interrupt, and the result is passed on in either case.
                    if (!dispathListener.onInterruptListener()) {
                        win.dismissPopWin();
                    }
                    listener.onCompleted(res);
                }
            })
                    .setPos1(pos_1)
                    .setPos2(pos_2)
                    .setPos3(pos_3)
                    .setPos4(pos_4)
                    .setPos5(pos_5)
                    .build();
            mOptions.showPopWin(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
