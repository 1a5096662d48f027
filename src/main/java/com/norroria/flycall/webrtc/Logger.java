/*
 * Routes log messages from the static shorthand methods (i, d, e, w, v) through one private
 * instance. That instance prefixes each message with the calling thread, file, method and line,
 * found by walking the stack. It then sends the message to logcat when the debug flag is set, and
 * appends it with a timestamp to a log file when the file flag is set. Both static flags are
 * shared by all callers and can be flipped at any time; they start with logcat on and the file
 * off. The file lives in external storage, chosen by API level, and resetLogFile empties it by
 * deleting and recreating it.
 */
package com.norroria.flycall.webrtc;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.norroria.api.ChatManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static final String FILE_NAME = "WebrtcLogger.log";
    /**
     * Eagerly built singleton; every static shorthand and every file write goes through it.
     */
    private static final Logger instance = new Logger();
    private static final String TAG = "Logger";
    private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    /**
     * Governs logcat output only; file output is switched separately by write2Sdcard, so both,
     * either or neither may be active.
     */
    private static boolean debug = true;
    private static boolean write2Sdcard = false;
    /**
     * Logcat tag limit, enforced only below API 24; see getTrimmedTag.
     */
    private static final int MAX_TAG_LENGTH = 23;

    private Logger() {
    }

    static boolean isDebug() {
        return debug;
    }

    public static void i(String tag, String str) {
        instance.info(tag, str);
    }

    /**
     * The exception overloads of i, d, w and v log only the exception's toString text (class and
     * message), or "null" for a null exception; the e overloads go to error(tag, Exception) and
     * keep the stack frames.
     */
    public static void i(String tag, Exception e) {
        instance.info(tag, e == null ? "null" : e.toString());
    }

    public static void d(String tag, String str) {
        instance.debug(tag, str);
    }

    public static void d(String tag, Exception e) {
        instance.debug(tag, e == null ? "null" : e.toString());
    }

    public static void e(String tag, String str) {
        instance.error(tag, str);
    }

    public static void e(String tag, Exception e) {
        instance.error(tag, e);
    }

    public static void w(String tag, String str) {
        instance.warn(tag, str);
    }

    public static void w(String tag, Exception e) {
        instance.warn(tag, e == null ? "null" : e.toString());
    }

    public static void v(String tag, String str) {
        instance.verbose(tag, str);
    }

    public static void v(String tag, Exception e) {
        instance.verbose(tag, e == null ? "null" : e.toString());
    }

    /**
     * One-argument overloads log under the fixed tag "Logger"; there is no one-argument v.
     */
    public static void i(String str) {
        instance.info(TAG, str);
    }

    public static void i(Exception e) {
        instance.info(TAG, e == null ? "null" : e.toString());
    }

    public static void d(String str) {
        instance.debug(TAG, str);
    }

    public static void d(Exception e) {
        instance.debug(TAG, e == null ? "null" : e.toString());
    }

    public static void e(String str) {
        instance.error(TAG, str);
    }

    public static void e(Exception e) {
        instance.error(TAG, e);
    }

    public static void w(String str) {
        instance.warn(TAG, str);
    }

    public static void w(Exception e) {
        instance.warn(TAG, e == null ? "null" : e.toString());
    }

    /**
     * Files.delete throws when the file does not exist; that is logged and leaves isFileDeleted
     * false, and the file is then recreated.
     */
    public static void resetLogFile() {
        File file = new File(getLogFilePath());
        boolean isFileDeleted = false;
        try {
            Files.delete(Paths.get(getLogFilePath()));
            isFileDeleted = true;
        } catch (Exception exception) {
            e(exception);
        }
        i(TAG, "Log file deleted: " + isFileDeleted);
        try {
            // With file logging on, the log calls just above already ran writeLog, which recreates
            // the file and appends to it, so createNewFile then reports false.
            i(TAG, "File created: " + file.createNewFile());
        } catch (IOException ioe) {
            Log.e(TAG, ioe.getMessage());
        }
    }


    /**
     * Example: a 30-character tag is cut to its first 23 characters on API 23 and below; from API
     * 24 tags pass through unchanged.
     */
    private static String getTrimmedTag(String tag) {
        // It'll unusable log if tag length is greater than 23
        if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tag = tag.substring(0, MAX_TAG_LENGTH);
        }

        return tag;
    }

    public static void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public static void enableFileLogging(boolean enable) {
        write2Sdcard = enable;
    }

    /**
     * Scans frames from the innermost outward and skips native frames, Thread's own frames and
     * Logger's frames; the first frame left is the code that called the logger. A result looks
     * like "[main(2): CallActivity.java:onCreate:42]", and null comes back when no frame
     * qualifies.
     */
    private String getFunctionName() {

        StackTraceElement[] traces = Thread.currentThread().getStackTrace();

        if (traces.length == 0) {
            return null;
        }

        for (StackTraceElement stackTraceElement : traces) {
            if (stackTraceElement.isNativeMethod()) {
                continue;
            }

            if (stackTraceElement.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (stackTraceElement.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return "[" + Thread.currentThread().getName() + "("
                    + Thread.currentThread().getId() + "): "
                    + stackTraceElement.getFileName() + ":"
                    + stackTraceElement.getMethodName() + ":"
                    + stackTraceElement.getLineNumber() + "]";
        }

        return null;
    }

    private String createMessage(String message) {
        String functionName = getFunctionName();
        return (functionName != null) ? functionName + " - " + message : message;
    }

    public void info(String tag, String str) {
        str = createMessage(str);
        if (debug) {
            Log.i(getTrimmedTag(tag), str);
        }

        if (write2Sdcard) {
            instance.writeLog(str);
        }
    }

    private void verbose(String tag, String str) {
        str = createMessage(str);
        if (debug) {
            Log.v(getTrimmedTag(tag), str);
        }

        if (write2Sdcard) {
            instance.writeLog(str);
        }
    }

    /**
     * Unlike the other levels, the caller prefix is built only when logcat output is on, and the
     * file always receives the raw message without that prefix.
     */
    private void debug(String tag, String str) {
        if (debug) {
            String message = createMessage(str);
            Log.d(getTrimmedTag(tag), message);
        }
        if (write2Sdcard) {
            instance.writeLog(str);
        }
    }

    public void error(String tag, String str) {
        str = createMessage(str);
        if (debug) {
            Log.e(getTrimmedTag(tag), str);
        }

        if (write2Sdcard) {
            instance.writeLog(str);
        }
    }

    /**
     * Builds the prefix and exception text, then one "[ File.java:line ]" line per stack frame,
     * all joined with CRLF; a frame without file information prints its file name as null.
     */
    public void error(String tag, Exception e) {
        StringBuilder stringBuilder = new StringBuilder();

        String functionName = getFunctionName();

        StackTraceElement elements[] = e.getStackTrace();

        if (functionName != null) {
            stringBuilder.append(functionName);
            stringBuilder.append(" - ");
            stringBuilder.append(e);
            stringBuilder.append("\r\n");
        } else {
            stringBuilder.append(e);
            stringBuilder.append("\r\n");
        }

        if (elements != null && elements.length > 0) {
            for (StackTraceElement element : elements) {
                if (element != null) {
                    stringBuilder.append("[ ");
                    stringBuilder.append(element.getFileName());
                    stringBuilder.append(":");
                    stringBuilder.append(element.getLineNumber());
                    stringBuilder.append(" ]");
                    stringBuilder.append("\r\n");
                }
            }
        }

        if (debug) {
            Log.e(getTrimmedTag(tag), stringBuilder.toString());
        }

        if (write2Sdcard) {
            instance.writeLog(stringBuilder.toString());
        }
    }

    private void warn(String tag, String str) {
        str = createMessage(str);
        if (debug) {
            Log.w(getTrimmedTag(tag), str);
        }

        if (write2Sdcard) {
            instance.writeLog(str);
        }
    }

    /**
     * Creates the file if it is missing, then opens it in append mode for this one line and closes
     * it again. Example line: "2024-01-05 10:15:30   message", with three spaces before a trailing
     * newline.
     */
    private void writeLog(String message) {
        final String logLine;
        File file = new File(getLogFilePath());
        try {
            if (!file.exists()) {
                boolean isCreated = file.createNewFile();
                // With file logging on, this log call re-enters writeLog to record the creation
                // notice.
                i(TAG, "File created: " + isCreated);
            }
        } catch (IOException e) {
            // Failures here and in the write below go straight to android.util.Log, not through
            // Logger, so reporting them does not loop back into writeLog.
            Log.e(TAG, e.getMessage());
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());
        try (FileWriter fw = new FileWriter(file, true)) {
            final String time = simpleDateFormat.format(new Date());
            logLine = time + "   " + message + "\n";

            fw.write(logLine);
            fw.flush();
        } catch (IOException e) {
            // no need to handle
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Below API 29 the file sits at the root of shared external storage. From API 29 on it goes in
     * the app's first external files directory, which needs ChatManager.applicationContext to be
     * set beforehand. The path is recomputed on each call.
     */
    private static String getLogFilePath() {
        String filePath;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(ChatManager.applicationContext, null);
            filePath = externalFilesDirs[0].getAbsolutePath();
        }
        return filePath + File.separator + FILE_NAME;
    }

}
