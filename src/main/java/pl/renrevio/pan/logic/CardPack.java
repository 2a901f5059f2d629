/*
 * Ordered card collection over a Vector, used to hold hands and piles. Cards are looked up by
 * figure and color or by index, removed, counted by figure or color, sorted with a caller-supplied
 * comparator, and switched on or off in bulk for the enabled and face-down flags. Lookups by
 * figure and color match by value, while pullOut relies on the Vector's equals check, which for
 * Card as shown is identity. Index access is checked and throws IndexOutOfBoundsException outside
 * 0 to size-1.
 */
package pl.renrevio.pan.logic;

import java.util.Enumeration;
import java.util.Vector;

import pl.renrevio.pan.utils.GLogger;

public abstract class CardPack
{
  /**
   * Elements are Card objects, and the raw Vector is cast on each read.
   */
  private final Vector cards = new Vector();
  /**
   * Pack-level flag, separate from each card's own flag; enableAllCards and disableAllCards leave
   * it unchanged.
   */
  private boolean enable = false;
  
  public CardPack() {}
  
  /**
   * Copies the element references, so later additions or removals in either vector do not affect
   * the other, while the cards themselves are shared.
   */
  public CardPack(Vector cards)
  {
    for (int i = 0; i < cards.size(); i++) {
      this.cards.addElement(cards.elementAt(i));
    }
  }
  
  public void add(Card card)
  {
    cards.addElement(card);
  }
  
  public void addAll(Card[] cards)
  {
    for (int i = 0; i < cards.length; i++) {
      this.cards.addElement(cards[i]);
    }
  }
  
  /**
   * Returns the first card with that figure and color, or null if none matches.
   */
  public Card get(int figure, int color)
  {
    for (int i = 0; i < cards.size(); i++)
    {
      Card c = (Card)cards.elementAt(i);
      if (c.isEqual(figure, color)) {
        return c;
      }
    }
    return null;
  }
  
  public Card get(int index)
  {
    if ((index < 0) || (index >= cards.size())) {
      throw new IndexOutOfBoundsException("Indeks karty wykracza poza zakres: " + index + ", rozmiar: " + cards.size());
    }
    return (Card)cards.elementAt(index);
  }
  
  public Card[] getAll()
  {
    Card[] cardsArr = new Card[cards.size()];
    cards.copyInto(cardsArr);
    return cardsArr;
  }
  
  public Enumeration getEnum()
  {
    return cards.elements();
  }
  
  public int indexOf(int figure, int color)
  {
    for (int i = 0; i < cards.size(); i++)
    {
      Card c = (Card)cards.elementAt(i);
      if (c.isEqual(figure, color)) {
        return i;
      }
    }
    return -1;
  }
  
  public Card pullOut(Card card)
  {
    // A found card is removed and the same reference returned; otherwise a message is printed and
    // null is returned.
    int ind = cards.indexOf(card);
    if (ind >= 0)
    {
      cards.removeElement(card);
    }
    else
    {
      System.out.println("!!! W paczce nie ma karty o nazwie: " + card.getCardHash() + " !!!");
      card = null;
    }
    return card;
  }
  
  public Card pullOutAt(int index)
  {
    if ((index < 0) || (index >= cards.size())) {
      throw new IndexOutOfBoundsException("Indeks karty wykracza poza zakres: " + index + ", rozmiar: " + cards.size());
    }
    Card c = (Card)cards.elementAt(index);
    cards.removeElementAt(index);
    return c;
  }
  
  public void removeCard(Card c)
  {
    pullOut(c);
  }
  
  public Card removeCard(int figure, int color)
  {
    int index = indexOf(figure, color);
    // Removes only the first card with that figure and color, and returns null when there is none.
    return index >= 0 ? pullOutAt(index) : null;
  }
  
