/*
 * Filters messages against one static minimum level and prefixes each with the class and method
 * found on the current thread's stack. It then passes them to android.util.Log at the matching
 * priority. The overloads differ only in the tag, in deep, which picks a frame further up the
 * stack, and in whether a Throwable's stack trace becomes the text.
 */
package pl.renrevio.af.log;

import android.util.Log;

/**
 * Static framework logger writing to android.util.Log. Each message names its source: the class
 * and method of the caller, or of a frame further up when deep is given.
 */
public class Logger {
    public enum LEVEL {
        DEBUG, INFO, ERROR
    }

    private static final String TAG = "renrevio";
    // Frames between getStackTrace() and the caller of a public method: getStackTrace, source, log,
    // the public method.
    private static final int CALLER_FRAME = 4;
    /**
     * Messages below this level are dropped; it starts at INFO, so debug and trace output appears
     * only after setLevel lowers it.
     */
    private static LEVEL level = LEVEL.INFO;

    public static void setLevel(LEVEL newLevel) {
        level = newLevel;
    }

    public static void trace() {
        // Logs only the source, naming the calling method.
        log(LEVEL.DEBUG, TAG, "", 0);
    }

    public static void debug(String msg) {
        log(LEVEL.DEBUG, TAG, msg, 0);
    }

    public static void info(String msg) {
        log(LEVEL.INFO, TAG, msg, 0);
    }

    public static void error(String msg) {
        log(LEVEL.ERROR, TAG, msg, 0);
    }

    public static void exception(Throwable t) {
        log(LEVEL.ERROR, TAG, Log.getStackTraceString(t), 0);
    }

    public static void debug(String msg, int deep) {
        log(LEVEL.DEBUG, TAG, msg, deep);
    }

    public static void info(String msg, int deep) {
        log(LEVEL.INFO, TAG, msg, deep);
    }

    public static void error(String msg, int deep) {
        log(LEVEL.ERROR, TAG, msg, deep);
    }

    public static void exception(Throwable t, int deep) {
        log(LEVEL.ERROR, TAG, Log.getStackTraceString(t), deep);
    }

    public static void debug(String tag, String msg, int deep) {
        log(LEVEL.DEBUG, tag, msg, deep);
    }

    public static void info(String tag, String msg, int deep) {
        log(LEVEL.INFO, tag, msg, deep);
    }

    public static void error(String tag, String msg, int deep) {
        log(LEVEL.ERROR, tag, msg, deep);
    }

    public static void exception(String tag, Throwable t, int deep) {
        log(LEVEL.ERROR, tag, Log.getStackTraceString(t), deep);
    }

    private static void log(LEVEL msgLevel, String tag, String msg, int deep) {
        // Compares positions in the enum: with level ERROR only errors pass, since DEBUG and INFO
        // come earlier.
        if (msgLevel.ordinal() < level.ordinal())
            return;
        String text = source(deep) + " " + msg;
        if (msgLevel == LEVEL.ERROR)
            Log.e(tag, text);
        else if (msgLevel == LEVEL.INFO)
            Log.i(tag, text);
        else
            Log.d(tag, text);
    }

    private static String source(int deep) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Clamped to the last frame, so a deep larger than the stack names the outermost frame
        // rather than throwing.
        int index = Math.min(CALLER_FRAME + deep, stack.length - 1);
        StackTraceElement e = stack[index];
        return e.getClassName() + "." + e.getMethodName() + "()";
    }
}
