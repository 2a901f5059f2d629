package pl.renrevio.pan.logic;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import pl.renrevio.af.adapters.ServerAdapter;
import pl.renrevio.af.controller.FrameworkAdapter;
import pl.renrevio.af.controller.Player;
import pl.renrevio.pan.GUI.ParamsProvider;
import pl.renrevio.pan.GUI.UIController;
import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.communication.MessageParser;
import pl.renrevio.pan.communication.PanServerLogic;
import pl.renrevio.pan.controller.GameContext;
import pl.renrevio.pan.controller.PanLogic;
import pl.renrevio.pan.utils.GPlayer;
import pl.renrevio.pan.utils.GameOptions;
import pl.renrevio.pan.utils.Logger;

/**
 * Test fixture: a game joined as GameController joins it. Players "p" + seat sit on the given
 * seats, the first is this device's player. UI ids reach a handler on the main looper.
 */
public class Table
{
    public final GPlayer[] players;
    public final GPlayer me;
    public final FrameworkAdapter framework = new FrameworkAdapter();
    public final PanLogic logic;
    private final List<Integer> ui = new ArrayList<>();

    public Table(int... seats)
    {
        UIController.release();
        ParamsProvider.release();
        players = new GPlayer[seats.length];
        for (int i = 0; i < seats.length; i++)
            players[i] = new GPlayer(new Player("p" + seats[i], seats[i], true, 0, 0, 0, 0, 0));
        me = players[0];
        UIController.getInstance().registerHandler(new Handler(Looper.getMainLooper(), m -> ui.add(m.what)));
        // Never connected: these tables never let this device's player act.
        logic = new PanLogic(me, players, UIController.getInstance(),
                new PanServerLogic(new ServerAdapter("localhost", 1, new MessageParser())),
                new GameContext(), framework, new Logger());
    }

    /** Game time 60 s; resume starts with the Return processor, otherwise the Init one. */
    public Table start(boolean returningPik, boolean resume)
    {
        GameOptions go = new GameOptions();
        go.setGameTime(60000);
        go.setTimeForMove(10000);
        go.setTimeout(30000);
        go.setReturningPik(returningPik);
        logic.setGameOptions(go);
        logic.start(resume);
        return this;
    }

    /** CARD_PACK for this player; waits until the worker thread is up and has handled it. */
    public Table deal(String... myCards) throws InterruptedException
    {
        logic.process(new GameMessage(GameMessage.External, 101, myCards));
        for (int i = 0; i < 500 && me.getCards() == null; i++)
        {
            logic.executeWorkerThread();
            Thread.sleep(10);
        }
        assertNotNull("worker did not start", me.getCards());
        return this;
    }

    /** A server message, handled at once (the worker runs once deal() returned). */
    public void send(int id, Object... params)
    {
        logic.process(new GameMessage(GameMessage.External, id, params));
        logic.executeWorkerThread();
    }

    public int current()
    {
        return ParamsProvider.getInstance().getCurrentPlayer();
    }

    public GamePlayer player(int seat)
    {
        return logic.getPlayer(seat);
    }

    public int tableSize()
    {
        return logic.tricks.size();
    }

    public List<Integer> uiIds()
    {
        shadowOf(Looper.getMainLooper()).idle();
        return ui;
    }
}
