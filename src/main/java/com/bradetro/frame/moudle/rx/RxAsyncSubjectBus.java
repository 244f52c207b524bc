/*
 * Event bus over one AsyncSubject: post pushes any object into the subject, and toObserverable
 * returns a view filtered by class. With an AsyncSubject, subscribers receive only the last item,
 * and only once the subject completes.
 */
package com.bradetro.frame.moudle.rx;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.AsyncSubject;
import io.reactivex.subjects.Subject;

public class RxAsyncSubjectBus {
    private static volatile RxAsyncSubjectBus defaultInstance;
    //管理订阅者者
    private final CompositeDisposable disposables =  new CompositeDisposable();
    private final AsyncSubject bus;

    public RxAsyncSubjectBus() {

        bus = AsyncSubject.create();
    }


    public void post (Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObserverable(Class<T> tClass){
        // ofType keeps items that are instances of tClass, subclasses included.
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
