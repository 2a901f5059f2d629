/*
 * Adapts a Player to IPlayer while keeping GamePlayer's game state. Login, sit, readiness and the
 * win, loss, tie, escape and rank counters are read and written straight through to the wrapped
 * Player, so any change shows on it at once.
 */
package pl.renrevio.pan.utils;

import pl.renrevio.af.controller.Player;
import pl.renrevio.caf.cards.IUICardPack;
import pl.renrevio.caf.utils.IPlayer;
import pl.renrevio.pan.logic.GamePlayer;

public class GPlayer extends GamePlayer implements IPlayer {
    private Player player;

    /**
     * The Player is stored by reference, and every delegating method below calls it.
     */
    public GPlayer(Player player) {
        this.player = player;
    }

    public String getLogin() {
        return player.getLogin();
    }

    public int getEscapes() {
        return player.getEscapes();
    }

    public void setEscapes(int numEscapes) {
        player.setEscapes(numEscapes);
    }

    public int getLoses() {
        return player.getLoses();
    }

    public void setLoses(int numberOfLoses) {
        player.setLoses(numberOfLoses);
    }

    public int getRank() {
        return player.getRank();
    }

    public void setRank(int rank) {
        player.setRank(rank);
    }

    public int getTies() {
        return player.getTies();
    }

    public void setTies(int numberOfTies) {
        player.setTies(numberOfTies);
    }

    public int getWins() {
        return player.getWins();
    }

    public void setWins(int numberOfWins) {
        player.setWins(numberOfWins);
    }

    public int getSit() {
        return player.getSit();
    }

    /**
     * Casts the inherited cards field: a null field yields null, and a pack that is not an
     * IUICardPack throws ClassCastException.
     */
    public IUICardPack getUICards() {
        return (IUICardPack) cards;
    }
    
    public boolean isReady() {
        return player.isReady();
    }
}
