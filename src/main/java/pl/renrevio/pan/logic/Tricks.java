package pl.renrevio.pan.logic;

import java.util.Stack;
import java.util.Vector;

/**
 * 
 * Klasa przechowuje informacje o kartach znajdujacych sie na stole
 * 
 * 
 */
public abstract class Tricks
{
	/**
	 * The list is created on the first add. Until then size, containsPlayerCard, getPlayerCard and
	 * clear treat the table as empty. Index 0 is the bottom card and size()-1 the top.
	 */
	private Vector tricks;
	
   /**
    * Method returns number of cards on the table.
    *
    * @return number of cards
    */
    public int size()
    {
    	return tricks != null ? tricks.size() : 0;
    }

   /**
    * Method checks if table is empty.
    *
    * @return true if list of cards is empty
    */
    
    public boolean isEmpty()
    {
    	 return size() == 0;
    }


   /**
    * Method inserts new card.
    *
    * @param card card that is inserted.
    * @param sit number of chair that is owner of specify card
    */
    public void add( Card card, int sit )
    {
    	if( tricks == null ) 
    	{
    		tricks = new Stack();
    	}
    	
        tricks.addElement( new Trick( card, sit ) );
    }


   /**
    * Method returns card in specified position.
    *
    * @param position position
    * @return card in specified position
    */
    public Card get( int position )
    {
        // position must be in 0..size()-1, and at least one card must have been added.
        return ( ( Trick ) tricks.elementAt( position ) ).card;
    }

   /**
    * Method remove card in specified position and returns it.
    *
    * @param position position
    * @return card in specified position
    */
    public Card remove( int position )
    {
        Card card = get( position );
        
        tricks.removeElementAt( position );
        
        return card;
    }

        /**
    * Method returns owner of card in specified position.
    *
    * @param position position
    * @return chair number
    */
    public int getOwner( int position )
    {
        return ( ( Trick ) tricks.elementAt( position ) ).owner;
    }
    
    /**
    * Method checks if player with specify SIT has put card on tricks
    *
    * @param sit number of player
    * @return true if player card exists
    */
    public boolean containsPlayerCard( int sit )
    {
        if( tricks != null )
        {
            // The search goes from the bottom, so the first card of that seat is the one found.
            for( int i = 0; i< tricks.size(); i++ )
            {
                Trick trick = ( Trick ) tricks.elementAt( i );
                
                if( trick.owner == sit )
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    
    /**
    * Metoda zwraca karte gracza o podanym numerze krzesla lub null w przypadku
    * braku takiej karty. W takim przypadku nalezy sprawdzic metode <code>containsPlayerCard</code>
    *
    * @param sit number of player
    * @return card of player with given number of chair in the game.
    * @see #containsPlayerCard
    */
    public Card getPlayerCard( int sit )
    {
        if( tricks != null )
        {
            for( int i = 0; i< tricks.size(); i++ )
            {
                Trick trick = ( Trick ) tricks.elementAt( i );
                
                // For a seat with several cards, the earliest card placed is returned.
                if( trick.owner == sit )
                {
                    return trick.card;
                }
            }
        }
        
        return null;
    }

    
   /**
    * Method returns highest card played in specified color
    *
    * @param col color
    * @param comp card comparator
    * @return highest card or null if color wasn't played
    */
    public Card getHighestInColor( int col, CardPack.ICardComparator comp )
    {
        int i;
        Card high, crd;

        for( i = 0, high = null; i < size(); i++ )
        {
            crd = get( i );

            if( crd.getColor() == col )
            {
                // The first card of the color is kept until comp reports another card as greater.
                // The result is null when no card of col is on the table.
                if( high == null || comp.compare( crd, high ) > 0 )
                {
                    high = crd;
                }
            }
        }

        return high;
    }

   /**
    * Method removes all cards on the table.
    */
    public void clear()
    {
    	if ( tricks != null )
    	{
    		// The list object is kept and only emptied.
    		tricks.removeAllElements();
    	}
    }
    
    
   /**
    * Class describes connection between card and owner
    *
    */
    private class Trick
    {
        /**
         * Pairs a card with the seat that placed it.
         */
        public Card card;
        public int owner;
    
        public Trick( Card card, int owner )
        {
            this.card = card;
            this.owner = owner;
        }
    }
}
