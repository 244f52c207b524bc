package com.bradetro.frame.utils.crash;

import android.app.Application;
import android.os.Process;

/**
 * <p>
 * 全局捕获异常并保存到文件, then ends the process
 */
public class CustCrashHandlerExit extends CustCrashHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CustCrashHandlerExit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        super.init();
    }

    /**
     * The crash is saved first; then the handler that was there before ends the process, or this
     * one does when there was none.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        super.uncaughtException(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
