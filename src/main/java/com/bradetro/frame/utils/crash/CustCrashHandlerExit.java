package com.bradetro.frame.utils.crash;

import android.app.Application;
import android.os.Process;

/**
 * <p>
 * 全局捕获异常并保存到文件, then ends the process
 */
public class CustCrashHandlerExit extends CustCrashHandler {

    public CustCrashHandlerExit(Application application) {
        super(application);
    }

    /**
     * The crash is saved and handed to the handler that was there before, which ends the
     * process; this one ends it when there was none.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        super.uncaughtException(thread, ex);
        if (mDefaultHandler == null) {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
