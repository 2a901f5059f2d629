package pl.renrevio.af.controller;

import pl.renrevio.af.GUI.AdditionalTableParams;
import pl.renrevio.af.communication.IMessageParser;

/**
 * What the framework needs to know of a game: its id, its table params, its screens and its
 * controller.
 */
public abstract class GameMediator {
    public abstract AdditionalTableParams createAdditionalTableParams();

    public abstract boolean isPlayersCountCorrect(int playersCount);

    public abstract int getMaxPlayersCount();

    public abstract String getGameId();

    public abstract String getGameVersion();

    public abstract IMessageParser getGameMessageParser();

    public abstract Class getGameActivity();

    public abstract Class getMainActivity();

    public abstract IGameController getGameController(AdditionalTableParams params);
}
