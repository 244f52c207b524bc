/*
 * Turns seconds and jump counts into a Chinese spoken phrase by calling SpeakDigit methods in
 * reading order. speakJump starts the phrase, adds time as minutes and seconds, adds the count
 * with 个 plus optional cheer and hurry-up prompts, then calls speakStart. speakCount and speakNum
 * only add pieces and leave starting to the caller. Special cases read 2 as 两 and 10 to 19 with a
 * leading 十.
 */
package com.de.jump.mvp.jump.speak;

public class SpeakTellTimeCountLogic {

    SpeakDigit speakDigit;

    public SpeakTellTimeCountLogic(SpeakDigit speakDigit) {
        this.speakDigit = speakDigit;
    }

    /**
     * Handles 600 to 1199 seconds, reading the minutes as 十 plus a digit, e.g. 725 gives 十 2 分钟 5
     * 秒. Returns false otherwise so speakTime takes the general path.
     */
    private boolean speakShiJiSec(int time) {
        int min = time / 60 % 10;
        int sec = time % 60;
        if (time >= 10 * 60 && time < 20 * 60) {
            speakDigit.speakShi();
            if (min > 0) {
                speakDigit.speak1Wei(min);
            }
            speakDigit.speakUnitMin2();
            if (sec > 0) {
                speakNum(sec);
                speakDigit.speakUnitSec();
            }
            return true;
        }
        return false;
    }

    /**
     * Covers 2 as 两 个 and 10 to 19 as 十 plus digit with 个, e.g. 13 gives 十 3 个; other counts
     * return false and are read by speakNum.
     */
    private boolean speakShiJiGe(int count) {
        int ge = count % 10;
        if (count == 2) {
            speakDigit.speakLiang();
            speakDigit.speakUnitGe();
            return true;
        }
        if (count >= 10 && count < 20) {
            speakDigit.speakShi();
            if (ge > 0) {
                speakDigit.speak1Wei(ge);
            }
            speakDigit.speakUnitGe();
            return true;
        }
        return false;
    }

    /**
     * Handles values below 100000 that are not negative. Values 10–19 come out as 十 plus the unit
     * digit, without a leading 一. For example, 15 gives 十 五, 1005 gives 一千 零 五, and 2050 gives
     * 两千 零 五十.
     */
    void speakNum(int num) {
        if (num < 10) {
            speakDigit.speak1Wei(num);
            return;
        }
        int w = num / 10000;
        int q = (num % 10000) / 1000;
        int b = (num % 1000) / 100;
        int s = (num % 100) / 10;
        int g = num % 10;
        if (w > 0) {
            // A 2 in the 万, 千 or 百 place is read as 两; a 2 in the tens place goes through
            // speak1Wei.
            if (w == 2) speakDigit.speakLiang();
            else speakDigit.speak1Wei(w);
            speakDigit.speakWan();
        }
        if (q > 0) {
            if (q == 2) speakDigit.speakLiang();
            else speakDigit.speak1Wei(q);
            speakDigit.speakQian();
        } else if (q == 0) {
            //加 0
            if (b > 0 && (w > 0) && (w > 0)) {
                speakDigit.speak1Wei(0);
            }
        }
        if (b > 0) {
            if (b == 2) speakDigit.speakLiang();
            else speakDigit.speak1Wei(b);
            speakDigit.speakBai();
        } else if (b == 0) {
            // Inserts 零 for a missing 百 when there are tens and the number reaches 1000, e.g.
            // 10050 gives 1 万 0 5 十 with a single 零.
            if ((s != 0) && (num / 1000 > 0)) speakDigit.speak1Wei(0);
        }
        if (s > 0) {
            // The tens digit is spoken only from 20 up, so 15 gives 十 5 while 115 gives 1 百 1 十 5.
            if (num >= 20) speakDigit.speak1Wei(s);
            speakDigit.speakShi();
        } else if (s == 0) {
            // Inserts 零 between a higher place and a lone unit digit, e.g. 105 gives 1 百 0 5.
            if ((g != 0) && (num / 100 > 0)) speakDigit.speak1Wei(0);
        }
        if (g > 0) speakDigit.speak1Wei(g);
    }

    /**
     * Minutes and seconds are each spoken only when nonzero, so 120 gives 两 分钟 and 90 gives 1 分钟 3
     * 十 秒.
     */
    private void speakTime(int time) {
        int min = time / 60;
        int sec = time % 60;
        if (speakShiJiSec(time)) return;
        if (min > 0) {
            if (min == 2) {
                speakDigit.speakLiang();
            } else {
                speakNum(min);
            }

            speakDigit.speakUnitMin2();
        }
        if (sec > 0) {
            speakNum(sec);
            speakDigit.speakUnitSec();
        }
    }

    public void speakCount(int count) {
        //特殊读数字 大于10 ，小于20
        //2 两
        if (!speakShiJiGe(count)) {
            speakNum(count);
            speakDigit.speakUnitGe();
        }
    }

    /**
     * @param time
     * @param count
     * @param isSpeakJj 次数不大于0时是否播报 0 个
     */
    public void speakJump(int time, int count, boolean isSpeakJj) {
        // Time is spoken when positive, and the count when positive or as 0 个 when isSpeakJj is
        // set. This version ignores the enable flags and never adds hurry-up.
        speakDigit.startShow();
        if (time > 0) {
            speakTime(time);
        }
        if (count > 0) {
            speakCount(count);
        } else if (isSpeakJj) {
            speakDigit.speak1Wei(0);
            speakDigit.speakUnitGe();
        }
        // Cheer is requested on whole minutes from 2 minutes on, e.g. 120 and 180 but not 150.
        if (time >= 120 && time % 60 == 0) speakDigit.speakCheer();
        speakDigit.speakStart();
    }

    /**
     * @param time
     * @param count
     * @param isSpeakJj 次数不大于0时是否播报 0 个
     * @param isJj      是否播报加急
     * @param isTimeEnale  是否播报时间
     * @param isCountEnale 是否播报次数
     */
    public void speakJump(int time, int count, boolean isSpeakJj, boolean isJj, boolean isTimeEnale, boolean isCountEnale) {
        // The enable flags gate time and count separately; with both false only cheer and hurry-up
        // could remain, though speakJump30 returns before calling this in that case.
        speakDigit.startShow();
        if (isTimeEnale && time > 0) {
            speakTime(time);
        }
        if (isCountEnale) {
            if (count > 0) {
                speakCount(count);
            } else if (isSpeakJj) {
                speakDigit.speak1Wei(0);
                speakDigit.speakUnitGe();
            }
        }
        if (time >= 120 && time % 60 == 0) {
            speakDigit.speakCheer();
        }
        // Hurry-up is queued after the numbers, just before playback starts.
        if (isJj) speakDigit.speakHurryUp();
        speakDigit.speakStart();
    }

}
