/*
 * Event bus over a BehaviorSubject, so each new subscriber first receives the most recently posted
 * object and then later ones. Subscriptions can be registered for bulk disposal, either globally
 * or also under a string tag so that one group can be disposed on its own.
 */
package com.bradetro.frame.moudle.rx;

import com.bradetro.frame.utils.EmptyUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.Map;

public class RxBehaviorSubjectBus {
    private static volatile RxBehaviorSubjectBus defaultInstance;
    //管理订阅者者
    private final BehaviorSubject bus;
    /**
     * Per-tag groups; each tagged disposable is also held in disposables, so release clears tagged
     * ones too.
     */
    private Map<String, CompositeDisposable> map = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RxBehaviorSubjectBus() {
        bus = BehaviorSubject.create();
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObserverable(Class<T> tClass) {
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

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }


    public void addDisposable(String tag, Disposable disposable) {
        // Added to the global group as well, so either release or removeDisposable for its tag
        // disposes it.
        disposables.add(disposable);
        CompositeDisposable tagDisposables = map.get(tag);
        // The first disposable for a tag creates the group; later ones reuse it.
        if (tagDisposables == null)
            tagDisposables = new CompositeDisposable();
        tagDisposables.add(disposable);
        map.put(tag, tagDisposables);
    }

    public void removeDisposable(String tag) {
        if (EmptyUtil.isEmpty(tag))
            return;
        CompositeDisposable tagDisposables = map.get(tag);
        // clear disposes the members but keeps the group usable and in the map, so later
        // addDisposable calls with the same tag keep working.
        if (tagDisposables != null && !tagDisposables.isDisposed()) {
            tagDisposables.clear();
        }
    }


    public BehaviorSubject getBus() {
        return bus;
    }

}
