package pl.renrevio.caf.utils;

/**
 * The log that the caf package writes to.
 */
public interface ICFLogger {
    void info(String info);

    void error(String error);

    void debug(String debug);

    void exception(Throwable t);
}
