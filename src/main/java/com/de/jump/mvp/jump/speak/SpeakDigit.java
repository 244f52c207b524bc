/*
 * Contract for building a spoken phrase piece by piece: SpeakTellTimeCountLogic calls the digit,
 * unit and prompt methods between startShow and speakStart, and SpeakBroadcastLogic implements
 * them by queuing audio clips.
 */
package com.de.jump.mvp.jump.speak;

/**
 * 语音文字化
 */
public interface SpeakDigit {

    void startShow();

    void speak1Wei(int num);

    void speakBai();

    void speakQian();

    void speakWan();

    void speakShi();

    void speakUnitGe();

    void speakUnitSec();

    void speakUnitMin2();

    void speakUnitHour();

    void speakLiang();

    void speakStart();

    String getNum(int index);

    void speakVTest();

    void speakTestEnd();

    void speak1th();

    void speak2th();

    void speak3th();

    void speakOrderTh(int times);

    void speakHurryUp();

    void speakCheer();

    void speakReady();

    void speakRest();

}
