package pl.renrevio.pan.logic;

import java.util.Vector;

import pl.renrevio.pan.GUI.IUIController;
import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.GameServerAdapter;
import pl.renrevio.pan.processors.ProcessorFactory;
import pl.renrevio.pan.utils.GLogger;
import pl.renrevio.pan.utils.GameOptions;
import pl.renrevio.pan.utils.IGameContext;
import pl.renrevio.pan.utils.ILogger;
import pl.renrevio.pan.utils.Timer;

/**
 * 
 * Klasa obsluguje logike gry
 * 
 * 
 */
public class GameLogic
{
    /**
     * Timer mode in which update() charges elapsed time to the current player's game time and move
     * time.
     */
    protected static final int GAME_TIME_MODE = 10;
    
    /**
     * Timer mode in which update() charges elapsed time to the return time of every escaped
     * player.
     */
    protected static final int ESCAPE_TIME_MODE = 11;
            
    /**
     * Priorytety poszczegolnych figur
     */
    private final static int[] cardPriority =
    {
        0, 0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14
    };
    
    /**
     * Komparator kart porownujacy je na podstawie priorytetow i kolorow
     */
    public final static CardPack.ICardComparator figureComparator = new CardPack.ICardComparator()
    {            
        // This never returns 0. c1 ranks above c2 when its priority is at least c2's, unless both
        // have the same figure and c1 has the higher color value. Example: two cards of one figure
        // with colors 2 and 5 give 1 when c1 has color 2, and -1 when c1 has color 5. Figures
        // index cardPriority, so they must lie in 0..14.
        public int compare(Card c1, Card c2)
        {
            return cardPriority[c2.getFigure()] <= cardPriority[c1.getFigure()]
                    && !(c1.getFigure() == c2.getFigure() && c1.getColor() > c2.getColor()) ? 1 : -1;
        }
    };

    /**
     * Obiekty przechowujace informacje o graczach
     */
    protected final GamePlayer thisPlayer, players[];
    
    /**
     * Obiekt przechowujacy informacje o kartach znajdujacych sie na stole
     */
    protected final Tricks tricks;
    
    /**
     * Obiekt przechowujacy informacje o zdobytych literach
     */
    protected final int[] letters;


    /**
     * Obiekt liczacy odstepy czasu
     */
    private final Timer timer;
    
    /**
     * Obiekt zarzadzajacy interfejsem
     */
    private final IUIController uicontroller;

    /**
     * Obiekt odpowiedzialny za komunikacje z serwerem
     */
    private final GameServerAdapter server;
    
    /**
     * Obiekt udostepnia globalne metody oraz parametry umozliwiajace tworzenie
     * poszczegolnych elementow
     */
    private IGameContext gContext;
    
    /**
     * Obiekt odpowiedzialny za szybki wybor kart
     */
    private CardSelector selector;
    
    /**
     * Obiekt przechowujacy opcje gry
     */
    private GameOptions gameOptions;
    
    /**
     * Obiekt powiadamiany o zakonczeniu gry
     */
    private final IFrameworkAdapter frameworkAdapter;

    /**
     * Obiekt otrzymujacy informacje z serwera
     */
    private Worker worker;
    
    /**
     * Fabryka tworzaca procesory
     */
    private ProcessorFactory processorFactory;

    /**
     * Obiekt zawiera informacje o graczu ktory ma wykonac nastepna operacje
     * null w przypadku stanu bezczynnosci
     */
    private GamePlayer currPlayer=null;

    /**
     * Informacje o graczach nieobecnych w tym momencie
     */
    private Vector escapedPlayers;    

    /**
     * Określa typ timera aktywny w danej chwili
     */
    protected int timerMode;
        
    /**
     * Konstruktor
     * 
     * @param thisPlayer gracz identyfikujacy uzytkownika
     * @param players gracze przy stole
     * @param uicontroller interfejs uzytkownika
     * @param servAdapter obiekt obslugujacy komunikacje z serwerem
     * @param gc obiekt dostarczajacy parametry gry
     * @param fa obiekt powiadamiany o zakonczeniu gry
     * @param logger logger aplikacji
     */
    public GameLogic( GamePlayer thisPlayer, GamePlayer[] players, IUIController uicontroller, GameServerAdapter servAdapter, IGameContext gc, IFrameworkAdapter fa, ILogger logger )
    {    
        timer = new Timer();
        escapedPlayers = null;
        // There is one letter counter per seat. Seats are 0..3, matching the modulo 4 wrap in
        // nextPlayer.
        letters= new int [] { 0, 0, 0, 0 };
        timerMode=GAME_TIME_MODE;
        //inicjalizacja loggera
        GLogger.init( logger );
        //zachowanie referencji na przysylane obiekty
        this.thisPlayer = thisPlayer;
        // The caller's array is kept as is, so later changes the caller makes to it are seen here.
        this.players = players;
        gameOptions=new GameOptions();
        processorFactory=new ProcessorFactory();
        // Tricks come from the context, so the context decides the concrete Tricks subclass.
        this.tricks = gc.createTricks();
        this.uicontroller = uicontroller;
        this.server = servAdapter;
        gContext = gc;
        frameworkAdapter = fa;
        
        // This runs last, so every field is assigned before the UI holds a reference to this
        // object.
        uicontroller.setLogic(this);
    }

    
    /**
     * Metoda ustawia opcje gry
     * @param go opcje gry
     */
    public void setGameOptions( GameOptions go )
    {
        // This replaces the whole options object. Call it before start(), which copies the times
        // into every player.
        gameOptions=go;
    }
    

