package com.bradetro.frame.moudle.rx;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds a screen's or logic's RxJava 3 subscriptions so that one release() cancels them all.
 * release() only clears: the bus stays usable and takes new subscriptions afterwards.
 */
public class RxBus {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addSubscription(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void release() {
        disposables.clear();
    }
}
