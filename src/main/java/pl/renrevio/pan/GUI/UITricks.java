/*
 * Tricks exposed through the card UI interface; getAt casts each stored card to IUICard, so cards
 * added here must implement it, such as UICard, while owners pass through unchanged.
 */
package pl.renrevio.pan.GUI;

import pl.renrevio.caf.cards.IUICard;
import pl.renrevio.caf.cards.IUITricks;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.Tricks;

public class UITricks extends Tricks implements IUITricks
{
	public UITricks()
	{
		
	}

	@Override
	public IUICard getAt(int index)
	{
		return (IUICard)get(index);
	}

	@Override
	public int getOwnerAt(int index)
	{
		return getOwner(index);
	}

	@Override
	public void add(Card card, int owner)
	{
		super.add(card, owner);
	}

	@Override
	public void clear()
	{
		super.clear();
	}

}
