/*
 * Runs the card-game table screen. onCreate sets up resources, a UITable view with a banner ad,
 * three menu buttons (throw, throw all, draw) and an interstitial ad. Game logic reaches the
 * screen through messages posted to mainHandler, which is registered with UIController in onStart;
 * each message reads its data from ParamsProvider and updates the table, buttons or dialogs. User
 * input goes the other way: button presses and cards dropped on the table pass through
 * CardSelector and throwCards, which hands the chosen cards to UIController. The cardSelector
 * field must be set by MSG_SET_SELECTOR before any throw message or card drop reaches it.
 */
package pl.renrevio.pan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Vector;

import pl.renrevio.af.controller.Controller;
import pl.renrevio.af.log.Logger;
import pl.renrevio.af.utils.AdListenerGooglePlayServices;
import pl.renrevio.caf.GUI.CardsSprite;
import pl.renrevio.caf.GUI.EscapedDialog;
import pl.renrevio.caf.GUI.GuiUtils;
import pl.renrevio.caf.GUI.MenuButton;
import pl.renrevio.caf.GUI.MiniCardsSprite;
import pl.renrevio.caf.GUI.ResourceManager;
import pl.renrevio.caf.GUI.TableView;
import pl.renrevio.caf.GUI.TricksView;
import pl.renrevio.caf.GUI.UITable;
import pl.renrevio.caf.cards.IUICard;
import pl.renrevio.pan.GUI.EndDialog;
import pl.renrevio.pan.GUI.GamePlayInfo;
import pl.renrevio.pan.GUI.ParamsProvider;
import pl.renrevio.pan.GUI.UICard;
import pl.renrevio.pan.GUI.UIController;
import pl.renrevio.pan.GUI.UITricks;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.logic.CardPack;
import pl.renrevio.pan.logic.CardSelector;
import pl.renrevio.pan.logic.Constants;
import pl.renrevio.pan.utils.GPlayer;
import pl.renrevio.pan.utils.LocaleSupport;

public class CanvasActivity extends Activity implements UITable.ITableEventsListener {

	/**
	 * Message codes are matched against msg.what in mainHandler's switch, and any code without a
	 * case there falls to the default branch and is ignored.
	 */
	public static final int MSG_CLOSE_WINDOW = 1;
	public static final int MSG_HIDE_PRELOADER = 3;
	public static final int MSG_UPDATE_CURR_PLAYER = 4;
	public static final int MSG_EXPIRED = 18;
	public static final int MSG_THROW_CARD = 19;
	public static final int MSG_SET_PLAYERS = 6;
	public static final int MSG_LOCK_TABLE = 8;
	public static final int MSG_UNLOCK_TABLE = 9;
	public static final int MSG_UNLOCK_UI = 11;
	public static final int MSG_LOCK_UI = 10;
	public static final int MSG_ERROR = 32;

	public static final int MSG_SET_TRICKS = 21;
	public static final int MSG_DISPLAY_TOOL_TIP = 25;
	public static final int MSG_DISPLAY_RANK = 27;
	public static final int MSG_DISPLAY_ESCAPED = 28;
	public static final int MSG_HIDE_ESCAPED = 29;
	public static final int MSG_SET_SELECTOR = 30;
	public static final int MSG_UPDATE_DRAW_BUTTON = 31;

	/**
	 * Set to true by MSG_THROW_CARD; until then cardThrown ignores dropped cards.
	 */
	private boolean cardsThrowing = false;
	private UITable mainLayout = null;
	private GamePlayInfo gamePlayInfo = null;
	/**
	 * Used three ways: as bit flags tested against the KEY_MENU_MODE mask, as menu item ids, and
	 * as the item order.
	 */
	private static final int QUIT_BUTTON = 1;
	private static final int GAMEPLAY_BUTTON = 2;
	/**
	 * Set by MSG_ERROR and MSG_DISPLAY_RANK, so the Quit menu item then exits at once with code 0
	 * and shows no confirmation.
	 */
	private boolean gameEnd = false;
	private EscapedDialog escapedDialog;
	
    public static final int MSG_UPDATE_SCORES = 23;  
    
