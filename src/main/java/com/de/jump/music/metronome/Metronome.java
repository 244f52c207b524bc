package com.de.jump.music.metronome;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * 节拍器: while playing, emits a beat (1, 2, 3 …) every period = 60000 / BPM ms, the first at
 * once; tells whether it plays. The beats run on RxJava's computation scheduler.
 */
public class Metronome {
    private final PublishSubject<Boolean> playState = PublishSubject.create();
    private final PublishSubject<Integer> beats = PublishSubject.create();
    private int period = MetronomeUtil.BPM2Ms(160);
    private Disposable ticking;

    public Observable<Boolean> getPlayStateObservable() {
        return playState;
    }

    public Observable<Integer> getBeatObservable() {
        return beats;
    }

    /** Milliseconds between two beats. */
    public int getPeriod() {
        return period;
    }

    /** A running metronome goes on at the new tempo. */
    public synchronized void setBPM(int bpm) {
        period = MetronomeUtil.BPM2Ms(bpm);
        if (ticking != null) {
            play();
        }
    }

    public synchronized void play() {
        if (ticking != null) {
            ticking.dispose();
        }
        ticking = Observable.interval(0, period, TimeUnit.MILLISECONDS)
                .subscribe(beat -> beats.onNext(beat.intValue() + 1));
        playState.onNext(true);
    }

    public synchronized void stop() {
        if (ticking != null) {
            ticking.dispose();
            ticking = null;
            playState.onNext(false);
        }
    }
}
