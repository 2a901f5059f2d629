package pl.renrevio.caf.utils;

/**
 * Logging of the caf package: level 0 logs errors, 1 also info, 2 also debug. Nothing is logged
 * before init().
 */
public class CFLogger {
    private static ICFLogger logger = null;
    private static int level = 0;

    public static void init(ICFLogger cfLogger, int logLevel) {
        logger = cfLogger;
        level = logLevel;
    }

    public static void error(String msg) {
        if (logger != null)
            logger.error(msg);
    }

    public static void exception(Throwable t) {
        if (logger != null)
            logger.exception(t);
    }

    public static void info(String msg) {
        if (logger != null && level >= 1)
            logger.info(msg);
    }

    public static void debug(String msg) {
        if (logger != null && level >= 2)
            logger.debug(msg);
    }
}
