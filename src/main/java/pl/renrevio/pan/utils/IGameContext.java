/*
 * Factory contract for game objects: callers get Worker, Tricks, CardPack and Card instances
 * through it, so the implementing context chooses the concrete classes.
 */
package pl.renrevio.pan.utils;

import java.util.Vector;

import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.CardPack;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.logic.Tricks;
import pl.renrevio.pan.logic.Worker;

public interface IGameContext {
    public Worker createWorker(GameLogic logic);
    public Tricks createTricks();
    public CardPack createCardPack();
    /**
     * The Vector is raw, so element types are not checked at compile time.
     */
    public CardPack createCardPack(Vector cards);
    public Card createCard(String code);
    public Card createCard(int figure, int color);
    public Card[] createCards(int numberOfCards);
    public Card createCard(Card c);
    public Card createCard(int figure, int color, boolean revers);
}
