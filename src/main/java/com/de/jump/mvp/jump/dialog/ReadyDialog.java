/*
 * Shows a full-screen countdown that displays, voices and fades each number, then signals
 * completion. A show method sets the shared time field, voices the first number and starts the
 * pulse. Each pulse callback decrements time. It fades the number out and back in with the new
 * value and voices it on the main thread. At zero it stops the pulse, plays an end tip chosen by
 * isCountinue and the voice setting, notifies the listener and releases the ducked audio focus.
 * dismiss and onDestroy release the bus, sound pool, pulse and focus.
 */
package com.de.jump.mvp.jump.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bradetro.frame.moudle.base.BaseFullDialog;
import com.bradetro.frame.moudle.rx.RxBus;
import com.bradetro.frame.utils.animator.AnimatorExtendUtil;
import com.bradetro.frame.utils.pulse.IPulse;
import com.bradetro.frame.utils.pulse.Pulse;
import com.de.jump.R;
import com.de.jump.music.MediaPlayerLogic;
import com.de.jump.music.MusicsPoolLogic;
import com.de.jump.music.VoiceFocusLogic;
import com.de.jump.mvp.jump.set.BleSetModel;
import com.de.jump.mvp.jump.speak.SpeakTestLogic;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Countdown dialog; callers pick a show variant to set the start number and start delay, and
 * receive the end through OnListener.
 */
public class ReadyDialog extends BaseFullDialog {
    /**
     * Receives onTimeDownCompleted at the end of the countdown; may be null, and every call site
     * checks it.
     */
    OnListener listener;
    private TextView timeTextView;
    private boolean isDiscription = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    SpeakTestLogic logic;
    /**
     * Remaining count: set by every show variant and decremented by the pulse callback, which
     * reads it on both the pulse and the main thread.
     */
    int time = 0;
    Pulse pulse = new Pulse();
    /**
     * Selects the end branch: false plays a start tip, true (a resumed session) plays at most the
     * end sound.
     */
    boolean isCountinue = false;
    VoiceFocusLogic voiceFocusLogic;
    RxBus rxBus;
    MusicsPoolLogic musicPoolLogic;
    /**
     * Settings source for the configured countdown length and for whether numbers and tips are
     * voiced.
     */
    BleSetModel model = new BleSetModel(1);

    public ReadyDialog(Context context) {
        super(context, R.style.Dialog_FullWithBarTransparent90);
        init();
    }

    public ReadyDialog(Context context, boolean isCountinue) {
        super(context, R.style.Dialog_FullWithBarTransparent90);
        this.isCountinue = isCountinue;
        init();
    }

