/*
 * Turns jump time and count into a queue of audio clips and plays them. It implements SpeakDigit:
 * each speak method appends a clip path to the playManager file list and a label to the show text,
 * and SpeakTellTimeCountLogic decides which of them to call for a given number. speakJump30 gates
 * a broadcast on 30-second marks, the configured period and the enable flags. It then lowers the
 * background music, clears the queue, builds the phrase and starts playback, and its completion
 * listener raises the volume again. The expected order is clear, startShow, appends, then
 * speakStart.
 */
package com.de.jump.mvp.jump.speak;

import com.bradetro.frame.utils.log4j.LogDebugUtil;
import com.de.jump.music.BgMusicLogic;
import com.de.jump.music.MusicPath;
import com.de.jump.music.PlayManager;
import com.de.jump.mvp.jump.set.BleSetModel;

import java.util.Random;

/**
 * 播报 逻辑
 * 说 某某个数量
 * 纯播报 运动播报的逻辑 提示音 ，采用另外逻辑
 */
public class SpeakBroadcastLogic implements SpeakDigit {

    private String TAG = "SpeakBroadcastLogic";
    /**
     * Background music that is lowered before a periodic broadcast and raised when it completes;
     * the completion callback returns early when this is null.
     */
    BgMusicLogic bgMusicLogic;

    SpeakTellTimeCountLogic speakTellTimeCountLogic;

    public SpeakBroadcastLogic(BgMusicLogic bgMusicLogic) {
        this.bgMusicLogic = bgMusicLogic;

        // Passing this makes the counting logic call this class's SpeakDigit methods, so every
        // clip lands in this object's playManager queue.
        speakTellTimeCountLogic = new SpeakTellTimeCountLogic(this);
    }

    /**
     * Overload that never queues the hurry-up clip (isJj false).
     */
    public void speakJump30(int time, int targetTime, int count, boolean isSpeakJj) {
        speakJump30(time, targetTime, count, isSpeakJj, false);
    }

    /**
     * 播报 可以打断背景声音 等于被加急 要播报加急
     */
    public void speakJump30(int time, int targetTime, int count, boolean isSpeakJj, boolean isJj) {
        // time / 30 > 0 excludes 0, so checks happen at 30, 60, 90 and so on.
        if (time / 30 > 0 && time % 30 == 0) {//每30 秒检查一次是否播报
            // Nothing is spoken when time reaches the target time.
            if (time == targetTime) return;
            BleSetModel model = new BleSetModel(1);

            // period is the speak interval in seconds from settings; with period 60, time 90
            // passes the 30-second check but fails here, while 120 passes both.
            int period = model.getSpeakPeriod();
            boolean isTimesPeriod = time / period > 0 && time % period == 0;
            if (!isTimesPeriod) return;
            // When targetTime is positive, the broadcast goes ahead only if targetTime exceeds
            // time by at least 16. For example, time 60 with targetTime 90 speaks, and with
            // targetTime 70 it is skipped.
            if (targetTime > 0 && targetTime - time < 16) return;
            boolean isTimeEnable = model.getSpeakTimeEnable();
            boolean isCountEnable = model.getSpeakCountEnale();
            if (!isTimeEnable && !isCountEnable) return;//语音播报关闭

            // A tick that finds the player busy is dropped, not queued for later.
            if (playManager.state.equals(playManager.playStatus[0])) {//播放器空闲时才播报
                bgMusicLogic.lowVolume();
                // Leftover clips are removed so the new phrase is not played after stale ones.
                clear();
                playManager.setListener(null);
                // The listener installed here restores the background volume when this broadcast
                // finishes.
                playManager.setListener(new PlayManager.OnMusicCompletedListener() {
                    @Override
                    public void onCompleted() {
                        if (bgMusicLogic == null) return;
                        bgMusicLogic.hignVolume();
                    }
                });
                speakTellTimeCountLogic.speakJump(time, count, isSpeakJj,isJj,isTimeEnable,isCountEnable);

            }
        }
    }


    /**
     * Queues the count phrase (2 gives 两 个) but does not start playback; the caller must call
     * speakStart.
     */
    public void speakCount(int count) {
        speakTellTimeCountLogic.speakCount(count);
    }




    public void speakJumpCount(int time, int count, boolean isJj) {
        // targetTime 0 bypasses the 16-second gap check, and isSpeakJj true makes a zero count
        // speak as "0 个". The 30-second and period gates still apply.
        speakJump30(time, 0, count, true, isJj);
    }

    public void clear() {
        playManager.getFileArray().clear();
    }

