/*
 * Exercises GameController and GameContext without the table screen. The first test stands up a
 * local ServerSocket and a real ServerAdapter. It feeds deal and beginner messages to the
 * controller's processor and reads the settings line the controller writes. The second test checks
 * that a created pack keeps its cards.
 */
package pl.renrevio.pan.controller;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.renrevio.af.GUI.AdditionalTableParams;
import pl.renrevio.af.adapters.ServerAdapter;
import pl.renrevio.af.communication.Message;
import pl.renrevio.af.controller.FrameworkAdapter;
import pl.renrevio.af.controller.IProcessor;
import pl.renrevio.af.controller.Player;
import pl.renrevio.pan.GUI.ParamsProvider;
import pl.renrevio.pan.GUI.UICard;
import pl.renrevio.pan.GUI.UIController;
import pl.renrevio.pan.communication.MessageParser;
import pl.renrevio.pan.logic.CardPack;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest
{
    /** Table options as START brings them: returning pik "True", one round "0". */
    @Test
    public void tableOptionsReachTheServerWhenThisPlayerBegins() throws Exception
    {
        // The UI and params singletons are released first so state left by earlier tests cannot
        // leak in.
        UIController.release();
        ParamsProvider.release();
        AdditionalTableParams options = new PanMediator().createAdditionalTableParams();
        options.setParamsValues(Arrays.asList("True", "0"));
        // Port 0 lets the system pick a free port, and the 5 s timeout keeps accept from hanging
        // if nothing connects.
        try (ServerSocket server = new ServerSocket(0))
        {
            server.setSoTimeout(5000);
            ServerAdapter adapter = new ServerAdapter("localhost", server.getLocalPort(), new MessageParser());
            adapter.connect();
            Player[] seated = { new Player("ala", 0, true, 0, 0, 0, 0, 0), new Player("ola", 1, true, 0, 0, 0, 0, 0) };
            // Fills the fields as Controller.startGame does.
            GameController game = new GameController(options)
            {
                {
                    players = seated;
                    thisPlayer = seated[0];
                    serverAdapter = adapter;
                    frameworkAdapter = new FrameworkAdapter();
                    gameTime = 60000;
                    timeForMove = 10000;
                    timeout = 30000;
                }
            };
            IProcessor logic = game.getServerMessageProcessor();
            game.start();
            logic.process(new Message(101, new Object[] { "915", "1016" }));
            // The deal is handled through the worker thread, so this polls up to 500 times at 10
            // ms (about 5 s) until this player's cards exist.
            for (int i = 0; i < 500 && ParamsProvider.getInstance().getThisPlayer().getCards() == null; i++)
            {
                game.executeWorkerThread();
                Thread.sleep(10);
            }
            // Seat 0, this player, begins, which makes the controller send the settings line.
            logic.process(new Message(103, new Object[] { "0", "60000" }));
            game.executeWorkerThread();
            // accept runs after the line is sent; the client connected earlier, so the connection
            // and its buffered line wait in the backlog.
            try (Socket s = server.accept())
            {
                s.setSoTimeout(5000);
                // 134;1;0 carries the options "True" and "0" as 1 and 0.
                assertEquals("134;1;0", new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8)).readLine());
            }
            finally
            {
                game.forcedClose();
                adapter.disconnect();
            }
        }
    }

    /** Fails while createCardPack(Vector) drops the cards it is given. */
    @Test
    public void contextPackKeepsTheGivenCards()
    {
        UICard nine = new UICard(9, 15), ten = new UICard(10, 16);
        Vector cards = new Vector(Arrays.asList(nine, ten));
        CardPack pack = new GameContext().createCardPack(cards);
        // Clearing the source vector afterwards shows the pack holds its own list; assertSame then
        // checks that the same card objects kept their order.
        cards.clear();
        assertEquals(2, pack.size());
        assertSame(nine, pack.get(0));
        assertSame(ten, pack.get(1));
    }
}
