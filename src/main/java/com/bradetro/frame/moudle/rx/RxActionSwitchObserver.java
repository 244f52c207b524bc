/*
 * Adapts the network callbacks of RxNetObserver into RxAction values set on a MutableLiveData, so
 * a UI layer can observe results through RxActionObserver. Each callback builds the matching
 * action and sets it when liveData is non-null.
 */
package com.bradetro.frame.moudle.rx;

import androidx.lifecycle.MutableLiveData;

import com.bradetro.frame.moudle.http.retrofit.wrapper.RxNetObserver;

public class RxActionSwitchObserver<T> extends RxNetObserver<T> {


    /**
     * Attached with setTag only to data actions; failure actions are created without it.
     */
    private Object tagData;

    public RxActionSwitchObserver(MutableLiveData<RxAction<T>> liveData, Object tagData) {
        super();
        this.liveData = liveData;
        this.tagData = tagData;
    }

    private MutableLiveData<RxAction<T>> liveData;
    @Override
    public void onLogicResponse(T data, String msg) {
        RxAction<T> action = RxAction.createDataAction(data);
        action.setTag(tagData);
        // setValue is the main-thread LiveData setter, so these callbacks must arrive on the main
        // thread.
        if(liveData != null)
            liveData.setValue(action);
    }

    @Override
    public void onLogicFailure(int code, String msg, Throwable e) {
        // The parent's handling runs first, then the failure is wrapped for observers.
        super.onLogicFailure(code, msg, e);
        //wrapper a special action
        if(liveData != null)
            liveData.setValue(RxAction.createLogicExceptionAction(code,msg,e));
    }

    @Override
    public void onHttpFailure(Throwable e) {
        super.onHttpFailure(e);
        if(liveData != null)
            liveData.setValue(RxAction.createExceptionAction(e));
    }
}
