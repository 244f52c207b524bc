/*
 * Runs the audio for one jump session: a metronome or background music, spoken counts and prompts,
 * and a music description. The constructors build the music and description players and a
 * BleSetModel, then initVoice builds the prompt pool, the metronome and the metronome click pool.
 * The choice between metronome and music depends on the model's select-music and music-enable
 * settings, and it is made anew in start, continuel, pause, end and refreshBgMusic, so a changed
 * setting takes effect on the next call. Spoken prompts are checked against the speech switch and
 * played on a new thread through Observable.just. release tears all of it down.
 */
package com.de.jump.mvp.jump.speak;

import android.app.Activity;

import com.bradetro.frame.moudle.rx.RxBus;
import com.bradetro.frame.utils.log4j.LogDebugUtil;
import com.de.jump.data.sp.BlePrefModel;
import com.de.jump.music.BgMusicDescribeLogic;
import com.de.jump.music.BgMusicLogic;
import com.de.jump.music.MediaPlayerLogic;
import com.de.jump.music.MusicsPoolLogic;
import com.de.jump.music.VoiceFocusLogic;
import com.de.jump.music.metronome.Metronome;
import com.de.jump.mvp.jump.set.BleSetModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 音频逻辑，负责背景音乐、节拍器和语音播报的控制
 */
public class LogicVoice {

    private String TAG = "LogicVoice";
    /**
     * Activity passed to the background music calls in start, continuel and refreshBgMusic.
     */
    Activity context;
    MusicsPoolLogic musicsPoolLogic;
    /**
     * Only the one-argument constructor creates this; with the other constructor it stays null and
     * the metronome play-state callback does nothing.
     */
    VoiceFocusLogic voiceFocusLogic;
    private SpeakBroadcastLogic speakLogic;
    private BgMusicDescribeLogic bgMusicDescribeLogic; //背景音乐介绍
    BleSetModel model;
    private BgMusicLogic bgMusicLogic; //背景音乐逻辑

    /**
     * Same setup as the one-argument constructor, except no audio focus object is created.
     */
    public LogicVoice(Activity activity, boolean isCopSys) {
        this.context = activity;
        bgMusicDescribeLogic = new BgMusicDescribeLogic(activity, "robot/tip/V_RHYTHM.mp3"); //介绍
        bgMusicLogic = new BgMusicLogic(activity);
        model = new BleSetModel(activity);
        initVoice();
    }

    public LogicVoice(Activity activity) {
        this.context = activity;
        voiceFocusLogic = new VoiceFocusLogic();
        bgMusicDescribeLogic = new BgMusicDescribeLogic(activity, "robot/tip/V_RHYTHM.mp3"); //介绍
        bgMusicLogic = new BgMusicLogic(activity);
        model = new BleSetModel(activity);
        initVoice();
    }