    /**
     * Metoda tworzy i wystartowuje watek obslugi komunikatow otrzymanych od serwera
     */
    public void start( boolean restarting )
    {
        //aktualizacja czasow gry
        for( int i=0;i<players.length;i++)
        {
            // Every player, not only the beginner, starts from the configured game, move and
            // return times.
            players[i].setGameTime(gameOptions.getGameTime());
            players[i].setMoveTime(gameOptions.getTimeForMove());
            players[i].setReturnTime(gameOptions.getTimeout());
        }
        //tworzenie i wystartowanie worker'a 
        worker = gContext.createWorker( this );
        
        //podmiana procesora
        setProcessor( restarting ? ProcessorFactory.ReturnProcessor : ProcessorFactory.InitProcessor );
        
        
        // setProcessor dereferences worker, so the worker must exist before the swap above. It is
        // started only once the processor is installed.
        worker.start();

        uicontroller.setTricks( tricks );
        uicontroller.setMenuOptions( 3 );
        uicontroller.showPreloader();
        // The UI stays locked until setBeginner or resumeGame unlocks it; own cards are enabled
        // when CARD_PACK brings them.
        uicontroller.lockUI();
    }
    
    /**
     * Metoda przekazuje sterowanie do watku obslugi komunikatow.
     */
    public void executeWorkerThread(){
        // This does nothing before start() or after stop().
        if( worker != null ){
            worker.executeWorkerThread();
        }
    }

    /**
     * Metoda przerywa dzialanie watku obslugi komunikatow otrzymanych od serwera
     */
    public void stop()
    {
        if( worker != null ){
            worker.stop();
            // Cleared so that executeWorkerThread and process become no-ops, and a second stop()
            // does nothing.
            worker = null;
        }
    }

    /**
     * Metoda ustawia pakiet kart gracza identyfikujacego uzytkownika.
     *
     * @param pack pakiet kart
     */
    public void setCardPack( CardPack pack )
    {
        // The own pack stays reversed until setBeginner or resumeGame clears the flag.
        GLogger.debug("");
        pack.setRevers(true);
        pack.sort( figureComparator );
        pack.enableAllCards();
        thisPlayer.setCards( pack );
    }



    /**
     * Metoda ustawia pakiet kart gracza siedzacego na podanym krzesle.
     *
     * @param pack pakiet kart
     * @param sit  numer krzesla
     */
    public void setCardPack( CardPack pack, int sit )
    {
        GLogger.debug("");
        GamePlayer player;

        // For an unknown seat the pack is dropped and only an error is logged.
        player = getPlayer( sit );

        if( player != null )
        {
            // Other players' packs are sorted and reversed but not enabled.
            pack.sort( figureComparator );
            pack.setRevers( true );
            player.setCards( pack );
        }
        else
        {
            GLogger.error( "Nie znaleziono gracza na podanym krzesle: " + sit );
        }
    }

    /**
     * Metoda informuje klienta o numerze krzesla gracza, który ma rozpoczac grę.
     *
     * @param sit numer krzesla
     * @param gameTime czas gry rozpoczynajacego gracza
     */
    public void setBeginner( int sit, long gameTime )
    {
        // For an unknown seat nothing changes: no UI update, and the timer is not started.
        GamePlayer gp = getPlayer( sit );

        if( gp != null )
        {
            currPlayer = gp;
            currPlayer.setGameTime( gameTime );

            //utworzenie obiektu przechowujacego alternatywne karty
            selector = new CardSelector( thisPlayer.getCards(), tricks );
            
            //odkrycie kart gracza
            synchronized( thisPlayer.getCards() )
            {
                // This pack is changed under its own lock everywhere in this class.
                thisPlayer.getCards().setRevers( false );
            }
            
            setProcessor( ProcessorFactory.ThrowingProcessor );

            uicontroller.setPlayers( thisPlayer, players );
            // -1 is the "no current player" value used throughout this class.
            uicontroller.setCurrentPlayer( -1 );
            uicontroller.setCardSelector( selector );
            uicontroller.setCurrentPlayer( currPlayer.getSit() );

            uicontroller.updateScores( letters, gameOptions.isOneRound() );
            uicontroller.hidePreloader();
            uicontroller.unlockTable();
            uicontroller.unlockUI();
            
            
            // Only the beginning client sends the game settings and gets move time and card
            // throwing enabled.
            if( thisPlayer == currPlayer )
            {          	
                server.setGameSettings( gameOptions.isReturningPik(), gameOptions.isOneRound() );
                selector.updateCards();
                thisPlayer.setMoveTime( gameOptions.getTimeForMove() );
                uicontroller.enableCardsThrowing();
            }
            
            uicontroller.setMenuOptions( 3 );

            //uruchomienie timera
            timerMode = GAME_TIME_MODE;
            // Game mode starts charging the beginner's time from now.
            timer.Start();
        }
    }

