package pl.renrevio.pan.logic;

/**
 * 
 * Klasa przechowuje informacje na temat gracza
 * 
 * 
 */
public abstract class GamePlayer
{
    /**
     * Karty gracza
     */
    protected CardPack cards;

    /**
     * Czas ktory pozostal gracza
     */
    protected long gameTime=0;

    /**
     * Czas ruchu gracza
     */
    protected long moveTime=0;

    /**
     * Czas powrotu gracza po ucieczce
     */
    protected long returnTime=0;
    

    /**
     * True oznacza ze gracz bierze udzial w rozgrywce
     */
    private boolean active=true;
    /**
     * This is separate from active. A player can be escaped and still active.
     */
    private boolean escaped=false;
    
        
    /**
     * Konstruktor
     */
    public GamePlayer()
    {
    }

    
    /**
     * Zwraca karty gracza
     *
     * @return karty
     */
    public CardPack getCards()
    {
        // This is null until setCards is called.
        return cards;
    }

    /**
     * Ustawia karty gracza
     *
     * @param cards karty gracza
     */
    public void setCards( CardPack cards )
    {
        this.cards = cards;
    }

    public long getGameTime()
    {
        return gameTime;
    }

    public void setGameTime( long gameTime)
    {
        // Negative values are stored as 0. Example: 300 with 500 elapsed becomes 0, which
        // GameLogic.update treats as expiry.
        this.gameTime = gameTime < 0 ? 0 : gameTime;
    }

    
    /**
     * Method returns player return time.
     *
     * @return return time
     */
    public long getReturnTime()
    {
        return returnTime;
    }

    public void setReturnTime( long returnTime )
    {
        // Negative values are stored as 0, like the other times.
        this.returnTime = returnTime < 0 ? 0 : returnTime;
    }
    

    public long getMoveTime()
    {
        return moveTime;
    }

    public void setMoveTime( long moveTime )
    {
        // Clamped at 0, so GameLogic.update can detect move expiry with an exact equality check.
        this.moveTime = moveTime < 0 ? 0 : moveTime;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive( boolean active)
    {
        // GameLogic sets this to false once the player has no cards left.
        this.active = active;
    }
    
    /**
     * Metoda ustawia stan ucieczki gracza
     */
    public void setEscaped( boolean escaped)
    {
      this.escaped = escaped;
    }
    
    /**
     * Metoda sprawdza czy gracz uciekl
     */
    public boolean escaped()
    {
      return escaped;
    }
    
    /**
     * Method returns players rank.
     *
     * @return rank
     */
    public abstract int getRank();
    
    /**
     * Method returns player login.
     *
     * @return Returns login of the given player.
     */
    public abstract String getLogin();

    /**
     * Method returns number of wins.
     *
     * @return wins
     */
    public abstract int getWins();
    
    /**
     * Method returns number of loses.
     *
     * @return loses
     */
    public abstract int getLoses();

    /**
     * Method returns sit.
     *
     * @return sit
     */
    public abstract int getSit();



    /**
     * Method returns number of escapes.
     *
     * @return escapes
     */
    public abstract int getEscapes();


    /**
     * Method returns number of ties.
     *
     * @return ties
     */
    public abstract int getTies();

     /**
    * Method sets player rank
    *
    * @param rnk rank
    */
    public abstract void setRank( int rnk );


    /**
    * Method set player loses
    *
    * @param loses loses
    */
    public abstract void setLoses( int loses );


     /**
    * Method set player wins
    *
    * @param wins wins
    */
    public abstract void setWins( int wins );


     /**
    * Method set player ties
    *
    * @param t ties
    */
    public abstract void setTies( int t );


     /**
    * Method set player escapes
    *
    * @param esc escapes
    */
    public abstract void setEscapes( int esc );

}
