/*
 * Sends GameServerAdapter messages through a ServerAdapter: the id and params become a Message,
 * and the GameMessage type is not passed on.
 */
package pl.renrevio.pan.communication;

import pl.renrevio.af.adapters.ServerAdapter;
import pl.renrevio.af.communication.Message;

public class PanServerLogic extends GameServerAdapter
{
 
	private final ServerAdapter adapter;
	
	public PanServerLogic(ServerAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void sendMessage(GameMessage gm)
	{
		adapter.send(new Message(gm.getId(), gm.getParams()));
	}
	
	@Override
	public final void sendEmptyMessage(int id)
	{
		adapter.sendEmpty(id);
	}
}