  /**
   * Bubble sort into descending order: neighbours swap whenever compare(c1, c2) is negative, and
   * passes repeat until one makes no swap. With a figure comparator, [5, 9, 7] becomes [9, 5, 7]
   * and then [9, 7, 5] in the first pass, and a second pass confirms it. Equal cards never swap,
   * so they keep their relative order.
   */
  public void sort(ICardComparator comp)
  {
    int size = cards.size();
    boolean flip;
    do
    {
      flip = false;
      for (int i = 1; i < size; i++)
      {
        Card c1 = (Card)cards.elementAt(i - 1);
        Card c2 = (Card)cards.elementAt(i);
        if (comp.compare(c1, c2) < 0)
        {
          cards.setElementAt(c2, i - 1);
          cards.setElementAt(c1, i);
          flip = true;
        }
      }
    } while (flip);
  }
  
  public boolean contains(int figure, int color)
  {
    for (int i = 0; i < cards.size(); i++)
    {
      Card c = (Card)cards.elementAt(i);
      if (c.isEqual(figure, color)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean contains(Card card)
  {
    for (int i = 0; i < cards.size(); i++)
    {
      Card c = (Card)cards.elementAt(i);
      if (c.isEqual(card)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean containsFigure(int figure)
  {
    for (int i = 0; i < cards.size(); i++)
    {
      Card c = (Card)cards.elementAt(i);
      if (c.getFigure() == figure) {
        return true;
      }
    }
    return false;
  }
  
  public boolean containsColor(int color)
  {
    for (int i = 0; i < cards.size(); i++)
    {
      Card c = (Card)cards.elementAt(i);
      if (c.getColor() == color) {
        return true;
      }
    }
    return false;
  }
  
  public void clear()
  {
    cards.removeAllElements();
  }
  
  public boolean isEmpty()
  {
    return cards.isEmpty();
  }
  
  public void enableAllCards()
  {
    GLogger.info("CardPack.enableAllCards()");
    for (int i = 0; i < cards.size(); i++) {
      ((Card)cards.elementAt(i)).setEnable(true);
    }
  }
  
  public void disableAllCards()
  {
    GLogger.info("CardPack.disableAllCards()");
    for (int i = 0; i < cards.size(); i++) {
      ((Card)cards.elementAt(i)).setEnable(false);
    }
  }
  
  public int getEnabledCount()
  {
    int count = 0;
    for (int i = 0; i < cards.size(); i++) {
      count += (((Card)cards.elementAt(i)).isEnable() ? 1 : 0);
    }
    return count;
  }
  
  /**
   * Returns the card of color col that compares greatest, keeping the earlier one on ties, or null
   * when no card has that color.
   */
  public Card getHighestInColor(int col, ICardComparator comp)
  {
    Card card = null;
    if (size() > 0) {
      for (int i = 0; i < size(); i++)
      {
        Card c1 = get(i);
        if (c1.getColor() == col) {
          if ((card == null) || (comp.compare(c1, card) > 0)) {
            card = c1;
          }
        }
      }
    }
    return card;
  }
  
  public int getFigureCount(int figure)
  {
    int count = 0;
    for (int i = 0; i < size(); i++)
    {
      Card c = get(i);
      if (c.getFigure() == figure) {
        count++;
      }
    }
    return count;
  }
  
  /**
   * Returns a new Vector holding the same card objects of that color, in pack order.
   */
  public Vector getColor(int color)
  {
    Vector list = new Vector();
    for (int i = 0; i < size(); i++)
    {
      Card c = get(i);
      if (c.getColor() == color) {
        list.addElement(c);
      }
    }
    return list;
  }
  
  public void setRevers(boolean revers)
  {
    for (int i = 0; i < cards.size(); i++) {
      ((Card)cards.elementAt(i)).setRevers(revers);
    }
  }
  
  public boolean isEnable()
  {
    return enable;
  }
  
  public void setEnable(boolean enable)
  {
    this.enable = enable;
  }
  
  public int size()
  {
    return cards.size();
  }
  
  public String toString()
  {
    // For example, a pack holding the nine of color 15 and the figure 12 of color 16 prints "[915
    // 1216]".
    String text = "[";
    for (int i = 0; i < cards.size(); i++)
    {
      if (i > 0) {
        text = text + " ";
      }
      text = text + ((Card)cards.elementAt(i)).getCardHash();
    }
    return text + "]";
  }
  
  public static interface ICardComparator
  {
    public int compare(Card c1, Card c2);
  }
}
