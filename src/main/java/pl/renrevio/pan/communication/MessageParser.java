/*
 * Turns a message type name into its int id, e.g. "115" into 115; text that is not a number is
 * logged and yields -1.
 */
package pl.renrevio.pan.communication;

import pl.renrevio.af.communication.IMessageParser;
import pl.renrevio.af.log.Logger;

public class MessageParser implements IMessageParser
{

	@Override
	public int getType(String name)
	{
		int parseInt;
		try
		{
			parseInt = Integer.parseInt(name);
		}
		catch(NumberFormatException ex)
		{
			Logger.exception(ex);
			parseInt = -1;
		}
		return parseInt;
	}

}
