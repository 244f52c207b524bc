package com.bradetro.frame.utils.crash;

import android.app.Application;
import android.os.Process;

/**
 * <p>
 * 全局捕获异常并保存到文件, then ends the process
 */
public class CustCrashHandlerExit implements Thread.UncaughtExceptionHandler {

    private Application application;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CustCrashHandlerExit(Application application) {
        this.application = application;
    }

    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The crash is saved first; then the handler that was there before ends the process, or this
     * one does when there was none.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        CollectCrashUtil.getInstance().collectDeviceInfo(application);
        CollectCrashUtil.getInstance().saveCrashInfoTo1File(application, ex);
        return true;
    }
}
