/*
 * Writes log lines to a file under the app's storage root. createLogger joins SdcardPath's
 * directory with the file name, and every level method funnels into one synchronized write. That
 * write formats a timestamped line, adds any stack trace and appends the result, opening and
 * closing the file on each call. Calls on one instance never interleave their lines; separate
 * instances on the same name lock separately.
 */
package com.bradetro.frame.utils.log4j;

import android.app.Application;

import com.bradetro.frame.utils.path.SdcardPath;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件保存: appends one line per call ("time level/tag: message", a throwable's stack trace
 * after it) to a file of the given name in the app's storage root (SdcardPath).
 */
public class Logger4 {

    private final File file;

    private Logger4(File file) {
        this.file = file;
    }

    public static Logger4 createLogger(Application application, String fileName) {
        return new Logger4(new File(SdcardPath.getSdCardPath(application), fileName));
    }

    public void d(String tag, String msg) {
        write("D", tag, msg, null);
    }

    public void i(String tag, String msg) {
        write("I", tag, msg, null);
    }

    public void w(String tag, String msg) {
        write("W", tag, msg, null);
    }

    public void e(String tag, String msg) {
        write("E", tag, msg, null);
    }

    /**
     * The message is left empty, so the line ends at "E/tag: " and the stack trace follows on the
     * next lines.
     */
    public void e(String tag, Throwable throwable) {
        write("E", tag, "", throwable);
    }

    public void e(String tag, String msg, Throwable throwable) {
        write("E", tag, msg, throwable);
    }

    public void f(String tag, Object object) {
        write("F", tag, String.valueOf(object), null);
    }

    public void f(String tag, Throwable throwable) {
        write("F", tag, "", throwable);
    }

    /**
     * A call e("Net", "timeout") appends "<time> E/Net: timeout" and a newline; the time has
     * millisecond precision and uses Locale.US digits.
     */
    private synchronized void write(String level, String tag, String msg, Throwable throwable) {
        StringBuilder sb = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            sb.append(trace);
        }
        // The mkdirs result is not checked; if the folder cannot be made, the FileWriter below
        // throws, and the line goes only to Logcat.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(sb.toString());
        } catch (IOException e) {
            LogDebugUtil.e("Logger4", e);
        }
    }
}