    private void init() {
        getWindow().getAttributes().windowAnimations = R.style.AnimationFade;// 设置窗口弹出动画
        setContentView(R.layout.popupwindow_ble_down_time);
        rxBus = new RxBus();
        musicPoolLogic = new MusicsPoolLogic();
        // Both tip paths are registered with the pool up front, so the later play calls find them
        // by the same strings.
        musicPoolLogic.setPath("robot/tip/V_START.mp3");
        musicPoolLogic.setPath("robot/tip/countdownend.mp3");
        timeTextView = findViewById(R.id.tv_ble_downtime);
        voiceFocusLogic = new VoiceFocusLogic();
        // Back key and outside touches cannot close the countdown; it ends only through dismiss.
        setCancelable(false);
        // Other audio is ducked for the whole countdown. Focus is released once the countdown
        // reaches zero, by the playCommonTip methods, or when the dialog is dismissed or destroyed.
        voiceFocusLogic.getFocusDUCK();
        pulse.setListener(new IPulse.OnListener() {
            @Override
            public void onPulse(int now) {
                // Each pulse takes one off the count: starting from 3, the pulses leave 2, 1 and
                // then 0.
                time--;
                if (time >= 1) {
                    // Fades out the old number; the main-thread post below writes the new value
                    // and fades it back in.
                    AnimatorExtendUtil.dismissAlphaView(timeTextView);
                }
                if (time < 1) {
                    pulse.end();
                    // Fresh start: with voice on, V_START plays and the listener fires 800 ms
                    // later; with voice off, the end sound plays and the listener fires 300 ms
                    // later.
                    if (!isCountinue) {
                        if (model.getSpeakAllEnable()) {
                            musicPoolLogic.play("robot/tip/V_START.mp3");
                            Observable.just("").delay(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    if (listener != null)
                                        listener.onTimeDownCompleted();
                                }
                            });
                        } else {
                            musicPoolLogic.play("robot/tip/countdownend.mp3");
                            Observable.just("").delay(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    if (listener != null)
                                        listener.onTimeDownCompleted();
                                }
                            });
                        }
                        // Focus is released right after scheduling, before the delayed listener
                        // call runs.
                        voiceFocusLogic.releaseFocus();
                    } else {
                        // Resumed session with voice on: no tip, and the listener is called at
                        // once on the pulse thread.
                        if (model.getSpeakAllEnable()) {
                            if (listener != null)
                                listener.onTimeDownCompleted();
                        } else {
                            musicPoolLogic.play("robot/tip/countdownend.mp3");
                            Observable.just("").delay(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    if (listener != null)
                                        listener.onTimeDownCompleted();
                                }
                            });
                        }
                        voiceFocusLogic.releaseFocus();
                    }

                } else {
                    // View updates must run on the main thread, so the new number is posted there.
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // The post runs later than the pulse; if time has already reached zero
                            // by then, the display is left alone.
                            if (time <= 0) return;
                            timeTextView.setText("" + time);
                            playNum(time);
                            AnimatorExtendUtil.showAlphaView(timeTextView);
                        }
                    });
                }
            }
        });

    }

    /**
     * Plays the same start tip as the fresh-start end of the countdown and releases focus, without
     * calling the listener.
     */
    public void playCommonTipStart() {
        if (model.getSpeakAllEnable()) {
            musicPoolLogic.play("robot/tip/V_START.mp3");
        } else {
            musicPoolLogic.play("robot/tip/countdownend.mp3");
        }
        voiceFocusLogic.releaseFocus();
    }

    /**
     * Resumed-session counterpart: with voice on nothing plays, otherwise the end sound plays;
     * focus is released either way.
     */
    public void playCommonTipContinue() {
        if (model.getSpeakAllEnable()) {
        } else {
            musicPoolLogic.play("robot/tip/countdownend.mp3");
        }
        voiceFocusLogic.releaseFocus();
    }

    public void playNum(int time) {
        // Voicing runs on a new thread and is skipped when voice is off; it speaks the argument,
        // not the time field.
        Observable.just("").observeOn(Schedulers.newThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (model.getSpeakAllEnable())
                    MediaPlayerLogic.playNum(time);
            }
        });
    }

    /**
     * Starts at once from the given number: for show(3) the screen shows 3, "3" is voiced and the
     * pulse begins.
     */
    public void show(int time) {
        isDiscription = false;
        this.time = time;
        timeTextView.setText("" + time);
        playNum(time);
        pulse.start();
        show();
    }

    public void showAuto() {
        isDiscription = false;
        // Same as show(int) but the start number comes from the settings model.
        this.time = model.getCountdown();
        timeTextView.setText("" + time);
        playNum(time);
        pulse.start();
        show();
    }

    /**
     * 倒计时,delay 毫秒后开始
     */
    public void show(final int time, int delay) {
        isDiscription = false;
        this.time = time;
        timeTextView.setText("" + time);
        // A positive delay postpones voicing and the pulse through a subscription held by rxBus;
        // the display already shows the number meanwhile.
        if (delay > 0) {
            rxBus.addSubscription(
                    Observable.just("").delay(delay, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            playNum(time);
                            pulse.start();
                        }
                    })
            );
        } else {
            playNum(time);
            pulse.start();
        }
        show();
    }

    /**
     * 按设置的倒计时,1 秒后开始
     */
    public void showAutoDelay1() {
        isDiscription = false;
        // The final local lets the delayed lambda voice the same start value that the field
        // started with.
        final int time = model.getCountdown();
        this.time = time;
        timeTextView.setText("" + time);
        rxBus.addSubscription(
                Observable.just("").delay(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        playNum(time);
                        pulse.start();
                    }
                })
        );
        show();
    }


    /**
     * 倒计时,语音结束后开始
     */
    public void showWithSpeak(final int time, int delay) {
        isDiscription = false;
        this.time = time;
        timeTextView.setText("" + time);
        // Any earlier speech logic is released first, so only one end listener can start the
        // pulse.
        if (logic != null) {
            logic.release();
            logic = null;
        }
        logic = new SpeakTestLogic();
        // The countdown starts only when this SpeakTestLogic reports the end of its speech.
        logic.setEndListener(() -> {
            playNum(time);
            pulse.start();
        });
        show();
    }

    /**
     * 按设置的倒计时,语音结束后开始
     */
    public void showWithSpeak7Set(int delay) {
        // Same as showWithSpeak, but the start number is read from the settings model.
        final int countdown = model.getCountdown();
        this.time = countdown;
        isDiscription = false;
        timeTextView.setText("" + countdown);
        if (logic != null) {
            logic.release();
            logic = null;
        }
        logic = new SpeakTestLogic();
        logic.setEndListener(() ->
        {
            playNum(countdown);
            pulse.start();
        });
        show();
    }

    /**
     * Releases the same resources as dismiss, without closing the dialog.
     */
    public void onDestroy() {
        if (rxBus != null) {
            rxBus.release();
        }
        if (musicPoolLogic != null) {
            musicPoolLogic.release();
        }
        pulse.release();
        voiceFocusLogic.releaseFocus();
    }

    @Override
    public void dismiss() {
        // The window closes first; the bus, sound pool, pulse and focus are released after it.
        super.dismiss();
        if (rxBus != null) {
            rxBus.release();
        }
        if (musicPoolLogic != null) {
            musicPoolLogic.release();
        }
        if (pulse != null) {
            pulse.release();
        }
        voiceFocusLogic.releaseFocus();
    }

    public OnListener getListener() {
        return listener;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Single callback, fired once the count reaches zero, after the tip delay where one applies.
     */
    public interface OnListener {
        void onTimeDownCompleted();
    }
}
