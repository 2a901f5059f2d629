/*
 * Card pack seen through the card UI interface: cards go in as Card and come out cast to UICard,
 * so every card held must be a UICard or remove and getAt throw ClassCastException.
 */
package pl.renrevio.pan.GUI;

import java.util.Vector;

import pl.renrevio.caf.cards.IUICard;
import pl.renrevio.caf.cards.IUICardPack;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.CardPack;

public class UICardPack extends CardPack implements IUICardPack
{
	public UICardPack()
	{
		super();
	}
	
	public UICardPack(Vector cards)
	{
		super(cards);
	}
	
	@Override
	public void add(IUICard card)
	{
		add((Card)card);
	}

	@Override
	public IUICard remove(int index)
	{
		return ((UICard)pullOutAt(index));
	}
	
	@Override
	public IUICard getAt(int index)
	{
		return (UICard)get(index);
	}

}
