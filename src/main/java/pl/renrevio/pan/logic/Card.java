/*
 * Base card value with a fixed figure and color plus mutable face-down and enabled flags. Figures
 * run from 2 to 14 and colors from 15 to 18, so the two ranges never overlap. A card's hash is the
 * figure's decimal digits followed by the color's two digits, and the string constructor parses
 * that form back. Equality checks compare only figure and color, never the flags.
 */
package pl.renrevio.pan.logic;

public abstract class Card
{
  private final int figure;
  private final int color;
  private boolean revers;
  /**
   * No constructor sets this flag, so every new card, including copies, starts disabled.
   */
  private boolean enable = false;
  
  public static interface Color
  {
    public static final int KIER = 15;
    public static final int PIK = 16;
    public static final int KARO = 17;
    public static final int TREFL = 18;
  }
  
  public static interface Figure
  {
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;
    public static final int TEN = 10;
    public static final int JACK = 11;
    public static final int QUIN = 12;
    public static final int KING = 13;
    public static final int ACE = 14;
  }
  
  public Card(int figure, int color)
  {
    this(figure, color, false);
  }
  
  public Card(int figure, int color, boolean revers)
  {
    this.figure = figure;
    this.color = color;
    
    this.revers = revers;
  }
  
  public Card(String cardHash)
  {
    // The hash is figure followed by a two-digit color; a 4-character hash has a two-digit figure
    figure = Integer.parseInt(cardHash.substring(0, cardHash.length() == 4 ? 2 : 1));
    // For example, "1015" gives figure 10 and color 15, and "915" gives figure 9 and color 15.
    color = Integer.parseInt(cardHash.substring(cardHash.length() != 4 ? 1 : 2));
    
    revers = false;
  }
  
  /**
   * Copies figure, color and the face-down flag, but not the enabled flag.
   */
  public Card(Card c)
  {
    figure = c.getFigure();
    color = c.getColor();
    
    revers = c.isRevers();
  }
  
  public boolean isRevers()
  {
    return revers;
  }
  
  public void setRevers(boolean revers)
  {
    this.revers = revers;
  }
  
  public int getFigure()
  {
    return figure;
  }
  
  public int getColor()
  {
    return color;
  }
  
  public String getCardHash()
  {
    // Inverse of the string constructor: figure 12 with color 16 gives "1216".
    return "" + figure + color;
  }
  
  public boolean isEqual(int figure, int color)
  {
    return (this.figure == figure) && (this.color == color);
  }
  
  public boolean isEqual(Card card)
  {
    return (figure == card.getFigure()) && (color == card.getColor());
  }
  
  public boolean isEnable()
  {
    return enable;
  }
  
  public void setEnable(boolean enable)
  {
    this.enable = enable;
  }
}
