/*
 * Mutable holder of per-game settings, three time values and two flags, each with a plain getter
 * and setter and no checks, so unset fields read as 0 or false.
 */
package pl.renrevio.pan.utils;

public class GameOptions {
    /**
     * No unit is fixed here, and values are stored exactly as given, including zero or negative
     * ones.
     */
    private long gameTime;
    private long timeForMove;
    private long timeout;
    private boolean oneRound;
    private boolean returningPik;

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long time) {
        this.gameTime = time;
    }

    public long getTimeForMove() {
        return timeForMove;
    }

    public void setTimeForMove(long time) {
        this.timeForMove = time;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public boolean isOneRound() {
        return oneRound;
    }

    public void setOneRound(boolean oneRound) {
        this.oneRound = oneRound;
    }

    public boolean isReturningPik() {
        return returningPik;
    }

    public void setReturningPik(boolean returningPik) {
        this.returningPik = returningPik;
    }
}
