/*
 * Builds outgoing External messages for the server and hands them to the two abstract send methods
 * a subclass supplies.
 */
package pl.renrevio.pan.communication;

import pl.renrevio.pan.communication.MessagesTypes.OutputMessage;
import pl.renrevio.pan.logic.Card;

public abstract class GameServerAdapter {

	public abstract void sendMessage(GameMessage data);
	public abstract void sendEmptyMessage(int id);
	
	
	public void timeExpiried()
	{
		sendEmptyMessage(OutputMessage.TIME_EXPIRIED);
	}
	
	public void setGameSettings(boolean returningPik, boolean oneRound)
	{
		GameMessage gm = new GameMessage(GameMessage.External, OutputMessage.GAME_SETTINGS);
		
		// Booleans go out as "1"/"0", the text form getBoolParam reads back as true/false.
		gm.append(returningPik ? "1" : "0");
		gm.append(oneRound ? "1" : "0");
		
		sendMessage(gm);
	}
	
	public void throwCards(Card[] cards, long time)
	{
		GameMessage gm = new GameMessage(GameMessage.External, OutputMessage.CARD_THROWN);

		for(int i = 0; i < cards.length; i++) //wszystkie karty
		{
			gm.append(cards[i].getCardHash());
		}
		
		// The time is appended after all card hashes, so for two cards the params are hash, hash,
		// time.
		gm.append(new Long(time));
		
		sendMessage(gm);
		
	}
	
	public void drawCards(long time)
	{
		GameMessage gm = new GameMessage(GameMessage.External, OutputMessage.DRAW_CARDS);

		gm.append(new Long(time));
		
		sendMessage(gm);
	}

}
