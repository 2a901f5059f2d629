/*
 * Keeps the menu's and the running game's shared state in a lazily created singleton. The server
 * adapter's reader thread calls onMessage: table lists and game start are posted to the main
 * thread for the menu context, and game times are stored. START or RESUME_GAME builds the players,
 * asks the mediator for a game controller, fills its fields and keeps its processor, which
 * receives later messages. Run, on this daemon thread, calls the current game's worker step about
 * every 100 ms. endGame drops the game and its processor, after which messages not handled here
 * are only logged.
 */
package pl.renrevio.af.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import pl.renrevio.af.GUI.AdditionalTableParams;
import pl.renrevio.af.MenuActivity;
import pl.renrevio.af.adapters.ServerAdapter;
import pl.renrevio.af.communication.Message;
import pl.renrevio.af.log.Logger;
import pl.renrevio.af.settings.AppSettings;

/**
 * The framework's centre: keeps the application's state, routes the server's messages to the menu
 * or the running game, and drives the game's queue from its own thread.
 */
public class Controller extends Thread {
    /**
     * Message ids used by the framework itself, both for requests it sends and for those onMessage
     * handles; other ids go to the running game's processor.
     */
    public static final int LOGIN = 1;
    public static final int TABLES = 2;
    public static final int CREATE_TABLE = 3;
    public static final int JOIN_TABLE = 4;
    public static final int LEAVE_TABLE = 5;
    public static final int RESUME_GAME = 96;
    public static final int START = 129;
    public static final int GAME_TIME = 130;

    /**
     * Pause in milliseconds between calls to the game's worker step.
     */
    private static final long WORKER_INTERVAL = 100;
    /**
     * Params per player in a START message, after the table params: login, seat, ready flag, rank,
     * wins, losses, ties and escapes.
     */
    private static final int PLAYER_FIELDS = 8;
    private static final String TIP_DIALOG_KEY = "tip_dialog_dont_show";

    private static Controller instance = null;

    /**
     * Moves work from the reader thread onto the UI thread, where the activities must be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GameMediator mediator;
    private ServerAdapter serverAdapter;
    private String login;

    /**
     * Volatile because the reader thread and endGame write these fields while the worker loop and
     * onMessage read them.
     */
    private volatile IGameController gc;
    private volatile IProcessor processor;
    private FrameworkAdapter frameworkAdapter;
    private Player[] players;
    /**
     * Escape count of each player when the game started, indexed like players, for
     * displayShowEscapedDialog.
     */
    private int[] escapesAtStart;
    /**
     * The three timing values from the last GAME_TIME message; each newly started game gets a copy
     * of them.
     */
    private long gameTime;
    private long timeForMove;
    private long timeout;

    private AlertDialog tipDialog;

    private boolean started;
    private boolean canvasActivityStarted;
    private boolean backToMainActivity;
    private boolean selectCard;
    private boolean selectCardEnable;
    private boolean showPoints;
    private boolean showOpponentMove;
    private boolean showCardOnTable;
    private int cardToShowOnTableColor;
    private int cardToShowOnTableFigure;
    private boolean interstitialAdLoaded;
    private boolean interstitialAdIsShowing;
    private boolean loadNewAdd;
    private boolean outOfMemory;
    private int roundScore;
    private String gameName;
    private String versionName;
    private String ad_unit_id_MainMenu;
    private String ad_unit_id_upBanner;
    private String ad_unit_id_fullscreen;
    private String ad_unit_id_gametablescreen;
    private String billingSKU;
    private String billingKey;
    private Context context;

    private Controller() {
        // A daemon thread, so the worker loop does not keep the process alive.
        setDaemon(true);
    }

    /**
     * Synchronized so that callers on the reader and UI threads share one instance.
     */
    public static synchronized Controller getInstance() {
        if (instance == null)
            instance = new Controller();
        return instance;
    }

    public void init(GameMediator mediator) {
        this.mediator = mediator;
    }

    public GameMediator getMediator() {
        return mediator;
    }

    /**
     * True once start has been called on this thread, whether or not it still runs.
     */
    public boolean getThreadStarted() {
        return getState() != State.NEW;
    }

    @Override
    public void run() {
        while (true) {
            // Read once per pass, so a game cleared by endGame during the pass is still called
            // through one consistent reference.
            IGameController game = gc;
            if (game != null)
                game.executeWorkerThread();
            try {
                Thread.sleep(WORKER_INTERVAL);
            } catch (InterruptedException e) {
                // The loop ends only when the thread is interrupted while sleeping.
                return;
            }
        }
    }

