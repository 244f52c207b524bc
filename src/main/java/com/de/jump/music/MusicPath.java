package com.de.jump.music;

import java.util.Arrays;
import java.util.List;

/**
 * Asset paths of the announcer's word lists: the ordinals "第一次" to "第十次" (index = step - 1) and
 * the "快一点" variants, one of which is picked at random.
 */
public class MusicPath {
    public static List<String> V_ORDER = Arrays.asList(
            "robot/num/V_1th.mp3", "robot/num/V_2th.mp3", "robot/num/V_3th.mp3", "robot/num/V_4th.mp3",
            "robot/num/V_5th.mp3", "robot/num/V_6th.mp3", "robot/num/V_7th.mp3", "robot/num/V_8th.mp3",
            "robot/num/V_9th.mp3", "robot/num/V_10th.mp3");

    public static List<String> hurryUpList = Arrays.asList("robot/tip/V_HURRYUP.mp3");
}
