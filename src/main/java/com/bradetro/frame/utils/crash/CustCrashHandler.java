package com.bradetro.frame.utils.crash;

import android.app.Application;

/**
 * <p>
 * 全局捕获异常并保存到文件
 */

@Deprecated
public class CustCrashHandler implements Thread.UncaughtExceptionHandler {

    private Application application;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CustCrashHandler(Application application) {
        this.application = application;
    }

    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only a throwable is saved here; the thread argument is not used, and the result of
     * handleException is ignored.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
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