    /**
     * Metoda informuje klienta o zdarzeniu zrzucenia kart.
     *
     * @param cards zrzucone karty
     * @param isActive czy grajacy jest nadal aktywny
     */
    public void cardsThrown( Card[] cards, boolean isActive )
    {
        GLogger.debug("");
        // isActive is not read. doThrowCards derives activity from the number of cards left.
        doThrowCards( cards );
    }

    /**
     * Metoda informuje klienta o zdarzeniu dobierania kart.
     */
    public void drawCards()
    {
        GLogger.debug("");
        doDrawCards();
    }

    /**
     * Metoda informuje klienta, ze zakonczyla sie partia a jej wyniki sa podane w parametrach:
     *
     * <itemizedlist>
     * <listitem>
     *  <para><code>logins</code> - oznacza tablice zawierajaca identyfikatory graczy;</para>
     * </listitem>
     * <listitem>
     * <para><code>letters</code> - oznacza tablice zawierajaca litery graczy;</para>
     * </listitem>
     * <listitem>
     * <para><code>times</code> - oznacza tablice zawierajaca pozostaly czas gry graczy.</para>
     * </listitem>
     * </itemizedlist>
     *
     * @param logins loginy graczy bioracych udzial w partii
     * @param letters zdobyte litery graczy w kolejnosci loginow
     * @param times czas graczy
     */
    public void roundEnd( String[] logins, int[] letters, long[] times )
    {
        GLogger.debug("");
        uicontroller.setCurrentPlayer( -1 );

        // With no current player, update() charges nobody.
        currPlayer = null;
        
        timer.Stop();

        synchronized( tricks )
        {
            // The table is emptied under its lock, like every other change to tricks here.
            tricks.clear();
        }

        for( int i = 0; i < players.length; i++ )
        {
            // Every player takes part again in the next round.
            players[ i ].setActive( true );
        }

        // The processor is swapped even when the result arrays below are inconsistent.
        setProcessor( ProcessorFactory.InitProcessor );
        
        // All three arrays must have the same length. Otherwise no score or time is applied and
        // only an error is logged.
        if( logins.length == letters.length && logins.length == times.length )
        {
            for( int i = 0; i < logins.length; i++ )
            {
                GamePlayer gp = getPlayer( logins[ i ] );
                if( gp != null )
                {
                    // Letters are stored by seat, so seats must be 0..3. Unknown logins are
                    // skipped.
                    this.letters[ gp.getSit() ] = letters[ i ];
                    gp.setGameTime( times[ i ] );
                }
                else
                {
                    GLogger.error( "Nie znaleziono gracza '" + logins[ i ] + "'" );
                }
            }

            uicontroller.updateScores( this.letters, gameOptions.isOneRound() );
        }
        else
        {
            GLogger.error( "Niepoprawna liczba parametrow" );
        }
    }



    /**
     * Metoda informuje klienta o tym, ze gracz o podanym identyfikatorze
     * opuscil stół
     *
     * @param login identyfikator gracza
     */
    public void playerEscaped( String login )
    {
        GLogger.debug( "Uciekl " + login );
        GamePlayer gp = getPlayer( login );
        if( gp == null )
        {
            GLogger.error( "Gracz " + login + " nie zostal rozpoznany!" );
        }
        else
        {
            gp.setEscaped( true );
            // The return countdown restarts from the full timeout on every escape notice.
            gp.setReturnTime( gameOptions.getTimeout() );
            if (escapedPlayers == null) { escapedPlayers = new Vector();}
            // A repeated notice for the same player does not add a second entry.
            if( !escapedPlayers.contains( gp ) )
            {
                escapedPlayers.addElement( gp );
            }

            // Only the first escapee switches the timer to escape mode. Later escapes leave the
            // running countdown alone.
            if( escapedPlayers.size() == 1 )
            {
              timerMode = ESCAPE_TIME_MODE;
              timer.Start();
            }
            
            // setProcessor records prevProcessor only when the type changes. A second escape
            // therefore keeps the processor to be restored.
            setProcessor( ProcessorFactory.InterruptProcessor );
        
            displayEscapedPlayers();
            
        }
    }

