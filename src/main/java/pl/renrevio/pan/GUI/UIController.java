/*
 * Bridges the game logic and the canvas activity: calls from the logic store their data in the
 * ParamsProvider singleton and then send a message id to the activity's Handler, which reads the
 * stored data when it handles that id. Ids sent before a Handler is registered are queued and
 * flushed in order on registration. In the other direction, UI events such as thrown cards or
 * draws are wrapped as internal GameMessages and handed to the GameLogic set by setLogic, and
 * quitting goes to the GameController. One shared instance is kept until release().
 */
package pl.renrevio.pan.GUI;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

import java.util.LinkedList;
import java.util.Queue;

import pl.renrevio.af.log.Logger;
import pl.renrevio.af.settings.AppSettings;
import pl.renrevio.pan.CanvasActivity;
import pl.renrevio.pan.R;
import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessagesTypes;
import pl.renrevio.pan.controller.GameController;
import pl.renrevio.pan.logic.CardSelector;
import pl.renrevio.pan.logic.GameLogic;
import pl.renrevio.pan.logic.GamePlayer;
import pl.renrevio.pan.logic.Tricks;
import pl.renrevio.pan.utils.GPlayer;

public class UIController implements IUIController
{
	
	/**
	 * Lazily created by getInstance; release() drops it, so the next getInstance builds a new
	 * instance with no Handler, logic or queued messages.
	 */
	private static UIController ref = null;
	
	private Context context;
	
	private GameController gController; //referencja do kontrolera gry

	private GameLogic gLogic; //refernecja do logiki gry

	private Handler canvasHandler;
	
	private Vibrator vibrator = null;
	
	/**
	 * Static, so the player survives release() and the next sound can still free the previous one.
	 */
	private static MediaPlayer mp;
	private int soundId;
	
	private class UIMessage
	{
		public int what;
		public UIMessage(int what)
		{
			this.what = what;
		}
	}
	
	private UIController()
	{
		
	}
	
	public static UIController getInstance()
	{
		if(ref == null)
			ref = new UIController();
		return ref;
	}
	
	public static void release()
	{
		ref = null;
	}
	
	public void setController(GameController gController)
	{
		this.gController = gController;
	}
	
	@Override
	public void setLogic(GameLogic gl)
	{
		this.gLogic = gl;
	}

	/**
	 * Holds message ids sent while canvasHandler is null; only touched while holding the lock on
	 * this.
	 */
	private Queue<UIMessage> uimessages = new LinkedList();
	
	public void registerHandler(Handler hand)
	{
		synchronized(this)
		{
			canvasHandler = hand;
			
			// Flushing under the same lock as sendToActivity keeps new ids from overtaking queued
			// ones, so the activity sees them in send order.
			while(!uimessages.isEmpty()) //robimy wysylke kolejki
			{
				UIMessage uim = uimessages.poll();
				canvasHandler.sendEmptyMessage(uim.what);
			}
		}
	}
	
	
	
	
	public void closeActivity()
	{
		sendToActivity(CanvasActivity.MSG_CLOSE_WINDOW);
	}
	
	private void sendToActivity(int id)
	{
		synchronized(this)
		{
			if(canvasHandler != null)
				canvasHandler.sendEmptyMessage(id);
			else
				uimessages.add(new UIMessage(id));
		}
	}
	
	@Override
	public void showPreloader()
	{
	}

	@Override
	public void hidePreloader()
	{
		sendToActivity(CanvasActivity.MSG_HIDE_PRELOADER);
	}

	@Override
	public void setPlayers(GamePlayer thisPlayer, GamePlayer[] gps)
	{
		// The casts require the logic to pass GPlayer instances; data is stored before the message
		// so the activity finds it when handling MSG_SET_PLAYERS.
		ParamsProvider.getInstance().setThisPlayer((GPlayer)thisPlayer);
		ParamsProvider.getInstance().setPlayers((GPlayer[])gps);
		sendToActivity(CanvasActivity.MSG_SET_PLAYERS);
	}

	@Override
	public void setTricks(Tricks tricks)
	{
		ParamsProvider.getInstance().setLewa((UITricks)tricks);
		sendToActivity(CanvasActivity.MSG_SET_TRICKS);
	}

	@Override
	public void lockTable()
	{
		sendToActivity(CanvasActivity.MSG_LOCK_TABLE);
	}

	@Override
	public void unlockTable()
	{
		sendToActivity(CanvasActivity.MSG_UNLOCK_TABLE);
	}

	
	@Override
	public void lockUI()
	{
		sendToActivity(CanvasActivity.MSG_LOCK_UI);
	}

	@Override
	public void unlockUI()
	{
		sendToActivity(CanvasActivity.MSG_UNLOCK_UI);
	}

	@Override
	public void setCurrentPlayer(int i)
	{
		Logger.debug("CURR " + i);
		ParamsProvider.getInstance().setCurrentPlayer(i);
		sendToActivity(CanvasActivity.MSG_UPDATE_CURR_PLAYER);
	}

