/*
 * Card that also carries the chosen flag the card UI interface asks for; each constructor passes
 * straight to Card, the figure-and-colour one with revers set to false.
 */
package pl.renrevio.pan.GUI;

import pl.renrevio.caf.cards.IUICard;
import pl.renrevio.pan.logic.Card;

public class UICard extends Card implements IUICard
{

	/**
	 * Starts false on every construction, including the copy from a Card, so the flag is never
	 * carried over.
	 */
	private boolean choosen = false;
	
	public UICard(int figure, int color, boolean revers)
	{
		super(figure, color, revers);
	}
	
	public UICard(String cardHash)
	{
		super(cardHash);
	}
	
	public UICard(Card c)
	{
		super(c);
	}
	
	public UICard(int figure, int color)
	{
		this(figure, color, false);
	}
	
	@Override
	public boolean isChoosen()
	{
		return choosen;
	}

	@Override
	public void setChoosen(boolean choosen)
	{
		this.choosen = choosen;
	}
	
	/*czy 'karcica' jest zaznaczona*/
	@Override
	public boolean isSelected()
	{
		return false;
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		
	}

}
