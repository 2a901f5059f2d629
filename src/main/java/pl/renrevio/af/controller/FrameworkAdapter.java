package pl.renrevio.af.controller;

/**
 * Lets the game tell the framework that the running game has finished.
 */
public class FrameworkAdapter {
    private boolean finished = false;

    public void gameFinished() {
        finished = true;
    }

    public boolean isGameFinished() {
        return finished;
    }
}
