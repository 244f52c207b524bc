/*
 * Wraps one outcome of a request in a single object: data, a business-logic failure with a code
 * and message, or a plain failure with a throwable. The type field says which fields are
 * meaningful. Static factories fill the matching fields, and setHttpUser replays the outcome onto
 * an HttpUserEx callback set, so a result can be stored, for example in LiveData, and dispatched
 * later.
 */
package com.bradetro.frame.moudle.rx;

import com.bradetro.frame.moudle.http.base.BaseNoMixBean;
import com.bradetro.frame.moudle.http.base.BaseWithTagData;
import com.bradetro.frame.moudle.http.wrapper.HttpUserEx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RxAction<T> extends BaseWithTagData implements BaseNoMixBean {

    /**
     * Integer codes for the type field; Season has source retention, so it leaves nothing in the
     * compiled class.
     */
    public static class ActionType {
        public static final int DATA = 0;
        public static final int ERROR_LOGIC = 1;
        public static final int ERROR = 2;
        @Retention(RetentionPolicy.SOURCE)
        public @interface Season {

        }

        /**
         *
         * @param season one of:
         * ActionType.DATA;//success
         * ActionType.ERROR_LOGIC;
         * ActionType.ERROR;
         */
        public ActionType(@Season int season) {
            System.out.println("Season :" + season);
        }
    }



    /**
     * Private so that instances come only from the factories below, each of which sets type.
     */
    private RxAction() {

    }

    /**
     * Defaults to 0, which equals DATA, until a factory sets it.
     */
    public int type;
    public T data;//if 0
    public int code;
    public String msg;
    public Throwable e;

    public static <F> RxAction<F> createDataAction(F data) {
        RxAction<F> action = new RxAction<>();
        action.data = data;
        action.type = ActionType.DATA;
        return action;
    }

    /**
     * 创建异常
     */
    public static RxAction createLogicExceptionAction(int code, String msg, Throwable e) {
        RxAction action = new RxAction();
        action.code = code;
        action.msg = msg;
        action.type = ActionType.ERROR_LOGIC;
        action.e = e;
        return action;
    }

    public static RxAction createExceptionAction(Throwable e) {
        RxAction action = new RxAction();
        action.e = e;
        action.type = ActionType.ERROR;
        return action;
    }

    /**
     * 按类型分发给user的data/error回调，最后调用onHttpCompleted
     */
    public RxAction<T> setHttpUser(HttpUserEx<T> user) {

        // Exactly one of the three user callbacks runs per call, and an unknown type runs none.
        // For a DATA action built by createDataAction, msg is still null when it is passed on.
        switch (type) {
            case ActionType.DATA:
                user.onLogicResponse(data, msg);
                break;
            case ActionType.ERROR_LOGIC:
                user.onLogicFailure(code , msg, e);
                break;
            case ActionType.ERROR:
                user.onHttpFailure(e);
                break;
            default:
                break;
        }
        // Runs after whichever branch was taken, including the default one, so completion handling
        // fires once per call.
        user.onHttpCompleted();
        return this;
    }

}
