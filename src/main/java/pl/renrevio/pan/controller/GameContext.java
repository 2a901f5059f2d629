/*
 * Factory that hands the game logic UI-backed objects: cards, card arrays, packs and trick piles
 * are built as UICard, UICardPack and UITricks, so logic code working through IGameContext
 * receives objects the UI layer can draw, while workers are created as plain Worker objects around
 * the given GameLogic.
 */
package pl.renrevio.pan.controller;

import java.util.Vector;

import pl.renrevio.pan.GUI.UICard;
import pl.renrevio.pan.GUI.UICardPack;
import pl.renrevio.pan.GUI.UITricks;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.CardPack;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.logic.Tricks;
import pl.renrevio.pan.logic.Worker;
import pl.renrevio.pan.utils.IGameContext;

public class GameContext
  implements IGameContext
{
  public Card createCard(int figure, int color)
  {
    return new UICard(figure, color);
  }
  
  public Card createCard(int figure, int color, boolean revers)
  {
    return new UICard(figure, color, revers);
  }
  
  public Card createCard(Card card)
  {
    return new UICard(card);
  }
  
  public Card createCard(String string)
  {
    return new UICard(string);
  }
  
  /**
   * Returns an array of the given length whose elements are null until filled; its runtime type is
   * UICard[], so storing a Card of another subclass in it throws ArrayStoreException.
   */
  public Card[] createCards(int size)
  {
    return new UICard[size];
  }
  
  public CardPack createCardPack()
  {
    return new UICardPack();
  }
  
  public CardPack createCardPack(Vector cards)
  {
    return new UICardPack(cards);
  }
  
  public Tricks createTricks()
  {
    return new UITricks();
  }
  
  public Worker createWorker(GameLogic gl)
  {
    return new Worker(gl);
  }
}
