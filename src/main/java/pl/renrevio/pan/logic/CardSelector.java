/*
 * Tracks which cards the player has picked from the hand for one move and decides what the UI may
 * allow next. selectCard moves a card from the hand into the selection. updateCards then
 * recomputes which remaining cards are enabled, along with the canThrow and canSelectMore flags.
 * It bases this on the selection size, how many cards of the figure are left in hand, and how many
 * cards lie in tricks. The hand and tricks objects are shared, so each access synchronizes on that
 * object. reset clears the selection and disables the whole hand.
 */
package pl.renrevio.pan.logic;

import java.util.Vector;

import pl.renrevio.pan.utils.GLogger;

public class CardSelector
{
  private final Vector selected = new Vector();
  private boolean canThrow = false;
  private boolean canSelectMore = false;
  private final CardPack cards;
  private final Tricks tricks;
  
  public CardSelector(CardPack cards, Tricks tricks)
  {
    this.cards = cards;
    this.tricks = tricks;
  }
  
  public void selectCard(Card card)
  {
    // The card is removed from the hand by figure and color, so the hand's instance need not be
    // the one passed in.
    selected.addElement(card);
    synchronized (cards)
    {
      cards.removeCard(card.getFigure(), card.getColor());
    }
    updateCards();
  }
  
  public void updateCards()
  {
    canThrow = false;
    canSelectMore = false;
    
    int trickCount = 0;
    synchronized (tricks)
    {
      trickCount = tricks.size();
    }
    int figure;
    int figCount;
    int selectedCount;
    // With nothing selected, enableCards decides which first picks are legal.
    if (selected.isEmpty())
    {
      enableCards();
    }
    else
    {
      // With one card in tricks, three nines may be gathered and thrown.
      if (trickCount > 0)
      {
        figure = ((Card)selected.elementAt(selected.size() - 1)).getFigure();
        synchronized (cards)
        {
          figCount = cards.getFigureCount(figure);
        }
        selectedCount = selected.size();
        // Throwing is allowed with one card or four of a figure, or with three nines while tricks
        // hold exactly one card.
        if ((selectedCount == 4) || (selectedCount == 1) || ((trickCount == 1) && (selectedCount == 3) && (figure == Card.Figure.NINE))) {
          canThrow = true;
        }
        // More picks are allowed only while the hand holds the rest of the set. For example, with
        // two kings selected and two kings left in hand, 2 + 2 = 4, so only kings stay enabled. If
        // neither condition holds, the hand's enabled flags are left as they were.
        if (((selectedCount < 4) && (selectedCount + figCount == 4)) || ((trickCount == 1) && (figure == Card.Figure.NINE) && (selectedCount < 3) && (figCount + selectedCount == 3)))
        {
          canSelectMore = true;
          enableFigure(figure);
        }
      }
      else
      {
        // Empty tricks: the figure counted is always nine, whatever was selected, so only nines
        // can join the first pick.
        selectedCount = selected.size();
        synchronized (cards)
        {
          figCount = cards.getFigureCount(Card.Figure.NINE);
        }
        if ((selectedCount == 1) || (selectedCount == 4)) {
          canThrow = true;
        }
        if ((selectedCount < 4) && (selectedCount + figCount == 4))
        {
          canSelectMore = true;
          
          enableFigure(Card.Figure.NINE);
        }
      }
    }
  }
  
  public boolean isCanSelectMore()
  {
    return canSelectMore;
  }
  
  public boolean isCanThrow()
  {
    return canThrow;
  }
  
  public int getSelectedCount()
  {
    return selected.size();
  }
  
  public Vector getSelected()
  {
    return selected;
  }
  
  public void reset()
  {
    GLogger.info("CardSelector.reset()");
    selected.removeAllElements();
    
    canThrow = false;
    canSelectMore = false;
    synchronized (cards)
    {
      cards.disableAllCards();
    }
  }
  
  /**
   * Disables the whole hand, then enables every card of the given figure and returns how many were
   * enabled.
   */
  private int enableFigure(int figure)
  {
    synchronized (cards)
    {
      GLogger.info("CardSelector.enableFigure()");
      
      cards.disableAllCards();
      int enabledCount = 0;
      for (int i = 0; i < cards.size(); i++) {
        if (cards.get(i).getFigure() == figure)
        {
          cards.get(i).setEnable(true);
          enabledCount++;
        }
      }
      return enabledCount;
    }
  }
  
  private void enableCards()
  {
    synchronized (cards)
    {
      GLogger.info("CardSelector.enableCards()");
      
      cards.disableAllCards();
      // Holding the nine of hearts forces it to be played first
      if (cards.contains(Card.Figure.NINE, Card.Color.KIER))
      {
        // With all four nines in hand, canSelectMore is set so that the other nines can follow the
        // nine of hearts.
        int count = cards.getFigureCount(Card.Figure.NINE);
        for (int i = 0; i < cards.size(); i++)
        {
          Card card = cards.get(i);
          if ((card.getFigure() == Card.Figure.NINE) && (card.getColor() == Card.Color.KIER) && (count == 4))
          {
            card.setEnable(true);
            canSelectMore = true;
          }
          if ((card.getFigure() == Card.Figure.NINE) && (card.getColor() == Card.Color.KIER)) {
            card.setEnable(true);
          }
        }
      }
      else
      {
        // 15 is above the ace's 14, so if tricks are empty here, no card is enabled. Otherwise
        // cards at least as high as the last trick card are enabled; a last card of 10 enables 10
        // through ace.
        int minFigure = 15;
        synchronized (tricks)
        {
          if (!tricks.isEmpty()) {
            minFigure = tricks.get(tricks.size() - 1).getFigure();
          }
        }
        for (int i = 0; i < cards.size(); i++)
        {
          Card card = cards.get(i);
          card.setEnable(card.getFigure() >= minFigure);
          if (card.isEnable()) {
            canSelectMore = true;
          }
        }
      }
    }
  }
}
