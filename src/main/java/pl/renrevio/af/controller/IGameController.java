package pl.renrevio.af.controller;

import pl.renrevio.af.adapters.ServerAdapter;

/**
 * A running game as the framework drives it. The Controller fills the fields before it asks for
 * the message processor.
 */
public abstract class IGameController {
    protected Player[] players;
    protected Player thisPlayer;
    protected ServerAdapter serverAdapter;
    protected FrameworkAdapter frameworkAdapter;
    protected long gameTime;
    protected long timeForMove;
    protected long timeout;

    public abstract IProcessor getServerMessageProcessor();

    public abstract void start();

    public abstract void resume();

    public abstract void executeWorkerThread();

    public abstract void forcedClose();
}
