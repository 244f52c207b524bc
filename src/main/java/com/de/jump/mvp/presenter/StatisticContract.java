/*
 * Short string codes for the statistics periods, which LogicDateFormat switches on to choose date
 * ranges and labels.
 */
package com.de.jump.mvp.presenter;

public interface StatisticContract {
    String DAY = "d";
    String WEEK = "w";
    String MONTH = "m";
    String TOTAL = "t";
}