	public void setContext(Context context)
	{
		Logger.info("MMM");
		this.context = context;
	}
	
	public Context getContext()
	{
		return context;
	}

	public void setVibrator(Vibrator vibrator)
	{
		this.vibrator = vibrator;
	}
	
	public Vibrator getVibrator()
	{
		return vibrator;
	}
	
	
	public void yourTurnSoundAndVibration()
	{
		Logger.info("MMM");
		// Both settings default to enabled when not stored.
		boolean vibration = AppSettings.getBool("vibrations_enabled", true);
		boolean sound = AppSettings.getBool("sound_enabled", true);
		if(sound)
		{
			soundId = R.raw.dingdong;
			 
			if(mp != null) //jezeli juz jest zaladowany jakis plik to go usuwamy
			{
				Logger.info("MMM");
				mp.release();
			}
			
			try
			{
				// Errors from creating or starting the sound are only logged, so the vibration
				// below still runs.
				mp = MediaPlayer.create(getContext(), soundId);
				mp.start();
			}
			catch(Exception e)
			{
				Logger.info("Wyjatek MMM: " + e.toString());
			}
		}
		
		// Vibration is skipped when no Vibrator was set through setVibrator; the 300 is in
		// milliseconds.
		if(vibration && vibrator != null)
			vibrator.vibrate(300);
		
	}
	
	
	@Override
	public void enableCardsThrowing()
	{
		Logger.debug("");
		
		// The alert plays at once, even when MSG_THROW_CARD is only queued because no handler is
		// registered yet.
		yourTurnSoundAndVibration();
		
		sendToActivity(CanvasActivity.MSG_THROW_CARD);
	}

	@Override
	public void setDrawButtonEnabled(boolean enabled)
	{
		Logger.debug("");
		
		ParamsProvider.getInstance().setBool(ParamsProvider.KEY_DRAW_ENABLED, enabled);
		sendToActivity(CanvasActivity.MSG_UPDATE_DRAW_BUTTON);
	}

	@Override
	public void setMenuOptions(int mode)
	{
		// Only stores the mode; no message is sent, so the activity sees it the next time it reads
		// the params.
		ParamsProvider.getInstance().set(ParamsProvider.KEY_MENU_MODE, mode);
	}
	
	@Override
	public void updateScores(int[] score, boolean oneRound)
	{
		
		ParamsProvider.getInstance().setScore(score);
		ParamsProvider.getInstance().setBool(ParamsProvider.KEY_ONE_ROUND, oneRound);
		sendToActivity(CanvasActivity.MSG_UPDATE_SCORES);
	}
	
	@Override
	public void displayGameEndDialog(boolean oneRound)
	{
		ParamsProvider.getInstance().setBool(ParamsProvider.KEY_ONE_ROUND, oneRound);
		sendToActivity(CanvasActivity.MSG_DISPLAY_RANK);
	}
	
	public void errorBackToMainMenu()
	{
		sendToActivity(CanvasActivity.MSG_ERROR);
	}
	
	@Override
	public void displayTimeExpiredInfo(int sit, boolean isThisPlayer)
	{
		// -1 marks this player; otherwise the seat number is stored, e.g. another player at seat 2
		// timing out stores 2.
		ParamsProvider.getInstance().setInt(ParamsProvider.KEY_EXPIRED, isThisPlayer ? -1 : sit);
		sendToActivity(CanvasActivity.MSG_EXPIRED);
	}
	
	@Override
	public void displayEscapedDialog(int[] sits)
	{
		ParamsProvider.getInstance().setEscapers(sits);
		sendToActivity(CanvasActivity.MSG_DISPLAY_ESCAPED);
	}
	
	@Override
	public void hideEscapeDialog()
	{
		sendToActivity(CanvasActivity.MSG_HIDE_ESCAPED);
	}
	
	@Override
	public void setCardSelector(CardSelector cs)
	{
		ParamsProvider.getInstance().set(ParamsProvider.KEY_SELECTOR, cs);
		sendToActivity(CanvasActivity.MSG_SET_SELECTOR);
	}
	
	public void onCardsThrown(UICard[] cards)
	{
		// The whole cards array goes in as one parameter; gLogic must already be set through
		// setLogic.
		GameMessage gm = new GameMessage(GameMessage.Internal, MessagesTypes.InternalMessage.CARD_THROWN);
		gm.append(cards);
		
		gLogic.process(gm);
	}
	
	public void onCardsDraw()
	{
		GameMessage gm = new GameMessage(GameMessage.Internal, MessagesTypes.InternalMessage.CARD_DRAW);
		gLogic.process(gm);
	}
	
	
	public void onQuit(boolean interrupted)
	{
		if(gController != null)
			gController.quit(interrupted);
	}
}