    /**
     * Connects to the game server and logs in; the login names this player when a game starts.
     */
    public void connect(String host, int port, String login) {
        // An earlier connection is closed on its own adapter's thread before a new adapter
        // replaces it.
        if (serverAdapter != null)
            serverAdapter.disconnect();
        this.login = login;
        // The mediator must have been set through init before connecting.
        serverAdapter = new ServerAdapter(host, port, mediator.getGameMessageParser());
        serverAdapter.connect();
        // Queued after connect on the same single-thread executor, so the login line is written
        // only once the socket is open.
        serverAdapter.send(new Message(LOGIN, new Object[]{login, mediator.getGameId(), mediator.getGameVersion()}));
    }

    public ServerAdapter getServerAdapter() {
        return serverAdapter;
    }

    /**
     * Called by the ServerAdapter's reader thread for every message from the server.
     */
    public void onMessage(final Message message) {
        switch (message.getID()) {
            case TABLES:
                // Table lists are applied on the main thread and only while the menu is the
                // current context; otherwise they are dropped.
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (context instanceof MenuActivity)
                            ((MenuActivity) context).setTables(message.getParams());
                    }
                });
                break;
            case GAME_TIME:
                // Params are game time, time for move and timeout, in that order; a game already
                // running keeps its values, and only the next one started gets these.
                gameTime = Long.parseLong(message.getParams()[0].toString());
                timeForMove = Long.parseLong(message.getParams()[1].toString());
                timeout = Long.parseLong(message.getParams()[2].toString());
                break;
            case START:
                startGame(message, false);
                break;
            case RESUME_GAME:
                startGame(message, true);
                // A resumed game also gets the resume message itself, through the processor that
                // startGame has just set.
                processor.process(message);
                break;
            default:
                // Copied to a local so that endGame clearing the field cannot break the call
                // between check and use.
                IProcessor p = processor;
                if (p != null)
                    p.process(message);
                else
                    Logger.info("Brak gry dla komunikatu " + message.getID());
        }
    }

    private void startGame(Message message, boolean resume) {
        Object[] params = message.getParams();
        // The message opens with the table's own params, as many as the game has names for,
        // followed by the players.
        AdditionalTableParams tableParams = mediator.createAdditionalTableParams();
        int count = tableParams.getParamsNames().length;
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < count; i++)
            values.add(params[i].toString());
        tableParams.setParamsValues(values);

        // Player count is the remaining params divided by PLAYER_FIELDS, rounded down. Example:
        // with 2 table params and 18 params in all, 16 remain and give 2 players.
        Player[] newPlayers = new Player[(params.length - count) / PLAYER_FIELDS];
        Player newThisPlayer = null;
        escapesAtStart = new int[newPlayers.length];
        for (int i = 0; i < newPlayers.length; i++) {
            int index = count + i * PLAYER_FIELDS;
            newPlayers[i] = new Player(params[index].toString(), intParam(params, index + 1),
                    intParam(params, index + 2) == 1, intParam(params, index + 3), intParam(params, index + 4),
                    intParam(params, index + 5), intParam(params, index + 6), intParam(params, index + 7));
            escapesAtStart[i] = newPlayers[i].getEscapes();
            // The player whose login matches the one used to connect becomes thisPlayer; if none
            // matches it stays null.
            if (newPlayers[i].getLogin().equals(login))
                newThisPlayer = newPlayers[i];
        }
        players = newPlayers;

        // The game shares the framework's adapter and times, and gets a new FrameworkAdapter
        // through which isGameFinished later learns the outcome.
        IGameController game = mediator.getGameController(tableParams);
        game.players = newPlayers;
        game.thisPlayer = newThisPlayer;
        game.serverAdapter = serverAdapter;
        frameworkAdapter = new FrameworkAdapter();
        game.frameworkAdapter = frameworkAdapter;
        game.gameTime = gameTime;
        game.timeForMove = timeForMove;
        game.timeout = timeout;
        processor = game.getServerMessageProcessor();
        setCanvasActivityStarted(true);
        // The game screen is opened on the main thread, and only while the menu is the current
        // context.
        mainHandler.post(new Runnable() {
            public void run() {
                if (context instanceof MenuActivity)
                    ((MenuActivity) context).startGameActivity(mediator.getGameActivity());
            }
        });
        if (resume)
            game.resume();
        else
            game.start();
        // Set after start or resume returns, so the worker loop only then begins calling this
        // game.
        gc = game;
    }

    private static int intParam(Object[] params, int index) {
        // Throws NumberFormatException on a non-numeric field, which ends startGame.
        return Integer.parseInt(params[index].toString());
    }

    /**
     * True once the running game told the framework that it finished.
     */
    public boolean isGameFinished() {
        // False while no game has been started.
        return frameworkAdapter != null && frameworkAdapter.isGameFinished();
    }

    /**
     * Forgets the running game once its screen has closed.
     */
    public void endGame() {
        gc = null;
        processor = null;
    }

    public void closeCanvasActivity() {
        IGameController game = gc;
        if (game != null)
            game.forcedClose();
    }

    public void displayTipDialog(String title, String msg, String dontShowText, Context ctx) {
        // Skipped once the player confirmed with the box ticked; only the OK button writes the
        // setting, so closing the dialog another way leaves it unchanged.
        if (AppSettings.getBool(TIP_DIALOG_KEY, false))
            return;
        final CheckBox dontShow = new CheckBox(ctx);
        dontShow.setText(dontShowText);
        tipDialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setView(dontShow)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> AppSettings.setBool(TIP_DIALOG_KEY, dontShow.isChecked()))
                .create();
        // Kept in a field so that hideTipDialog can dismiss it later.
        tipDialog.show();
    }

    public void hideTipDialog() {
        if (tipDialog != null)
            tipDialog.dismiss();
    }

    public void setTipDialogToNULL() {
        tipDialog = null;
    }

    /**
     * Names the players whose escape count grew during this game; shows nothing when none did.
     */
    public void displayShowEscapedDialog(Context ctx) {
        // Nothing to compare before the first game has started.
        if (players == null)
            return;
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < players.length; i++) {
            // The Player objects are the same ones given to the game, so escape counts the game
            // updates through their setters are seen here.
            if (players[i].getEscapes() > escapesAtStart[i])
                escaped.append(escaped.length() > 0 ? ", " : "").append(players[i].getLogin());
        }
        if (escaped.length() > 0) {
            new AlertDialog.Builder(ctx)
                    .setTitle("Uciekinierzy")
                    .setMessage("Gr\u0119 opu\u015bcili: " + escaped)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public boolean getStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean getCanvasActivityStarted() {
        return canvasActivityStarted;
    }

    public void setCanvasActivityStarted(boolean canvasActivityStarted) {
        this.canvasActivityStarted = canvasActivityStarted;
    }

    public void setBackToMainActivity(boolean backToMainActivity) {
        this.backToMainActivity = backToMainActivity;
    }

    public void setSelectCard(boolean selectCard) {
        this.selectCard = selectCard;
    }

    public void setSelectCardEnable(boolean selectCardEnable) {
        this.selectCardEnable = selectCardEnable;
    }

    public void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
    }

    public boolean getShowOpponentMove() {
        return showOpponentMove;
    }

    public void setShowOpponentMove(boolean showOpponentMove) {
        this.showOpponentMove = showOpponentMove;
    }

    public boolean getShowCardOnTable() {
        return showCardOnTable;
    }

    public void setShowCardOnTable(boolean showCardOnTable) {
        this.showCardOnTable = showCardOnTable;
    }

    public void setCardToShowOnTable(int color, int figure) {
        cardToShowOnTableColor = color;
        cardToShowOnTableFigure = figure;
    }

    public int getCardToShowOnTableColor() {
        return cardToShowOnTableColor;
    }

    public int getCardToShowOnTableFigure() {
        return cardToShowOnTableFigure;
    }

    public void setInterstitialAdLoaded(boolean interstitialAdLoaded) {
        this.interstitialAdLoaded = interstitialAdLoaded;
    }

    public void setInterstitialAdIsShowing(boolean interstitialAdIsShowing) {
        this.interstitialAdIsShowing = interstitialAdIsShowing;
    }

    public void setLoadNewAdd(boolean loadNewAdd) {
        this.loadNewAdd = loadNewAdd;
    }

    public boolean getOutOfMemory() {
        return outOfMemory;
    }

    public void setOutOfMemory(boolean outOfMemory) {
        this.outOfMemory = outOfMemory;
    }

    public void resetRoundScore() {
        roundScore = 0;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setad_unit_id_MainMenu(String id) {
        ad_unit_id_MainMenu = id;
    }

    public void setad_unit_id_upBanner(String id) {
        ad_unit_id_upBanner = id;
    }

    public void setad_unit_id_fullscreen(String id) {
        ad_unit_id_fullscreen = id;
    }

    public String getad_unit_id_gametablescreen() {
        return ad_unit_id_gametablescreen;
    }

    public void setad_unit_id_gametablescreen(String id) {
        ad_unit_id_gametablescreen = id;
    }

    /**
     * Only stored: there is no purchase flow, so ads stay on.
     */
    public void setBillingInformation(String sku, String key) {
        billingSKU = sku;
        billingKey = key;
    }

    public boolean getShowAd() {
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