    private MenuButton drawButton;
    private MenuButton throwButton;
    private MenuButton throwAllButton;
    private CardSelector cardSelector;
    private TricksView tricksView;
    private InterstitialAd mInterstitial;
    /**
     * True when ads are turned off or after the user leaves the app from the interstitial; while
     * true, throwCards never shows the interstitial.
     */
    private boolean addClicked=false;
	private AdView mAdView=null;
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	try{
    		// A false canvas-started flag (cleared in onStop and onDestroy) clears the started
    		// flag, so the check below sends the user back to MainActivity; onCreate then goes on
    		// to build the table.
    		if (!Controller.getInstance().getCanvasActivityStarted() )
			{
    			Controller.getInstance().setStarted(false);
			}    	

			if (!Controller.getInstance().getStarted())
			{
				final Intent intent = new Intent(this, MainActivity.class);
				Controller.getInstance().setBackToMainActivity(true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);

		    	Logger.info("MMM");
			}

    	if (Controller.getInstance().getShowAd() == false )
    	{
			addClicked=true;
    	}
    	
  	getWindow().addFlags(
      		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    	
    	
    	// Reset so that the first MSG_UPDATE_SCORES after creation is swallowed instead of opening
    	// the scores dialog.
    	firstUpdateScoreMessage = true; 
    	
    	if(!ResourceManager.isInitialized()){
    		LocaleSupport.init(getResources());
    		ResourceManager.init(getResources());
    		CardsSprite.init();
    		MiniCardsSprite.init();
    	}
    	
    	tricksView = new TricksView();
    	
      Controller.getInstance().setContext(this);
      Controller.getInstance().setShowPoints(false);
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      // requestWindowFeature only takes effect before setContentView, which is called near the end
      // of this method.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
       WindowManager.LayoutParams.FLAG_FULLSCREEN);
      
      LocaleSupport.init(getResources());
      GuiUtils.init(getResources());
      ResourceManager.init(getResources());
      CardsSprite.init();
      MiniCardsSprite.init();
      
      UIController.getInstance().setContext(this);
	  Logger.trace();
      Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
      UIController.getInstance().setVibrator( vibrator );

    		// The banner and its SMART_BANNER height in pixels are passed into UITable, which lays
    		// out the table around them.
    		mAdView = new AdView(this);
    		mAdView.setAdUnitId( Controller.getInstance().getad_unit_id_gametablescreen() );
    		
    		mAdView.setAdSize(AdSize.SMART_BANNER);

        	mAdView.setAdListener(new AdListenerGooglePlayServices(this));
     		mAdView.loadAd(new AdRequest.Builder().build());
    		
    		int adsHeightInPixels = AdSize.SMART_BANNER.getHeightInPixels(this);

    		// If the table cannot be built, mainLayout stays null and onCreate returns with no
    		// content view; onResume then sees the null and quits with code 0.
    		try{
    		  mainLayout = new UITable(this, ParamsProvider.getInstance().getPlayers(),mAdView,adsHeightInPixels);   
    		}
    		catch (Exception e)
    		{
				Logger.trace();
				mainLayout = null;
				return;
    		}
    		
			mainLayout.setTricksView(tricksView);
    	
    		// Each MenuButton forwards to one handler method. All three start disabled and are
    		// turned on later by messages or by cardThrown.
    		drawButton = new MenuButton(
			getResources().getString(R.string.button_draw),new MenuButton.Listener(){
				public void onMenuButton(){
					onDrawButton();
				}
			} ,this);
    		drawButton.setEnabled(false);
    		
        	throwButton = new MenuButton(
			getResources().getString(R.string.button_throw),new MenuButton.Listener(){
				public void onMenuButton(){
					onThrowButton();
				}
			} ,this);
        	throwButton.setEnabled(false);
        	
        	throwAllButton = new MenuButton(
			getResources().getString(R.string.button_throw_all),new MenuButton.Listener(){
				public void onMenuButton(){
					onThrowAllButton();
				}
			} ,this);
        	throwAllButton.setEnabled(false);
        	mainLayout.addMenuButton( throwButton );
        	mainLayout.addMenuButton( throwAllButton );
        	mainLayout.addMenuButton( drawButton );
        	
        	 mInterstitial = new InterstitialAd(this);
        	 Logger.info("addClicked="+addClicked); 
             mInterstitial.setAdUnitId( getResources().getString(R.string.ad_unit_id_fullscreen) );
             
             // The listener mirrors interstitial state into Controller flags. A click that leaves
             // the app sets addClicked, which stops further interstitials in this activity and
             // tells Controller not to load a new one.
             mInterstitial.setAdListener(new AdListener(){
 				@Override
 				public void onAdLoaded()
 				{
 					Logger.trace();
 					super.onAdLoaded();
 					Controller.getInstance().setInterstitialAdLoaded(true);
 				}

 				@Override
 				public void onAdFailedToLoad(int errorCode)
 				{
 					Logger.trace();
 					super.onAdFailedToLoad(errorCode);
 					Controller.getInstance().setInterstitialAdLoaded(false);
 				}

 				@Override
 				public void onAdClosed()
 				{
 					Logger.trace();
 					Controller.getInstance().setInterstitialAdIsShowing(false);
 				}

 				@Override
 				public void onAdOpened()
 				{
 					Controller.getInstance().setInterstitialAdIsShowing(true);
 					Logger.trace();
 				}

 				@Override
 				public void onAdLeftApplication()
 				{
 					Logger.info("Klikni\u0119to na reklame");
 					Logger.info("addClicked="+addClicked);
 					addClicked=true;
 					Controller.getInstance().setLoadNewAdd(false);
 					Logger.info("addClicked="+addClicked);
 				}

 			});
        	
        	// The interstitial is requested only when ads are on; throwCards checks isLoaded, so
        	// without a request it never shows.
        	if (Controller.getInstance().getShowAd()==true)
 			{
 				AdRequest adRequest = new AdRequest.Builder().build();
                 mInterstitial.loadAd(adRequest);
 			}
        	
        	// Paired with the resets in onStop and onDestroy; the check at the top of onCreate
        	// reads this flag.
        	Controller.getInstance().setCanvasActivityStarted(true);
        	
        	Controller.getInstance().setShowOpponentMove(true);
        	setContentView(mainLayout);
        	// The tip dialog is hidden again in onDestroy.
        	Controller.getInstance().displayTipDialog(getString(R.string.tipTitle), 	getString(R.string.tip1), getString(R.string.dontshowit),this);
        	
    	}
    	catch (Exception e)
    	{
    		// Any failure during setup sends the user back to MainActivity, with CLEAR_TOP
    		// removing activities above it.
    		Logger.info("wyjatek exception:"+e.toString());
    		final Intent intent = new Intent(this, MainActivity.class);
			Controller.getInstance().setBackToMainActivity(true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
    	}
    }
    