    /**
     * Metoda informuje klienta o tym, ze gracz o podanym identyfikatorze
     * powrocil
     *
     * @param login identyfikator gracza
     */
    public void playerReturned( String login )
    {
        GLogger.debug( "Powrocil " + login );
        GamePlayer gp = getPlayer( login );
        if( gp == null )
        {
            GLogger.error( "Gracz " + login + " nie zostal rozpoznany!" );
        }
        else
        {
            gp.setEscaped( false );
            // Removing a player who is not in the list does nothing.
            escapedPlayers.removeElement( gp );

            if( escapedPlayers.isEmpty() )
            {
              timerMode = GAME_TIME_MODE;
              timer.Start(); //ponowne uruchomienie timera aby odstęp czasu zarejestrowało dokładnie
              uicontroller.hideEscapeDialog();
              // The processor active before the escape processor is restored once nobody is
              // missing.
              setProcessor( prevProcessor );
            }
            else
            {
                // The players still missing are shown again.
                int[] sits = new int[ escapedPlayers.size() ];
                for( int i = 0; i < escapedPlayers.size(); i++ )
                {
                    sits[ i ] = ( ( GamePlayer ) escapedPlayers.elementAt( i ) ).getSit();
                }
                uicontroller.displayEscapedDialog( sits );
            }
        }
    }

    /**
     * Metoda informuje klienta o tym, ze czas ruchu lub czas gry minal.<br/>
     *
     * Zatrzymuje timer i blokuje interfejs uzytkownika.
     *
     * @param login identyfikator grajacego u ktorego zakonczyl sie czas gry/ruchu
     */
    public void timeExpiried( String login )
    {
      // The processor is swapped first, before the timer stops and the UI locks.
      setProcessor( ProcessorFactory.EndProcessor );

      timer.Stop();

      // With currPlayer null, update() stops charging time even if the timer were restarted.
      currPlayer = null;
      uicontroller.setCurrentPlayer( -1 );
      uicontroller.lockUI();
      
      GamePlayer expired = getPlayer( login );
      // An unknown login still leaves the UI locked, but no info is displayed.
      if( expired != null )
      {
        uicontroller.displayTimeExpiredInfo( expired.getSit(), expired == thisPlayer );
      }
    }

    /**
     * Metoda ustawia opcje planszy
     *
     * @param returningPik czy po piku ruch przechodzi do poprzedniego gracza
     * @param oneRound czy gramy jedna rundę
     */
    public void setGameConfig( boolean returningPik, boolean oneRound )
    {
        GLogger.debug("");
        // This changes the options object currently in use, not a copy.
        gameOptions.setReturningPik( returningPik );
        gameOptions.setOneRound( oneRound );
    }

   /**
    * Metoda ustawia konfiguracje gracza.
    *
    * @param login identyfikator gracza
    * @param sit krzesło na którym siedzi gracz
    * @param letters ilosc zdobytych liter przez grajacego
    * @param active czy jest w aktywnej rozgrywce
    * @param gameTime czas do konca rozgrywki
    * @param stats statystyki gracza: ranking, wygrane, przegrane, remisy, ucieczki
    */
    public void setPlayerConfig( String login, int sit, int letters, boolean active, long gameTime, int[] stats )
    {
        GamePlayer gp = getPlayer( login );
        // The login and the seat must both match, otherwise nothing is applied.
        if( gp == null || gp.getSit() != sit )
        {
            GLogger.error( "Nierozpoznany login gracza lub nieprawidlowy numer krzesla! " + login + " " + sit );
        }
        else
        {
            this.letters[ sit ] = letters;
            gp.setActive( active );
            gp.setGameTime( gameTime );
            // stats must have at least five entries, in the order rank, wins, loses, ties,
            // escapes.
            gp.setRank( stats[0] );
            gp.setWins( stats[1] );
            gp.setLoses( stats[2] );
            gp.setTies( stats[3] );
            gp.setEscapes( stats[4] );
        }
    }

   /**
    * Zachowuje informacje o graczach którzy zniknęli z gry.
    *
    * Informacje o graczach są potrzebne do wznawiania gry
    *
    * @param logins lista loginów graczy którzy zniknęli z gry
    * @param timesToReturn czas pozostaly graczom na powrot
    *
    * @see GamePlayer#setReturnTime
    * @see GamePlayer#setEscaped
    */
    public void setEscapedPlayers( String[] logins, long[] timesToReturn )
    {
        // The list is replaced, not merged. Unknown logins are skipped, and timesToReturn must be
        // at least as long as logins. The timer mode is set later by resumeGame.
        escapedPlayers = new Vector();
        for( int i = 0; i < logins.length; i++ )
        {
            GamePlayer gp = getPlayer( logins[ i ] );
            if( gp != null )
            {
                gp.setEscaped( true );
                gp.setReturnTime( timesToReturn[ i ] );
                escapedPlayers.addElement( gp );
            }
        }
    }

