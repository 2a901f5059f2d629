package pl.renrevio.pan.controller;

import pl.renrevio.af.communication.Message;
import pl.renrevio.af.controller.FrameworkAdapter;
import pl.renrevio.af.controller.IProcessor;
import pl.renrevio.pan.GUI.IUIController;
import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.GameServerAdapter;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.logic.GamePlayer;
import pl.renrevio.pan.logic.IFrameworkAdapter;
import pl.renrevio.pan.utils.IGameContext;
import pl.renrevio.pan.utils.ILogger;

public class PanLogic
  extends GameLogic
  implements IProcessor
{
  public PanLogic(GamePlayer thisPlayer, GamePlayer[] players, IUIController uicontroller, GameServerAdapter servAdapter, IGameContext gc, final FrameworkAdapter fa, ILogger logger)
  {
    // Adapts GameLogic to the framework's IProcessor. The constructor wraps the framework adapter
    // in the logic's own IFrameworkAdapter, which forwards only gameFinished. Incoming framework
    // messages are rewrapped as external GameMessages and handed to the inherited processing. The
    // anonymous adapter captures fa, which is why that parameter is final.
    super(thisPlayer, players, uicontroller, servAdapter, gc, new IFrameworkAdapter()
    {
      public void gameFinished()
      {
        fa.gameFinished();
      }
    }, logger);
  }
  
  public void process(Message mes)
  {
    // Every framework message is rewrapped as an external GameMessage, keeping the ID and
    // params.
    process(new GameMessage(GameMessage.External, mes.getID(), mes.getParams()));
  }
}
