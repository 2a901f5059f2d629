/*
 * Bridges the framework's table controller to the game logic. The constructor turns the table's
 * option strings into GameOptions, and createLogic builds a PanLogic from the framework's players,
 * timers and adapters, publishing the players through ParamsProvider and registering this
 * controller with UIController. The logic is created when the framework asks for the message
 * processor, or on start or resume if none exists yet. Stop is forwarded to it on quit and on
 * forced close.
 */
package pl.renrevio.pan.controller;

import android.content.Context;
import android.content.Intent;

import pl.renrevio.af.GUI.AdditionalTableParams;
import pl.renrevio.af.controller.Controller;
import pl.renrevio.af.controller.IGameController;
import pl.renrevio.af.controller.IProcessor;
import pl.renrevio.af.log.Logger;
import pl.renrevio.pan.GUI.ParamsProvider;
import pl.renrevio.pan.GUI.UIController;
import pl.renrevio.pan.MainActivity;
import pl.renrevio.pan.communication.PanServerLogic;
import pl.renrevio.pan.utils.GPlayer;
import pl.renrevio.pan.utils.GameOptions;

public class GameController
  extends IGameController
{
  private final GameOptions gameOptions;
  
  public GameController(AdditionalTableParams params)
  {
    String[] opts = params.getParamsValues();
    gameOptions = new GameOptions();
    // Options are positional: index 0 is returning pik and index 1 is one round. A value counts as
    // on only for "true", "True" or "1", and with fewer than two values both flags keep what
    // GameOptions starts with.
    if ((opts != null) && (opts.length > 1))
    {
      if (opts[0] != null) {
        gameOptions.setReturningPik(opts[0].matches("[Tt]rue|1"));
      }
      if (opts[1] != null) {
        gameOptions.setOneRound(opts[1].matches("[Tt]rue|1"));
      }
    }
  }
  
  protected PanLogic gLogic;
  
  public IProcessor getServerMessageProcessor()
  {
    // A fresh PanLogic is built on each call and replaces any existing one, so a later start or
    // resume works on this instance.
    createLogic();
    return gLogic;
  }
  
  public void start()
  {
    startGame(false);
  }
  
  public void resume()
  {
    startGame(true);
  }
  
  private void startGame(boolean resume)
  {
    // Logic already built for message processing is reused; the options are applied again before
    // start(resume).
    if (gLogic == null) {
      createLogic();
    }
    gLogic.setGameOptions(gameOptions);
    gLogic.start(resume);
  }
  
  public void executeWorkerThread()
  {
    if (gLogic != null) {
      gLogic.executeWorkerThread();
    }
  }
  
  public void startAgain(Context packageContext)
  {
    Logger.info("MMM");
    if (!Controller.getInstance().getStarted())
    {
      Intent intent = new Intent(packageContext, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      packageContext.startActivity(intent);
      Logger.info("MMM");
    }
  }
  
  public void forcedClose()
  {
    if (gLogic != null) {
      gLogic.stop();
    }
    UIController.getInstance().closeActivity();
  }
  
  private void createLogic()
  {
    // Timing values are copied into the options before the logic is built, so they must already be
    // set when this runs.
    gameOptions.setGameTime(gameTime);
    gameOptions.setTimeForMove(timeForMove);
    gameOptions.setTimeout(timeout);
    GPlayer[] gplayers = new GPlayer[players.length];
    GPlayer thisGPlayer = null;
    for (int i = 0; i < players.length; i++)
    {
      gplayers[i] = new GPlayer(players[i]);
      // Identity comparison: thisGPlayer stays null unless thisPlayer is the very object held in
      // one of the entries.
      if (players[i] == thisPlayer) {
        thisGPlayer = gplayers[i];
      }
    }
    ParamsProvider.getInstance().setThisPlayer(thisGPlayer);
    ParamsProvider.getInstance().setPlayers(gplayers);
    
    UIController.getInstance().setController(this);
    gLogic = new PanLogic(ParamsProvider.getInstance().getThisPlayer(), 
      ParamsProvider.getInstance().getPlayers(), 
      UIController.getInstance(), 
      new PanServerLogic(serverAdapter), 
      new GameContext(), 
      frameworkAdapter, 
      new pl.renrevio.pan.utils.Logger());
  }
  
  public void quit(boolean interrupt)
  {
    if (gLogic != null) {
      gLogic.stop();
    }
  }
}