   /**
    * Metoda ustawia karty lezace na stole.
    *
    * @param cards karty
    * @param owners właściciele kart
    */
    public void setTricks( Card[] cards, int[] owners )
    {
        // Cards are appended without clearing the table. cards must be at least as long as owners.
        for( int i = 0; i < owners.length; i++ )
        {
            tricks.add( cards[ i ], owners[ i ] );
        }
    }

    /**
     * Ustawia gracza który ma ruch
     * <p>
     * Metoda powinna zostać wykonana przed metoda resumeGame
     *
     * @param current identyfikator gracza który ma ruch
     * @see GameLogic#resumeGame
     */
    public void setCurrentPlayer( String current )
    {
        // An unknown login leaves currPlayer null, and resumeGame then shows no current player.
        currPlayer = getPlayer( current );
    }
    
    /**
    * Method resumes broken game.
    *
    * @param gameState state of the game
    * @param moveTime move time of the current player
    */
    public void resumeGame( int gameState, long moveTime )
    {
        //utworzenie obiektu przechowujacego alternatywne karty
        selector = new CardSelector( thisPlayer.getCards(), tricks );

        //poinformowanie obiektu sterujacego ekranem o zmianach
        uicontroller.setCardSelector( selector );
        uicontroller.setPlayers( thisPlayer, players );
        uicontroller.setTricks( tricks );
        uicontroller.setMenuOptions( 3 );
        uicontroller.updateScores( letters, gameOptions.isOneRound() );
        
        uicontroller.unlockUI();
        uicontroller.unlockTable();
        
        // This sets the throwing processor first. If the escape processor is chosen below,
        // prevProcessor is the throwing one and playerReturned restores it.
        setProcessor( ProcessorFactory.ThrowingProcessor );

        if( currPlayer != null )
        {
            // Only the player to move gets the given move time.
            currPlayer.setMoveTime( moveTime );
            uicontroller.setCurrentPlayer( currPlayer.getSit() );
        }
        else
        {
            uicontroller.setCurrentPlayer( -1 );
        }
        
        synchronized( thisPlayer.getCards() )
        {
            thisPlayer.getCards().setRevers( false );
            thisPlayer.getCards().enableAllCards();
        }
        
        uicontroller.hidePreloader();
 


        if( currPlayer == thisPlayer )
        {
            selector.updateCards();

            uicontroller.enableCardsThrowing();
            // Drawing is offered only with more than one card on the table, because doDrawCards
            // always leaves the first one.
            uicontroller.setDrawButtonEnabled( tricks.size() > 1 );
        }
       
        
        // Missing players take precedence: the timer counts return time rather than game time.
        if( escapedPlayers != null && !escapedPlayers.isEmpty() )
        {
            timerMode = ESCAPE_TIME_MODE;
            setProcessor( ProcessorFactory.InterruptProcessor );
            displayEscapedPlayers();
        }
        else
        {
          timerMode = GAME_TIME_MODE; 
        }
            
        // The timer restarts in either mode.
        timer.Start();
    }
        
    /**
     * Metoda informuje klienta, ze zakonczyla sie gra i podane sa wyniki tej partii:
     *
     * <itemizedlist>
     * <listitem>
     *  <para><code>logins</code> - oznacza tablice zawierajaca identyfikatory graczy;</para>
     * </listitem>
     * <listitem>
     * <para><code>points</code> - oznacza tablice zawierajaca punkty graczy;</para>
     * </listitem>
     * <listitem>
     * <para><code>scores</code> - oznacza tablice tablic zawierajacych pozostale statystyki gracza.</para>
     * </listitem>
     * </itemizedlist>
     *
     * @param logins loginy graczy bioracych udzial w partii
     * @param points zdobyte punkty graczy w kolejnosci loginow
     * @param scores statystyki graczy
     */
    public void gameEnd( String[] logins, int[] points, int[][] scores )
    {
        GLogger.debug("");
        uicontroller.setCurrentPlayer( -1 );

        currPlayer = null;
        
        timer.Stop();
        try
        {
          // A failure here is logged and does not stop the scores from being applied.
          frameworkAdapter.gameFinished();
        }
        catch( Exception ex )
        {
            GLogger.error("Bład wywolywania metody gameFinished, "  + ex.getMessage() );
        }

        setProcessor( ProcessorFactory.EndProcessor );
        
        // All three arrays must have the same length. Otherwise only an error is logged, but the
        // end dialog is still shown.
        if( logins.length == points.length && logins.length == scores.length )
        {
            for( int i = 0; i < logins.length; i++ )
            {
                GamePlayer gp = getPlayer( logins[ i ] );
                if( gp != null )
                {
                    // Points go into the same per-seat array as letters.
                    letters[ gp.getSit() ] = points[ i ];
                    // Statistics are applied only when exactly five values are sent.
                    if( scores[i].length == 5)
                    {
                        gp.setRank( scores[i][0] );
                        gp.setWins( scores[i][1] );
                        gp.setLoses( scores[i][2] );
                        gp.setTies( scores[i][3] );
                        gp.setEscapes( scores[i][4] );
                    }
                }
                else
                {
                    GLogger.error( "Nie znaleziono gracza '" + logins[ i ] + "'" );
                }
            }

            uicontroller.updateScores( letters, gameOptions.isOneRound() );
        }
        else
        {
            GLogger.error( "Niepoprawna liczba parametrow" );
        }

        uicontroller.displayGameEndDialog( gameOptions.isOneRound() );
    }