    @Override
    protected void onDestroy() {

        super.onDestroy();

        // mainLayout is null when table construction failed in onCreate.
        if (mainLayout != null) {
            mainLayout.release();
        }

        Controller.getInstance().hideTipDialog();
        Controller.getInstance().setCanvasActivityStarted(false);
        
        UIController.release();

        ParamsProvider.release();

      }
    @Override
	protected void onStart() {
    	super.onStart();
    	// Registering here lets UIController deliver its messages to mainHandler whenever the
    	// activity is started.
    	UIController.getInstance().registerHandler(mainHandler);
 	}
        
    @Override
    protected void onRestart() {
	    Logger.info("MMM");
		super.onRestart();
	}

	@Override
    protected void onResume() {
		Logger.info("MMM");

		super.onResume();
		
		// A null layout means onCreate failed, so the screen closes with exit code 0.
		if(mainLayout == null){
	    		quit(0);
    	}
		
        // Controller's out-of-memory flag makes the activity close itself when it resumes.
        if (Controller.getInstance().getOutOfMemory() == true)
        {
	    		 Logger.trace();
	    		 Controller.getInstance().closeCanvasActivity();
	    }		
	}

    @Override
    protected void onPause() {
			Logger.info("MMM");
    		super.onPause();
    }

    @Override
    protected void onStop() {

    	    Controller.getInstance().setCanvasActivityStarted(false);
    		
    		Logger.info("MMM");
    		super.onStop();
    }
    
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // The menu is rebuilt each time it opens, so items follow the current KEY_MENU_MODE: mode
        // 3 shows both items, and mode 2 shows only the gameplay item.
        menu.clear();
		if(isButtonEnabled( QUIT_BUTTON ))
			menu.add(1,QUIT_BUTTON,QUIT_BUTTON,R.string.menu_quit);
        if(isButtonEnabled(GAMEPLAY_BUTTON))
		    menu.add(1, GAMEPLAY_BUTTON,GAMEPLAY_BUTTON,R.string.menu_gameplay);
		return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	if(item.getItemId() == QUIT_BUTTON ){
        	if(isButtonEnabled( QUIT_BUTTON )){
        		// Exit codes: 0 after the game ended, 2 when this player is not yet ready (no
        		// confirmation), and 1 when the player confirms in the dialog. Cancel does
        		// nothing.
        		if(gameEnd){
        			quit(0);
        		}else{
	        		if(!ParamsProvider.getInstance().getThisPlayer().isReady()){
	        			quit(2);
	        		}else{
	        			AlertDialog.Builder ab = new AlertDialog.Builder(this);
	      	         
	        			ab.setIcon(android.R.drawable.ic_dialog_alert);
	        			ab.setTitle(R.string.quit_alert_title);
	        			ab.setCancelable(false);
	        			ab.setMessage(R.string.quit_alert_msg);
	            
	        			ab.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener(){
	        					public void onClick(DialogInterface arg0, int arg1) {
	        						quit(1);
	        					}	
	        				});
	            
	        			ab.setNegativeButton(getString(R.string.cancel_button), null);
	        			ab.show();
	        		}
        		}
        	}      		
            Logger.debug("MENU_QUIT");
        }
    	else if(item.getItemId() == GAMEPLAY_BUTTON){
        	if(isButtonEnabled(GAMEPLAY_BUTTON))
        	{
        			displayGamePlayInfo();
          	}
        	Logger.debug("MENU_GAMEPLAY");
        }
        return true;
    }

	/**
	 * Notifies UIController, puts the code under "exit_code" in the launching intent's extras,
	 * returns it with result code 5 and finishes. Codes used: 0 for end, error or failed setup; 1
	 * for confirmed quit or MSG_CLOSE_WINDOW; 2 for leaving before being ready.
	 */
	private void quit(int i) {
		  UIController.getInstance().onQuit(false);
		  Bundle data = new Bundle();
		  data.putInt("exit_code", i);
		  Intent intent = getIntent();  
	      intent.putExtras(data);
	      setResult(5, intent);
	      finish();
	}
	/**
	 * Bitmask test: with mode 1, QUIT (1 & 1 = 1) is enabled and GAMEPLAY (1 & 2 = 0) is not.
	 */
	private boolean isButtonEnabled(int id){
		final int mode = ParamsProvider.getInstance().getInt(ParamsProvider.KEY_MENU_MODE);
		return (mode & id) > 0;
	}
	/**
	 * Back is swallowed here and in onKeyDown, so the player can only leave through the Quit menu
	 * item or through game messages.
	 */
	@Override
	public void onBackPressed(){
	      //do nothing
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else return super.onKeyDown(keyCode, event);
   	}
   	
    protected void displayPreloaderDialog(){
    }	
   	/**
   	 * A Handler built without a Looper binds to the thread that creates it, here the activity's
   	 * main thread, so every case runs on the UI thread. Messages carry only a code, and the
   	 * payload is read from ParamsProvider.
   	 */
   	private final Handler mainHandler = new Handler() {

     public void handleMessage(android.os.Message msg) {
    	 switch (msg.what) {
        	 case MSG_CLOSE_WINDOW:
				quit(1);
        	  break;
        	  
          case MSG_HIDE_PRELOADER:
        	 if(mainLayout != null)
        		 mainLayout.hidePreloader();
         	  break;
          
          case MSG_UPDATE_SCORES :
           if(firstUpdateScoreMessage)
        	   firstUpdateScoreMessage = false;
           else
        	   displayGamePlayInfo();
           break;
           
          case MSG_THROW_CARD : 
        	  // Refreshes which cards may be played, then enables dragging cards onto the table.
        	  // It relies on cardSelector already being set by MSG_SET_SELECTOR.
        	  cardSelector.updateCards();
    		  cardsThrowing = true;
	    	  mainLayout.enableCardsThrowing(true);
    		  mainLayout.setToolTip(getResources().getString(R.string.your_turn_tip), true);
         	  break; 
          case MSG_ERROR:
        	 gameEnd=true;
 				quit(0);
        	 break;
          case MSG_SET_PLAYERS:
        	 setPlayers();  
           break;          
          case MSG_LOCK_TABLE:
        	 if(mainLayout != null)
        		 mainLayout.setLocked(true);
        	 break;
          case MSG_UNLOCK_TABLE:
        	 if(mainLayout != null)
        		 mainLayout.setLocked(false);
        	 break;
          case MSG_LOCK_UI:
        	 if(mainLayout != null)
        		 mainLayout.setUILocked(true);
        	 break;
          case MSG_UNLOCK_UI:
        	 if(mainLayout != null)
        		 mainLayout.setUILocked(false);
        	 break;
          case MSG_EXPIRED:
              {
        		  // KEY_EXPIRED holds the seat whose time ran out, and a negative value means this
        		  // player. Seats are shown one-based, so seat 2 appears as player 3.
        		  int sit = ParamsProvider.getInstance().getInt(ParamsProvider.KEY_EXPIRED);
        		  if(sit >= 0)
        			  mainLayout.setToolTip(getResources().getString(R.string.time_expired_player,sit+1), true);
        		  else
        			  mainLayout.setToolTip(getResources().getString(R.string.time_expired_this), true );
              }
        	break;
          case MSG_SET_TRICKS:
        	  UITricks ut = ParamsProvider.getInstance().getTricks();
        	  tricksView.setTricks(ut);
        	  break;
          case MSG_DISPLAY_RANK:
        	  gameEnd = true;
        	  displayEndDialog();
        	  break;
          case MSG_DISPLAY_ESCAPED:
        	  displayEscapedDialog();
        	  break;
          case MSG_HIDE_ESCAPED:
        	  hideEscapedDialog();
        	  break;
          case MSG_SET_SELECTOR:
        	  cardSelector = (CardSelector) ParamsProvider.getInstance().get(ParamsProvider.KEY_SELECTOR);
        	  break;
          case MSG_UPDATE_DRAW_BUTTON:
        	  {
	        	  // The enabled state of the draw button comes entirely from ParamsProvider.
	        	  boolean enable = ParamsProvider.getInstance().getBool(ParamsProvider.KEY_DRAW_ENABLED); 
	        	  drawButton.setEnabled(enable);
        	  }
        	  break;
          	default:
          		break;
        	}
	  } 
	};	  
	
	/**
	 * Drops the reference first, so the next displayEscapedDialog does not try to hide an
	 * already-removed dialog.
	 */
	private void hideEscapedDialog() {
		escapedDialog = null;
        mainLayout.hideDialog();
	}

	/**
	 * Any escaped dialog already shown is removed before a new one is built with the current list
	 * of escapers.
	 */
	private void displayEscapedDialog() {
		if(escapedDialog != null)
        	mainLayout.hideDialog(escapedDialog);
		escapedDialog = new EscapedDialog(this);
		int [] players = ParamsProvider.getInstance().getEscapers();
		escapedDialog.setEscapers(players);
		mainLayout.displayDialog(escapedDialog);
		
	}

	/**
	 * The end dialog's OK quits with code 0; opponent moves stop being shown once it appears.
	 */
	private void displayEndDialog() {
		GPlayer [] players = ParamsProvider.getInstance().getPlayers();
		int score[] = ParamsProvider.getInstance().getScore();
		boolean oneRound = ParamsProvider.getInstance().getBool(ParamsProvider.KEY_ONE_ROUND);
		
		Controller.getInstance().displayShowEscapedDialog(this);
		
		EndDialog dialog = new EndDialog(this,players,score, oneRound,new EndDialog.DialogListener(){
					@Override
					public void onOK() {
						quit(0);
					}
				});
		
		Controller.getInstance().setShowOpponentMove(false);
        mainLayout.displayDialog(dialog);
	}		
	
	/**
	 * Reset to true in onCreate and cleared by the first MSG_UPDATE_SCORES.
	 */
	private boolean firstUpdateScoreMessage = true;
	
	/**
	 * The null check keeps at most one scores dialog open. Its OK hides the dialog and clears the
	 * field so it can be opened again.
	 */
	private void displayGamePlayInfo()
	{
		if(gamePlayInfo == null)
		{
			GPlayer [] players = ParamsProvider.getInstance().getPlayers();
			
			int score[] = ParamsProvider.getInstance().getScore();
			boolean oneRound = ParamsProvider.getInstance().getBool(ParamsProvider.KEY_ONE_ROUND);
			Logger.trace();
			gamePlayInfo = new GamePlayInfo(this,players,score, oneRound,new GamePlayInfo.DialogListener(){
						@Override
						public void onOK() {
							Logger.trace();
							mainLayout.hideDialog();
							gamePlayInfo = null;
						}
					});
			Logger.trace();
			mainLayout.displayDialog(gamePlayInfo);
		}
	}
	
	/**
	 * Supplies a seat's label to TableView. One constructor takes an empty seat number and the
	 * other a seated player; getInfo returns null for an empty seat.
	 */
	public class LabelProvider implements TableView.ChairInfoProvider{
		private int chair = -1;
		
		private GPlayer player;
		
		public LabelProvider(int sit){
			chair = sit;
		}
		
		public LabelProvider(GPlayer gp){
			player = gp;
		}

		@Override
		public String[] getInfo(int sit) {
			String [] text = null;
			if(player != null){
				// For seat 0 holding 7 cards the label is "#1 / 7". Only a one-element array is
				// built, because showLine2 is 0.
				String line1 = "#"+(sit+1);
				String line2 = null;
				if(player.getCards()!=null)
					line1+=" / "+player.getCards().size();
				int showLine2 = 0;
				if(showLine2 != 0){
					text = new String[]{line1,line2};
				}else
				{
					text = new String[]{line1};
				}
			}
			return text;
		}

		@Override
		public int getChairNumber() {
			// The player's own seat takes priority; the constructor seat is used only when no
			// player was given.
			return player!=null?player.getSit():chair;
		}

		@Override
		public boolean isSelected() {
			// Empty seats are never highlighted; a player's seat is highlighted while it matches
			// ParamsProvider's current player.
			return player == null?false:player.getSit() == ParamsProvider.getInstance().getCurrentPlayer();
		}
	}
	
	/**
	 * Builds one provider for each seat from 0 to MAX_SITS - 1 by searching the players for that
	 * seat, so seats with no player get empty providers. Registering this activity as table
	 * listener here means onMenu, canDrop and cardThrown only arrive after MSG_SET_PLAYERS.
	 */
	private void setPlayers(){
      	//findPlayers
		GPlayer thisPlayer = ParamsProvider.getInstance().getThisPlayer();
	   	GPlayer [] gps = ParamsProvider.getInstance().getPlayers();
	   	TableView.ChairInfoProvider [] providers = new TableView.ChairInfoProvider[Constants.MAX_SITS];
	   	  
	   	for(int i=0;i<Constants.MAX_SITS;i++){
	   		GPlayer gp = null;
	   		for(int j=0;j<gps.length;j++){
	   			if(gps[j].getSit() == i){
	   				gp = gps[j];
	   				break;
	   			}
	   		}
	   		if(gp != null)
	   			providers[i] = new LabelProvider(gp);
	   		else
	   			providers[i] = new LabelProvider(i);
	   	}

	   	if(mainLayout != null){
	   		mainLayout.setPlayers(thisPlayer, gps);
            
	   		mainLayout.setOpponentsViews(providers );
	   		mainLayout.setTableListener(this);
	   	}   	
      }
	
	@Override
	public void onMenu() {
		openOptionsMenu();
	}
	@Override
	public boolean canDrop(PointF dropPoint) {
		return mainLayout.canDropCard(dropPoint);
	}
	/**
	 * Ignored while the table is locked; the opponent-turn tip is set before UIController is told
	 * about the draw.
	 */
	public void onDrawButton(){
		if(!UITable.isTableLocked()){
			mainLayout.setToolTip(getResources().getString(R.string.oponnent_turn_tip), false);
			UIController.getInstance().onCardsDraw();
		}

	}
	public void onThrowButton(){
		if(!UITable.isTableLocked()){
			throwCards(true);
		}
	}
	public void onThrowAllButton(){
		if(!UITable.isTableLocked()){

			// All buttons are disabled first so the player cannot act again while the batch is
			// being selected.
			throwAllButton.setEnabled(false);
			throwButton.setEnabled(false);
			drawButton.setEnabled(false);
			
			CardPack cards = ParamsProvider.getInstance().getThisPlayer().getCards();
	        // Holds the pack's monitor while scanning. The index advances only past disabled
	        // cards, so the loop ends only if selecting a card removes it from the pack or
	        // disables it.
	        synchronized(cards){
	        	for(int i =0; i<cards.size(); ){
					if(cards.get(i).isEnable() ){
						cardSelector.selectCard( cards.get(i) );
					}else{
						i++;
					}
	        	}
	        }
			throwCards(true);
		}
		
	}
	@Override
	public void cardThrown(IUICard card) {
		Logger.trace();
		// Each dropped card is added to the selection. If the selection can be thrown and can
		// still grow, throwCards(false) previews it and the buttons come back. If it cannot grow,
		// the move is finished. If it cannot be thrown yet, only throw all is offered.
		if(cardsThrowing){

			throwAllButton.setEnabled(false);
			throwButton.setEnabled(false);
			drawButton.setEnabled(false);
			cardSelector.selectCard( (Card) card );
			
			if(cardSelector.isCanThrow()){
				if(cardSelector.isCanSelectMore()){
					mainLayout.enableCardsThrowing(true);
					throwAllButton.setEnabled(true);
					throwButton.setEnabled(true);
					throwCards(false);
				}else{
					throwCards(true);
				}
			}else if(cardSelector.isCanSelectMore()){
				throwAllButton.setEnabled(true);
			}
		}
	}
	
	@Override
	public void cardsThrown(IUICard[] selected) {
	}
	
	/**
	 * With false, shows the first selected card on the table without ending the move, which needs
	 * at least one selected card. With true, it disables input, copies the selection before
	 * resetting the selector, and hands the copy to UIController.
	 */
	private void throwCards(boolean nextPlayerMove){
		Logger.trace();

		if(!nextPlayerMove ){
			Vector selected = this.cardSelector.getSelected();
			UICard[] selCards = new UICard[ selected.size()];
			selected.toArray(selCards);

			Controller.getInstance().setCardToShowOnTable(selCards[0].getColor(), selCards[0].getFigure());
			Controller.getInstance().setShowCardOnTable(true);
		}
		else
		{
			Controller.getInstance().setShowCardOnTable(false);
			throwAllButton.setEnabled(false);
			throwButton.setEnabled(false);
			drawButton.setEnabled(false);
			mainLayout.enableCardsThrowing(false);
			Vector selected = this.cardSelector.getSelected();
			UICard[] selCards = new UICard[ selected.size()];
			selected.toArray(selCards);
			cardSelector.reset();
	        UIController.getInstance().onCardsThrown(selCards);
	        mainLayout.setToolTip(null, false);
	        
	        // The round score is reset whenever a loaded interstitial exists and ads are on, even
	        // if the draw below decides not to show it.
	        if (mInterstitial.isLoaded() && Controller.getInstance().getShowAd() == true)
	        {
	        	Logger.info("MM Show mInterstitial");	 
	        	
	        		Controller.getInstance().resetRoundScore();
	        	
	        		// show the interstitial only with a 1 in 5 chance
	        		if(addClicked == false)
	        		{
			 // A new generator is seeded with the current time for each throw; nextInt(5) gives 0
			 // to 4, and only 1 shows the ad.
			 Random rand = new Random(System.currentTimeMillis());
			 int x = rand.nextInt(5);
			 if (x==1)
			 {
				 mInterstitial.show();
			 }
	        		}
	        }
		}
	}   
}
