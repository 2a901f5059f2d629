/*
 * Implements both ILogger and ICFLogger by passing every call, with unchanged arguments, to the
 * matching static method of the af Logger class. It keeps no state, so all instances behave alike.
 */
package pl.renrevio.pan.utils;

import pl.renrevio.caf.utils.ICFLogger;

public class Logger implements ILogger, ICFLogger {
    /**
     * Inside this class the simple name Logger means the class itself, so each call spells out the
     * full package to reach the af logger.
     */
    public void info(String info) {
        pl.renrevio.af.log.Logger.info(info);
    }

    public void error(String error) {
        pl.renrevio.af.log.Logger.error(error);
    }

    public void debug(String debug) {
        pl.renrevio.af.log.Logger.debug(debug);
    }

    public void exception(Throwable t) {
        pl.renrevio.af.log.Logger.exception(t);
    }

    public void info(String info, int deep) {
        pl.renrevio.af.log.Logger.info(info, deep);
    }

    public void error(String error, int deep) {
        pl.renrevio.af.log.Logger.error(error, deep);
    }

    public void debug(String debug, int deep) {
        pl.renrevio.af.log.Logger.debug(debug, deep);
    }

    public void exception(Throwable t, int deep) {
        pl.renrevio.af.log.Logger.exception(t, deep);
    }

    public void info(String tag, String info, int deep) {
        pl.renrevio.af.log.Logger.info(tag, info, deep);
    }

    public void error(String tag, String error, int deep) {
        pl.renrevio.af.log.Logger.error(tag, error, deep);
    }

    public void debug(String tag, String debug, int deep) {
        pl.renrevio.af.log.Logger.debug(tag, debug, deep);
    }

    public void exception(String tag, Throwable t, int deep) {
        pl.renrevio.af.log.Logger.exception(tag, t, deep);
    }
}
