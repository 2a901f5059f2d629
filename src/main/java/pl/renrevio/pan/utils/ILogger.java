/*
 * Logging contract with four levels (info, error, debug and exception), each in three overloads:
 * message only, with an int deep, and with both a tag and deep.
 */
package pl.renrevio.pan.utils;

public interface ILogger {
    public void info(String info);
    public void error(String error);
    public void debug(String debug);
    public void exception(Throwable t);
    public void info(String info, int deep);
    public void error(String error, int deep);
    public void debug(String debug, int deep);
    public void exception(Throwable t, int deep);
    public void info(String tag, String info, int deep);
    public void error(String tag, String error, int deep);
    public void debug(String tag, String debug, int deep);
    public void exception(String tag, Throwable t, int deep);
}