    /**
     * Method changes current player game time.
     *
     * @param gameTime game time to set
     */
    public void updatePlayerTime( long gameTime )
    {
        // This is ignored while nobody is to move.
        if( currPlayer != null )
        {
            currPlayer.setGameTime( gameTime );
        }
    }

    /**
     * Method updates all players times
     *
     * @param players players logins
     * @param gameTimes times to set
     */
    public void updatePlayersTimes( String[] players, long[] gameTimes )
    {
        // gameTimes must be at least as long as players. Unknown logins are skipped.
        for( int i = 0; i < players.length; i++ )
        {
            GamePlayer gp = getPlayer( players[ i ] );
            if( gp != null )
            {
                gp.setGameTime( gameTimes[ i ] );
            }
        }
    }
    

    // ! Funkcje wykonujace polecenia z UI !

    /**
     * Metoda wykonywana jest w wypadku nacisniecia przez uzytkownika przycisku dobrania.
     * Wysyla informacje do serwera i wykonuje dobranie kart lokalnie.
     */
    public void onDrawCards()
    {
        GLogger.debug("");
        // The server is told first, with this player's remaining game time. The local draw follows
        // without waiting for a reply.
        server.drawCards( thisPlayer.getGameTime() );

        uicontroller.setMenuOptions( 3 );
        uicontroller.setDrawButtonEnabled( false );

        //wykonaj wewnetrzna akcje dobrania kart
        doDrawCards();

        synchronized ( thisPlayer.getCards() )
        {
            thisPlayer.getCards().enableAllCards();
        }
    }

    /**
     * Metoda wykonywana jest w wypadku nacisniecia przez uzytkownika przycisku zrzucenia kart.
     * Wysyla informacje do serwera i wykonuje zrzucenie kart lokalnie.
     *
     * @param cards wybrane karty
     */
    public void onThrowCards( Card[] cards )
    {
        GLogger.debug("");
        // The server is told first, then the throw is applied locally without waiting for a reply.
        server.throwCards( cards, thisPlayer.getGameTime() );
        
        uicontroller.setMenuOptions( 3 );
        uicontroller.setDrawButtonEnabled( false );

        doThrowCards( cards );

        synchronized ( thisPlayer.getCards() )
        {
            thisPlayer.getCards().enableAllCards();
        }
    }


    // ! Funkcje wykonujace polecenia z serwera !

    /**
     * Metoda symuluje zrzucenie kart, bez potrzeby serwera
     *
     * @param cards wybrane karty
     */
    private void doThrowCards( Card[] cards )
    {
        int i, cardsCount, trickCount, activeCount;

        // currPlayer must be non-null here. Cards are removed by figure and color, not by object
        // identity.
        synchronized ( currPlayer.getCards() )
        {
            //usun wybrane karty
            for( i = 0; i < cards.length; i++ )
            {
                currPlayer.getCards().removeCard( cards[ i ].getFigure(), cards[ i ].getColor() );
            }

            cardsCount = currPlayer.getCards().size();
        }

        synchronized ( tricks )
        {
            for( i = 0; i < cards.length; i++ )
            {
                // Cards are placed in array order with the thrower's seat as owner, so the last
                // card becomes the top of the table.
                tricks.add( cards[ i ], currPlayer.getSit() );
            }

            // The count is taken inside the lock and is used later for the draw button.
            trickCount = tricks.size();
        }

        //jesli nie ma wiecej kart zmien stan gracza
        currPlayer.setActive( cardsCount > 0 );

        //policz wszystkich aktywnych graczy
        for( i = 0, activeCount = 0; i < players.length; i++ )
        {
            // A player is active while holding at least one card.
            activeCount += players[ i ].isActive() ? 1 : 0;
        }

        // Play goes on only while at least two players hold cards. Otherwise nobody moves and the
        // timer stops.
        if( activeCount > 1 )
        {
            // nextPlayer reads the card just thrown as the last trick, so the returning pik rule
            // applies to this throw.
            currPlayer = nextPlayer( currPlayer );

            uicontroller.setCurrentPlayer( currPlayer.getSit() );

            if( thisPlayer == currPlayer )
            {
                thisPlayer.setMoveTime( gameOptions.getTimeForMove() );

                uicontroller.enableCardsThrowing();
                uicontroller.setMenuOptions( 3 );
                // Drawing needs more than one card on the table.
                uicontroller.setDrawButtonEnabled( trickCount > 1 );
            }

            timer.Start();
        }
        else
        {
            currPlayer = null;
            uicontroller.setCurrentPlayer( -1 );
            
            //timer nie potrzebuje pracowac
            timer.Stop();
        }
    }

