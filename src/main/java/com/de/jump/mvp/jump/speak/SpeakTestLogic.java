/*
 * Announces endurance-test steps. Each speakVTest overload clears the queue and adds the step
 * ordinal and prompts through a SpeakBroadcastLogic that has no background music. It then takes
 * ducking audio focus and starts playback. The end listener releases focus and forwards completion
 * to the listener set with setEndListener. speakVTest must not be called after release, which
 * nulls the speaker.
 */
package com.de.jump.mvp.jump.speak;

import com.de.jump.music.PlayManager;
import com.de.jump.music.VoiceFocusLogic;

/**
 * 测试 耐力测试 逻辑
 */
public class SpeakTestLogic {

    /**
     * Built with null background music; the methods called here never use it.
     */
    SpeakBroadcastLogic speakDigit = new SpeakBroadcastLogic(null);

    VoiceFocusLogic voiceFocusLogic = new VoiceFocusLogic();

    /**
     * 测试开始 逻辑
     *
     * @param isVd true 带 完整测试字符
     * @param step
     */

    public void speakVTest(boolean isVd, int step) {
        speakDigit.clear();

        if (isVd) speakDigit.speakVTest();

        // Steps other than 1 to 3 add no ordinal here, while the results overload covers steps up
        // to 10.
        switch (step) {
            case 1:
                speakDigit.speak1th();
                break;
            case 2:
                speakDigit.speak2th();
                break;
            case 3:
                speakDigit.speak3th();
                break;
        }
        speakDigit.speakReady();
        //获取焦点 播放 压低其他应用声音 ，播放完毕 恢复
        speakDigit.setEndListener(() -> {
            voiceFocusLogic.releaseFocus();
            if (listener != null) listener.onCompleted();
        });
        // Focus is taken just before speakStart and released only in the end listener.
        voiceFocusLogic.getFocusDUCK();
        speakDigit.speakStart();
    }

    public void release() {
        if (speakDigit != null) {
            speakDigit.end();
            speakDigit = null;
        }
    }

    /**
     * 第几次 测试结束 次数 休息 秒数
     */

    public void speakVTest(int step, int count, int second) {
        speakDigit.clear();
        switch (step) {
            case 1:
                speakDigit.speak1th();
                break;
            case 2:
                speakDigit.speak2th();
                break;
            case 3:
                speakDigit.speak3th();
                break;
            default:
                // Steps 4 to 10 use the ordinal clip list; other steps get no ordinal.
                if (step > 0 && step <= 10) {
                    speakDigit.speakOrderTh(step);
                }
                break;
        }
        speakDigit.speakTestEnd();
        // The count uses the 两 and 十 rules with 个, e.g. 2 gives 两 个.
        speakDigit.speakCount(count);

        speakDigit.speakRest();

        // Other values are read as plain numbers, e.g. 30 gives 三十 秒.
        if (!speakShiJiMiao(second)) {
            speakDigit.speakTellTimeCountLogic.speakNum(second);
            speakDigit.speakUnitSec();
        }

        //获取焦点 播放 压低其他应用声音 ，播放完毕 恢复
        speakDigit.setEndListener(() -> {
            voiceFocusLogic.releaseFocus();
            if (listener != null) listener.onCompleted();
        });
        voiceFocusLogic.getFocusDUCK();
        speakDigit.speakStart();
    }

    /**
     * Same special cases as the count, but with 秒: 2 gives 两 秒, and 12 gives 十 2 秒.
     */
    private boolean speakShiJiMiao(int count) {
        int ge = count % 10;
        if (count == 2) {
            speakDigit.speakLiang();
            speakDigit.speakUnitSec();
            return true;
        }
        if (count >= 10 && count < 20) {
            speakDigit.speakShi();
            if (ge > 0) {
                speakDigit.speak1Wei(ge);
            }
            speakDigit.speakUnitSec();
            return true;
        }
        return false;
    }

    /**
     * Null until setEndListener is called; both end callbacks check for null before forwarding.
     */
    PlayManager.OnMusicCompletedListener listener;

    /**
     * 播报结束的回调
     *
     * @param l
     */
    public void setEndListener(PlayManager.OnMusicCompletedListener l) {
        listener = l;
    }
}
