package com.de.jump.mvp.jump.logic;

import android.content.Context;

/**
 * 卡路里计算: calories burnt by rope jumping, in 1/1000 kcal (the screens divide by 1000 to show
 * kcal). About 0.1 kcal per jump for 70 kg, in proportion to the body weight.
 */
public class LogicKKa {
    /** Weight used when the user has not given one, in kg. */
    public static final int DEFAULT_WEIGHT = 60;
    /** 1/1000 kcal per jump and kg of body weight. */
    private static final float CAL_PER_JUMP_KG = 1.4f;

    /**
     * Calories of count jumps for a user of userWeight kg (DEFAULT_WEIGHT when not above 0), in
     * 1/1000 kcal. For example 60 kg and 100 jumps give 8400, shown as 8.4 kcal.
     */
    public int getBigCal(Context ctx, int userWeight, int count) {
        int weight = userWeight > 0 ? userWeight : DEFAULT_WEIGHT;
        return Math.round(weight * count * CAL_PER_JUMP_KG);
    }
}