    /**
     * Metoda symuluje dobranie kart, bez potrzeby serwera
     *
     */
    private void doDrawCards()
    {
        Card card;
        // At most three cards are taken per draw.
        int i, count = 3;

        // The locks nest with the pack first and tricks second. Keep that order in any other
        // nested use.
        synchronized ( currPlayer.getCards() )
        {
            synchronized ( tricks )
            {
                //pierwsza karta na stole zostaje
                if( tricks.size() <= 3 )
                {
                    // The bottom card always stays. Example: 5 cards give 3 taken and 2 left, 3
                    // cards give 2 taken, 1 card gives 0. An empty table gives -1, and the loop
                    // does not run.
                    count = tricks.size() - 1;
                }

                for( i = 0; i < count; i++ )
                {
                    // Cards are taken from the top of the table.
                    card = tricks.remove( tricks.size() - 1 );
                    currPlayer.getCards().add( card );
                }
            }

            // The drawn cards are merged into the sorted order.
            currPlayer.getCards().sort( figureComparator );
        }

        // Play passes on after a draw. nextPlayer reads the new top card.
        currPlayer = nextPlayer( currPlayer );

        uicontroller.setCurrentPlayer( currPlayer.getSit() );

        if( thisPlayer == currPlayer )
        {
            thisPlayer.setMoveTime( gameOptions.getTimeForMove() );

            uicontroller.enableCardsThrowing();

            synchronized ( tricks )
            {
                uicontroller.setMenuOptions( 3 );
                uicontroller.setDrawButtonEnabled( tricks.size() > 1 );
            }
        }

        timer.Start();
    }

    /**
     * Metoda wyswietla informacje o graczach z <code>escapedPlayers</code>
     */
    private void displayEscapedPlayers()
    {
        // escapedPlayers must be non-null here.
        int[] sits = new int[ escapedPlayers.size() ];
        for( int i = 0; i < escapedPlayers.size(); i++ )
        {
            sits[ i ] = ( ( GamePlayer ) escapedPlayers.elementAt( i ) ).getSit();
        }

        uicontroller.displayEscapedDialog( sits );
    }

    /**
     * Metoda wywolywana gdy czas gry lub czas ruchu
     * aktualnie grajacego minal.
     */
    public void onTimeExpiried()
    {
      // Local state is updated first, then the server is notified.
      timeExpiried( thisPlayer.getLogin() );
      server.timeExpiried();
    }


    /**
    * Poprzedni procesor uzywany przed uzyciem ostatniego procesora
    */
    private int prevProcessor;

    /**
    *  Metoda podmienia procesor danych wysylanych od serwera
    * @param procType typ procesora
    */
    private void setProcessor( int procType )
    {
        // This does nothing when the type is already active, so prevProcessor keeps the earlier
        // type. Example: throwing then interrupt sets prevProcessor to throwing, and a second
        // interrupt leaves it there.
        // worker must be non-null.
        if ( worker.getProcessorType() != procType )
        {
                prevProcessor = worker.getProcessorType();
                worker.setProcessor( processorFactory.createProcessor( procType, this ), procType );
        }
    }


    /**
     * Metoda przekazuje komunikat do kolejki komunikatów przychodzacych
     *
     * @param gm wiadomosc do przetworzenia
     */
    public void process( GameMessage gm )
    {
        // This does nothing before start() or after stop().
        if( worker != null ){
            worker.process( gm );
        }
    }


    /**
     * Metoda zwraca obiekt <code>GamePlayer</code> na podstawie krzesla
     *
     * @param sit krzeslo gracza
     * @return obiekt <code>GamePlayer</code>
     */
    public GamePlayer getPlayer( int sit )
    {
        // Returns the first player on that seat, or null when the seat is empty.
        for( int i = 0; i < players.length; i++ )
        {
            if( players[ i ].getSit() == sit )
            {
                return players[ i ];
            }
        }

        return null;
    }



