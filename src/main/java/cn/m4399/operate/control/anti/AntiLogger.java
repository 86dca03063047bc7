/*
 * Logs anti-addiction messages to logcat at debug or verbose level. In debug mode it also appends
 * each message, with a timestamp, to a text file in the app's external files directory. The static
 * initializer decides once per process whether file logging is on, and only then creates the
 * writer pool and date format. Callers pass a format string and arguments to log; the file writes
 * run on pool threads, not on the caller's thread.
 */
package cn.m4399.operate.control.anti;

import android.content.Context;
import android.text.TextUtils;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.core.SdkContext;
import cn.m4399.recharge.utils.common.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AntiLogger {

    private static final String logPath;
    private static final ExecutorService executor;
    private static final SimpleDateFormat dateFormat;
    private static final boolean debugEnabled;

    static {
        Context context = SdkContext.getInstance().getAppContext();
        logPath = context == null ? null : context.getExternalFilesDir("") + File.separator + "AntiLog.txt";
        OperateCenterConfig config = OperateCenter.getInstance().getConfig();
        // Read once at class load, so a config that enables debugging later does not turn on file
        // logging; without an app context there is no path and file logging stays off.
        debugEnabled = logPath != null && config != null && config.isDebugEnabled();
        // The pool and format exist only in debug mode; log returns before touching them
        // otherwise.
        executor = debugEnabled ? Executors.newFixedThreadPool(3) : null;
        dateFormat = debugEnabled ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA) : null;
    }

    static void log(final String message, final Object... args) {
        // Log anyway
        if (debugEnabled) {
            LogUtils.debug(message, args);
        } else {
            LogUtils.verbose(message, args);
        }

        // Log to file only in debug mode
        if (!debugEnabled || TextUtils.isEmpty(message)) {
            return;
        }
        // With three pool threads, two messages logged close together may land in the file in
        // either order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(message, args);
            }
        });
    }

    private static void writeToFile(String message, Object... args) {
        OutputStreamWriter writer = null;
        try {
            String formatedMsg = message;
            // Varargs gives an empty array rather than null when no arguments are passed, so a
            // message normally goes through String.format even without arguments.
            if (args != null) {
                formatedMsg = String.format(message, args);
            }
            // Opens in append mode, so the file is created if absent; each message opens and
            // closes its own stream.
            writer = new OutputStreamWriter(new FileOutputStream(logPath, true));
            // The one date format is shared by the pool's threads, so its use is serialised.
            synchronized (dateFormat) {
                writer.write(dateFormat.format(new Date()));
            }
            writer.write(" : ");
            writer.write(formatedMsg);
            writer.write("\n");
            writer.flush();
        } catch (Throwable ignored) {
        } finally {
            // Closing happens in finally, so the stream is released even when formatting or
            // writing fails.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable ignored) {

                }
            }
        }
    }

}
