/*
 * Static front for logging: init stores one ILogger, and each call forwards its message with the
 * fixed tag and DEEPNES, so init must run first.
 */
package pl.renrevio.pan.utils;

public class GLogger {
    private static final String TAG = "Pan";
    private static final int DEEPNES = 1;
    private static ILogger logger;

    public static void init(ILogger log) {
        logger = log;
    }

    public static void info(String info) {
        logger.info(TAG, info, DEEPNES);
    }

    public static void error(String error) {
        logger.error(TAG, error, DEEPNES);
    }

    public static void debug(String debug) {
        logger.debug(TAG, debug, DEEPNES);
    }
}