    /**
     * Empties the queue, stops playback and releases the media; SpeakTestLogic calls this on
     * release and then drops the instance.
     */
    public void end() {
        clear();
        playManager.stopPlay();
        playManager.releaseMedia();
    }

    public void pause() {
        playManager.pausePlayMusic();
    }

    public void continuePlayNextMusic() {
        // Player exceptions are printed and swallowed so they do not reach the caller.
        try {
            playManager.continuePlayNextMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接 PlayManager 实现 抽象原则
     */
    private String show;

    @Override
    public void startShow() {
        // Resets the text log; each speak method appends a space and a label, so 15 seconds logs
        // as " 十 5 秒".
        show = "";
    }

    @Override
    public void speakShi() {
        show += " 十";
        playManager.getFileArray().add("robot/num/N_SHI.mp3");
    }

    @Override
    public void speak1Wei(int num) {
        show += " " + num;
        playManager.getFileArray().add(getNum(num));
    }


    @Override
    public void speakWan() {
        playManager.getFileArray().add("robot/num/N_WAN.mp3");
        show += " 万";
    }

    @Override
    public void speakQian() {
        playManager.getFileArray().add("robot/num/N_QIAN.mp3");
        show += " 千";
    }

    @Override
    public void speakBai() {
        playManager.getFileArray().add("robot/num/N_BAI.mp3");
        show += " 百";
    }

    @Override
    public void speakUnitGe() {
        playManager.getFileArray().add("robot/num/N_GE.mp3");
        show += " 个";
    }

    @Override
    public void speakUnitSec() {
        playManager.getFileArray().add("robot/num/N_MIAO.mp3");
        show += " 秒";
    }

    @Override
    public void speakUnitMin2() {
        playManager.getFileArray().add("robot/num/N_FENZHONG.mp3");
        show += " 分钟";
    }

    @Override
    public void speakUnitHour() {
        playManager.getFileArray().add("robot/num/nhour.mp3");
    }

    @Override
    public void speakLiang() {
        playManager.getFileArray().add("robot/num/N_LIANG.mp3");
        show += " 两";
    }

    @Override
    public String getNum(int num) {
        // Only the last decimal digit is used, so 7 maps to robot/num/N7.mp3 and 17 maps to the
        // same clip.
        String name = String.format("N%d", num % 10);
        return "robot/num/" + name + ".mp3";
    }


    /**
     * Owned by this instance; its file list is the queue every speak method appends to and
     * speakStart plays.
     */
    private PlayManager playManager = new PlayManager();

    /**
     * 设置最后 autoplay next music 播放结束的 听。
     * @param l
     */
    public void setEndListener(PlayManager.OnMusicCompletedListener l) {

        // SpeakTestLogic uses this to release audio focus when its announcement finishes.
        playManager.setListener(l);
    }

    @Override
    public void speakStart() {
        // Logs the collected text, then plays the queued clips; player exceptions are printed and
        // swallowed.
        LogDebugUtil.i(TAG, "show " + show);
        try {
            playManager.startPlayVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void speakVTest() {
        playManager.getFileArray().add("robot/tip/V_SPEEDTEST.mp3");
        show += " 速度测试";
    }

    @Override
    public void speakTestEnd() {
        playManager.getFileArray().add("robot/tip/V_TESTOVER.mp3");
        show += " 测试结束";
    }

    @Override
    public void speak1th() {
        playManager.getFileArray().add("robot/num/V_1th.mp3");
        show += " 第一次";
    }

    @Override
    public void speak2th() {

        playManager.getFileArray().add("robot/num/V_2th.mp3");
        show += " 第二次";
    }

    @Override
    public void speak3th() {
        playManager.getFileArray().add("robot/num/V_3th.mp3");
        show += " 第三次";
    }

    @Override
    public void speakOrderTh(int times) {
        // times is 1-based: step 4 reads V_ORDER index 3.
        playManager.getFileArray().add(MusicPath.V_ORDER.get(times - 1));
        show += " 第三次";
    }

    @Override
    public void speakReady() {
        playManager.getFileArray().add("robot/tip/V_SET.mp3");
        show += " 准备";
    }

    @Override
    public void speakRest() {
        playManager.getFileArray().add("robot/tip/V_REST.mp3");
        show += " 休息";
    }

    @Override
    public void speakHurryUp() {
        // A hurry-up clip is picked at random on each call; nextInt throws if hurryUpList is
        // empty.
        Random r = new Random();
        int index = r.nextInt(MusicPath.hurryUpList.size());
        String hurryUp = MusicPath.hurryUpList.get(index);
        playManager.getFileArray().add(hurryUp);
        show += " 快一点";
    }

    @Override
    public void speakCheer() {
    }
}