    /**
     * 各种音频配置
     * 初始化音频文件，语音，警告，音频焦点
     */
    public void initVoice() {
        // The prompt clips are registered up front, and later play calls refer to them by the same
        // path strings.
        musicsPoolLogic = new MusicsPoolLogic();
        musicsPoolLogic.setPath("robot/tip/V_CONTINUE.mp3", "robot/tip/V_PAUSE.mp3", "robot/tip/countdownend.mp3", "robot/tip/V_LAST5.mp3", "robot/tip/V_BTERROR.mp3");
        metronome = new Metronome(); //+ 节拍器
        // Play-state changes arrive on the main thread: true requests ducking focus so other audio
        // lowers, and false releases it.
        metronome.getPlayStateObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() { //+ 播放时获取焦点
                    @Override
                    public void accept(Boolean playing) throws Exception {
                        if (null != voiceFocusLogic) {
                            if (playing) {
                                voiceFocusLogic.getFocusDUCK();
                            } else {
                                voiceFocusLogic.releaseFocus();
                            }
                        }
                    }
                });
        // A separate pool that holds only the metronome click, kept apart from the prompt clips.
        soundsPoolLogic = new MusicsPoolLogic();
        soundsPoolLogic.setPath("robot/metronome/dang.mp3");
        soundsPoolLogic.setPath("robot/metronome/dang.mp3");
        // Beats are handled on a new thread, and the subscription goes into rxBus so that release
        // can drop it.
        rxBus.addSubscription(metronome.getBeatObservable().observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer beatCount) throws Exception {
                        if (beatCount % 2 == 1)
                            soundsPoolLogic.play("robot/metronome/dang.mp3");
                        else
                            soundsPoolLogic.play("robot/metronome/dang.mp3");
                    }
                }));
    }

    public void setCompetitionVoice() {
        if (null != musicsPoolLogic) {
            // Adds the second Bluetooth-error clip to the prompt pool; does nothing if initVoice
            // has not built the pool.
            musicsPoolLogic.setPath("robot/tip/V_BTERROR2.mp3");
        }
    }

    public void start() {
        // A fresh SpeakBroadcastLogic is created on each start and given the music logic so that
        // speech can control it.
        speakLogic = new SpeakBroadcastLogic(bgMusicLogic); //传入背景音乐用于控制开始结束等
        if (!startMetronomeIfCan()) //是否使用节拍器
            bgMusicLogic.start(context); //如果没有使用节拍器，则使用背景音乐
    }

    public void startDescript() {
        // The description plays only when speech is on and a background track is selected.
        if (model.getSpeakAllEnable() && model.getSelectMusicEnable())
            //总开关打开，而且选择了背景音乐，才可以介绍音乐
            bgMusicDescribeLogic.start();
    }

    /**
     * 开始节拍器 ， 当存在节拍器时，使用节拍器
     *
     * @return 是否启动了节拍器
     */
    private boolean startMetronomeIfCan() {
        // The metronome runs only when no music is selected and music is enabled. setBPM is called
        // only when the stored bpm differs from what getPeriod returns.
        if (!model.getSelectMusicEnable() && model.getMusicEnable()) {
            int bpm = model.getMetronomeBpm();
            if (bpm != metronome.getPeriod())
                metronome.setBPM(bpm);
            LogDebugUtil.d(TAG, "getPeriod ----2 : " + metronome.getPeriod());
            metronome.play();
            return true;
        } else
            return false;
    }

    /**
     * 如果使用了节拍器，则停止，没使用无操作
     *
     * @return 是否使用了节拍器
     */
    private boolean stopMetronomeIfCan() {
        // Only select-music is checked here, so when no music is selected this stops the metronome
        // and returns true even if music is disabled, and the caller then leaves background music
        // alone.
        if (!model.getSelectMusicEnable()) {
            metronome.stop();
            return true;
        } else
            return false;
    }

    Metronome metronome;
    MusicsPoolLogic soundsPoolLogic; //节拍器音频
    /**
     * Holds the beat subscription until release.
     */
    RxBus rxBus = new RxBus();

    /**
     * 继续
     */
    public void continuel() {
        // Resumes the metronome, or the background music if the metronome does not apply. If start
        // was never called, a speech object is created instead of resumed.
        if (!startMetronomeIfCan()) {
            if (null != bgMusicLogic)
                bgMusicLogic.cotinuel(context);
        }
        if (null != speakLogic) {
            speakLogic.continuePlayNextMusic();
        } else
            speakLogic = new SpeakBroadcastLogic(bgMusicLogic);  //没有，则重新创建
        if (null != bgMusicDescribeLogic) {    //继续歌曲介绍
            bgMusicDescribeLogic.cotinuel();
        }
    }

    /**
     * 继续，无背景音乐
     */
    public void speakContinueVoice() {
        // The continue prompt plays only with speech on, on a new thread, so the caller is not
        // blocked.
        if (model.getSpeakAllEnable())
            Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    musicsPoolLogic.play("robot/tip/V_CONTINUE.mp3");
                }
            });
    }

    public void speakBleConenctBreak() {
        if (model.getSpeakAllEnable())
            Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    musicsPoolLogic.play("robot/tip/V_BTERROR2.mp3");
                }
            });
    }

    public void speakBleConenctBreakReTest() {
        if (model.getSpeakAllEnable())
            Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    musicsPoolLogic.play("robot/tip/V_BTERROR.mp3");
                }
            });
    }

    /**
     * 暂停，
     */
    public void pause() {

        // With speech on, the pause prompt plays; with speech off, the countdown-end clip plays
        // instead.
        if (model.getSpeakAllEnable())
            Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    musicsPoolLogic.play("robot/tip/V_PAUSE.mp3");
                }
            });
        else
            Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    musicsPoolLogic.play("robot/tip/countdownend.mp3");
                }
            });
        // After the prompt is queued, the metronome is stopped (or the music paused), then speech
        // and the description are paused.
        if (!stopMetronomeIfCan())
            if (null != bgMusicLogic)
                bgMusicLogic.pause();
        if (null != speakLogic)
            speakLogic.pause();

        if (null != bgMusicDescribeLogic) { //暂停
            bgMusicDescribeLogic.pause();
        }
    }

    public void speakOver() {
        // Plays on the calling thread with no check of the speech switch.
        musicsPoolLogic.play("robot/tip/V_OVER.mp3");
    }

    /**
     * 结束
     */
    public void end() {
        // Speech ends first, then the metronome or the background music, then the description.
        if (null != speakLogic)
            speakLogic.end();
        if (!stopMetronomeIfCan()) if (null != bgMusicLogic) bgMusicLogic.end();

        if (null != bgMusicDescribeLogic) {
            bgMusicDescribeLogic.end();
        }
    }

    /**
     * 播报跳绳次数
     */
    public void speakJumpCount(int time, int count) {
        speakJumpCount(time, count, false);
    }

    public void speakJumpCount(int time, int count, boolean competition) {
        // Does nothing until start or continuel has created speakLogic.
        if (null != speakLogic)
            speakLogic.speakJumpCount(time, count, competition);
    }

    public void speakJump30(int time, int targetTime, int count, boolean isSpeakJj) {
        speakJump30(time, targetTime, count, isSpeakJj, false);
    }

    public void speakJump30(int time, int targetTime, int count, boolean isSpeakJj, boolean isJj) {
        // speakLogic must already exist, from start or continuel, before this is called.
        speakLogic.speakJump30(time, targetTime, count, isSpeakJj, isJj);
    }

    /* 播报倒计时数字：1~5 在播报开关打开时播报数字，0 且播报开关关闭时播放倒计时结束提示 */
    public void speakNum(int downTime) {
        if (downTime == 6) {
            boolean speakAllEnable = model.getSpeakAllEnable();
        } else if (downTime <= 5 && downTime > 0)
            Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    boolean speakAllEnable = model.getSpeakAllEnable(); //播报开关打开，才播报
                    if (speakAllEnable)
                        MediaPlayerLogic.playNum(downTime);
                }
            });
        else if (downTime == 0)
            if (!model.getSpeakAllEnable())
                Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        musicsPoolLogic.play("robot/tip/countdownend.mp3");
                    }
                });
    }


    /**
     * 修改了音频设置 更新音乐播放
     * 目前包括背景音乐的修改播放，
     * 暂停时不启动音乐
     */
    public void refreshBgMusic(boolean isRunning) {
        // This switch comes from BlePrefModel rather than the model. Off stops the metronome or
        // pauses the music; on while running starts the metronome or restarts the music; on while
        // paused changes nothing until continuel.
        boolean startMusic = BlePrefModel.isBgMusicAble(this.context);
        if (!startMusic) { //当前不使用音乐
            if (!stopMetronomeIfCan()) //停止节拍器 pause背景音频
                bgMusicLogic.pause();
        } else { //当前使用音乐
            if (isRunning) { //正在运行时，立即启动
                if (!startMetronomeIfCan()) //启动节拍器，否则重新开始背景音频
                    bgMusicLogic.restart(context);
            }
        }
    }

    /**
     * 释放所有
     */
    public void release() {
        // Unlike end, this ends background music unconditionally, then releases both sound pools,
        // the rxBus subscriptions and the metronome.
        if (null != speakLogic)
            speakLogic.end();
        if (null != bgMusicLogic)
            bgMusicLogic.end();
        if (null != bgMusicDescribeLogic) {
            bgMusicDescribeLogic.end();
        }
        if (null != musicsPoolLogic)
            musicsPoolLogic.release();
        if (null != soundsPoolLogic)
            soundsPoolLogic.release();
        if (null != rxBus)
            rxBus.release();
        if (null != metronome)
            metronome.stop();

    }
}
