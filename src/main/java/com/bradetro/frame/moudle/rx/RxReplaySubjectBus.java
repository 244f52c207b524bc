/*
 * Event bus over a ReplaySubject: every posted object is kept and replayed in order to each new
 * subscriber before live items, and toObserverable narrows the stream to one class.
 */
package com.bradetro.frame.moudle.rx;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class RxReplaySubjectBus {
    private static volatile RxReplaySubjectBus defaultInstance;
    //管理订阅者者
    private final CompositeDisposable disposables =  new CompositeDisposable();
    private final ReplaySubject bus;

    public RxReplaySubjectBus() {
        // create() gives an unbounded buffer, so all posted items are retained for the life of the
        // bus.
        bus = ReplaySubject.create();
    }

    public void post (Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObserverable(Class<T> tClass){
        return bus.ofType(tClass);
    }
    /**
     * 清除
     */
    public void release() {
        disposables.clear();
    }

    /**
     * 清除订阅的事件
     */
    public void clearSubscribe() {
        disposables.clear();
    }

    public Subject getBus() {
        return bus;
    }


}
