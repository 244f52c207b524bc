package com.bradetro.frame.utils.crash;

import android.app.Application;

/**
 * <p>
 * 全局捕获异常并保存到文件
 */

@Deprecated
public class CustCrashHandler implements Thread.UncaughtExceptionHandler {

    private Application application;
    protected Thread.UncaughtExceptionHandler mDefaultHandler;

    public CustCrashHandler(Application application) {
        this.application = application;
    }

    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only a throwable is saved here, and the result of handleException is ignored; then the
     * handler that was there before gets the crash.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        // A null throwable writes nothing and returns false.
        if (ex == null) {
            return false;
        }
        // Device info is collected before the crash file is written.
        CollectCrashUtil.getInstance().collectDeviceInfo(application);
        CollectCrashUtil.getInstance().saveCrashInfoTo1File(application, ex);
        return true;
    }


}
