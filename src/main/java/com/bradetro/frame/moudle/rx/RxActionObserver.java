/*
 * Turns an RxAction into one of three hooks chosen by its type. The class is both a LiveData
 * Observer and an RxJava Consumer, so the same instance can be handed to LiveData.observe or to
 * subscribe. Subclasses must implement acceptData and may override the two failure hooks, which do
 * nothing by default.
 */
package com.bradetro.frame.moudle.rx;

import androidx.lifecycle.Observer;

import io.reactivex.functions.Consumer;

/**
 * 复杂业务的范式
 * @param <F> 实体类
 */
public abstract class RxActionObserver<F> implements Observer<RxAction<F>>, Consumer<RxAction<F>> {

    @Override
    public final void onChanged(RxAction<F> action) {

        // Same dispatch as accept below; the logic-failure branch passes code and msg but drops
        // the throwable, and an unknown type is ignored.
        switch (action.type) {
            case RxAction.ActionType.DATA:
                acceptData(action.data);
                break;
            case RxAction.ActionType.ERROR_LOGIC:
                acceptLogicE(action.code, action.msg);
                break;
            case RxAction.ActionType.ERROR:
                acceptE(action.e);
                break;
            default:
                break;
        }
    }

    @Override
    public final void accept(RxAction<F> action) throws Exception {
        switch (action.type) {
            case RxAction.ActionType.DATA:
                acceptData(action.data);
                break;
            case RxAction.ActionType.ERROR_LOGIC:
                acceptLogicE(action.code, action.msg);
                break;
            case RxAction.ActionType.ERROR:
                acceptE(action.e);
                break;
            default:
                break;
        }

    }

    /**
     * 默认返回code,msg
     */
    public void acceptLogicE(int code, String msg) {
    }

    /**
     * 网络异常
     */
    public void acceptE(Throwable e) {
    }


    /**
     * 业务处理
     * @param data 必须开放，类似于onSuccess
     */
    public abstract void acceptData(F data);

}
