/*
 * Declares the contract between a jump-rope training screen and its presenters: integer mode
 * codes, string parameter keys, and four nested callback interfaces. BleP drives the device
 * session through ready, start, pause, continue, complete and give-up calls, and BleUi receives
 * its refreshes and results. TimeP runs the timer for timed modes and reports to the TimesUi it is
 * handed through setUi. Only signatures are declared here, so any order of calls is left to the
 * implementations.
 */
package com.de.jump.mvp.jump.train;

import android.util.Pair;

import com.de.jump.entity.ReqRopeRecord;
import com.de.jump.mvp.jump.logic.Coordinate.DataLineEntity;
import com.de.jump.mvp.jump.logic.Coordinate.SrcPoint;
import com.de.jump.mvp.jump.logic.breakline.ContinueUpData;

public interface BleJumpConstract {
    /**
     * The mode codes are not contiguous: timed is 1 and counted is 2, 7 and 11 to 20 are unused,
     * and the last is 21. Code that compares states must use these constants rather than assume a
     * range.
     */
    int STATE_COUNT = 2; //计数
    int STATE_TIMES = 1; //计时
    int STATE_FREE = 3; //自由跳
    int STATE_TIMES_CHALLENGE = 4; //计时挑战
    int STATE_COUNT_CHALLENGE = 5;//计次挑战
    int STATE_SCHEDULE = 6;//计划
    int STATE_COMPETITION_TIME = 8;//对战计时
    int STATE_COMPETITION_COUNT = 9;//对战计次
    int STATE_COUNT0_TIME = 10;//前置计次
    int STATE_DETECT_TIME = 21;//体测

    String PARAMS_TYPE = "params_type";
    String PARAMS_ROPE_RECORD = "params_rope_record";
    String PARAMS_TIMES = "params_times";
    String PARAMS_COUNT = "params_count";
    String PARAMS_CHALLENGE = "params_challenge";
    String PARAMS_KKA = "params_kka";
    String PARAMS_DRAW_LINE_ENTITY = "params_draw_line_entity";//画图
    /**
     * Unlike the PARAMS_ keys, this value does not follow the params_ naming pattern, so lookups
     * must use this exact constant.
     */
    String MARK_MUSIC_ENABLE ="jp_norma";


    interface BleUi {
        /**
         * The flag's meaning is decided by the implementation; this interface only passes it
         * through.
         */
        void showBleConnecting(boolean iscolsed);

        /**
         * Carries the running timer value, jump count, latest device data object and a
         * preformatted calorie string in one refresh.
         */
        void uiBleRefresh(int times, int jump, ContinueUpData latestBleJumpDataObject, String kcal);

        void uiBleRefreshState(Integer state);//1 2 3 4之类

        /**
         * Completion delivers the saved record and its chart line data together in one Pair.
         */
        void uiBleJumpSuccessCompleted(int times, int jump, Pair<ReqRopeRecord, DataLineEntity> pair);

        void reConnectSuccess();
    }


    interface BleP {
        boolean isBleConnect();


        Integer bleGetState();

        void blePause();

        void bleReady();

        void bleStart();

        void bleCotinue();

        void bleCompleted();

        void bleGiveUp();

        int getTimeNum();

        int getCountNum();

        DataLineEntity getLineDta(SrcPoint srcPoint);

        void autoConnect(boolean isAuto);

        void bleGetOfflineDataAble(boolean isGetOfflineDataAble);

        void onDestroy();

        void onPause();

        void onResume();


        boolean isWaitShowHistory();
    }

    interface TimesUi {
        void uiTRefresh(int times, String s, int sumSampleCount);

        void uiTjumpSuccessCompleted();

        void uiTSetTimesEnable(boolean b);

        void uiTsetBtnCompleted();

        void uiTsetStartEnable(boolean b);

        void uiClearTimes();

        int uiRestoreSelectTimes();

        void clearUi();

        int uiTgetTimes();
    }

    interface TimeP {

        int getTimeInit();

        /**
         * Binds the view that this timer presenter reports to through the TimesUi callbacks.
         */
        void setUi(TimesUi ui);

        void setTimes(int times);

        int getTimeNum();

        void start();

        void pause();

        void continuel();

        void completed();

        void giveUp();

        void onDestroy();
    }
}