    /**
     * Metoda zwraca obiekt <code>GamePlayer</code> na podstawie loginu gracza
     *
     * @param login login gracza
     * @return obiekt <code>GamePlayer</code>
     */
    public GamePlayer getPlayer( String login )
    {
        for( int i = 0; i < players.length; i++ )
        {
            // Each player's login must be non-null. A null argument matches nobody and gives null.
            if( players[ i ].getLogin().equals( login ) )
            {
                return players[ i ];
            }
        }

        return null;
    }

    /**
     * Metoda wyznacza nastepnego aktywnego gracza
     */
    protected GamePlayer nextPlayer( GamePlayer current )
    {
        GamePlayer next = null;
        Card lastTrick;

        try
        {
            lastTrick = getLastTrick();

            // With returning pik enabled and a pik as the last card, play moves backwards
            // instead.
            if (  gameOptions.isReturningPik() &&
                  lastTrick != null &&
                  lastTrick.getColor() == Card.Color.PIK
            )
            {
                next = prevPlayer( current );
            }
            else
            {
                int sit = current.getSit();

                while ( next == null )
                {
                    // Seats wrap from 3 to 0. Empty seats and inactive players are skipped.
                    // Example: from seat 3 with seat 0 inactive, seat 1 is chosen.
                    sit = ( sit + 1 ) % Constants.MAX_SITS;

                    next = getPlayer( sit );

                    //gracz nieaktywny jest pomijany
                    next = ( next != null && !next.isActive() ) ? null : next;
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception gives null as the next player.
            ex.printStackTrace();
            next = null;
        }

        return next;
    }


    /**
     * Metoda zwraca poprzedniego aktywnego gracza
     */
    protected GamePlayer prevPlayer( GamePlayer current )
    {
        GamePlayer prev = null;

        try
        {
                int sit = current.getSit();

                while ( prev == null )
                {
                    // Seats wrap from 0 to 3. If every other seat is skipped, the loop comes back
                    // to current and returns it when active.
                    sit = sit == 0 ? 3 : sit - 1;

                    prev = getPlayer( sit );

                    //gracz nieaktywny jest pomijany
                    prev = ( prev != null && !prev.isActive() ) ? null : prev;
                }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            prev = null;
        }

        return prev;
    }

    /**
     * Returns the top card of the table, or null when the table is empty.
     */
    private Card getLastTrick()
    {
        Card trick = null;

        synchronized( tricks )
        {
            if( !tricks.isEmpty() )
            {
                 trick = tricks.get( tricks.size()-1 );
            }
        }

        return trick;
    }

    /**
     * Metoda zwraca obiekt przechowujacy wspolne parametry oraz metody.
     *
     * @return obiekt <code>IGameContext</code>
     */
    public IGameContext getGameContext()
    {
        return gContext;
    }
    
    /**
     * Metoda aktualizuje czasy graczy na podstawie uplywu czasu.
     */
    public void update()
    {
        // Nothing is charged while the timer is stopped.
        if(timer.isRunning() )
        {
            switch( timerMode )
      {
            //odswiezanie czasu gry i ruchu aktualnego gracza
            case GAME_TIME_MODE :
        if( currPlayer != null )
          {
            // This is the time since the last ShortReset, so each call charges only the new
            // interval.
            long elapsed = timer.ShortElapsedTime();


            // The setters clamp at 0, which is what lets the exact == 0 checks below detect
            // expiry.
            currPlayer.setGameTime( currPlayer.getGameTime() - elapsed );
            currPlayer.setMoveTime( currPlayer.getMoveTime() - elapsed );
            timer.ShortReset();

            //czas uplynal graczowi identyfikujacemu uzytkownika
            if( currPlayer == thisPlayer && ( currPlayer.getMoveTime() == 0 || currPlayer.getGameTime() == 0 ) )
            {
                 // Only this client's own expiry is detected here.
                 onTimeExpiried();
            }
          }

          break;
            //odswiezanie czasu powrotu
            case ESCAPE_TIME_MODE:
            if( escapedPlayers != null )
            {
                for( int i = 0; i < escapedPlayers.size(); i++ )
                {
                    GamePlayer esc = ( GamePlayer ) escapedPlayers.elementAt( i );
                    // Every escaped player is charged the interval since the last reset.
                    esc.setReturnTime( esc.getReturnTime() - timer.ShortElapsedTime() );
                }
            }
            // The reset happens even when nobody is listed, so no time accumulates for a later
            // escapee.
            timer.ShortReset();
            break;
      }
        }
    }
}
