/*
 * Stopwatch on System.currentTimeMillis with two spans: a long one started by Start or Reset, and
 * a short one that ShortReset restarts alone. Stop freezes both spans for later reads.
 */
package pl.renrevio.pan.utils;

public class Timer {
    private long startPoint;
    private long shortStartpoint;
    private long elapsedMiliseconds;
    private long shortElapsed;
    private boolean isRunning;

    public void Start() {
        isRunning = true;
        elapsedMiliseconds = 0;
        shortElapsed = 0;
        startPoint = System.currentTimeMillis();
        shortStartpoint = startPoint;
    }

    public void Stop() {
        isRunning = false;
        elapsedMiliseconds = System.currentTimeMillis() - startPoint;
        shortElapsed = System.currentTimeMillis() - shortStartpoint;
    }

    /**
     * Unlike Start, this leaves shortElapsed as it was, but that value is read only after Stop,
     * which recomputes it.
     */
    public void Reset() {
        isRunning = true;
        elapsedMiliseconds = 0;
        startPoint = System.currentTimeMillis();
        shortStartpoint = startPoint;
    }

    public void ShortReset() {
        shortElapsed = 0;
        shortStartpoint = System.currentTimeMillis();
    }

    public long ElapsedTime() {
        // While running, the time is computed live; after Stop, the frozen value is returned. For
        // example, Start at 1000 and Stop at 1500 give 500.
        return isRunning ? System.currentTimeMillis() - startPoint : elapsedMiliseconds;
    }

    public long ShortElapsedTime() {
        return isRunning ? System.currentTimeMillis() - shortStartpoint : shortElapsed;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
