package pl.renrevio.pan.processors;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.renrevio.pan.logic.GamePlayer;
import pl.renrevio.pan.logic.Table;

/** Server messages whose parameter count does not fit their layout are refused whole. */
@RunWith(RobolectricTestRunner.class)
public class ProcessorsTest
{
    @Test
    public void cardThrownRoundEndAndGameEndOfWrongLengthChangeNothing() throws Exception
    {
        Table t = new Table(0, 1, 2).start(false, false).deal("1415");
        t.send(104, "1", "2", "915", "1117", "2", "1", "1016");
        t.send(103, "1", "60000");

        t.send(115, "915", "1"); // no time: a throw needs cards, the active flag and the time
        assertEquals(1, t.current());
        assertEquals(0, t.tableSize());

        t.send(114, "p1", "1", "700", "p2"); // not login/letters/time triples
        assertEquals(60000, t.player(1).getGameTime(), 10000); // seat 1 is to move: its clock runs
        assertEquals(1, t.current());
        t.send(115, "915", "1", "1000"); // still the throwing processor
        assertEquals(2, t.current());
        assertEquals(1, t.tableSize());

        t.send(94, "p1", "3", "10", "4", "5", "6", "7", "p2"); // not groups of seven
        assertFalse(t.framework.isGameFinished());
        assertEquals(0, t.player(1).getRank());
    }

    @Test
    public void resumedGameRefusesPlayersOfWrongLength() throws Exception
    {
        Table t = new Table(0, 1, 2).start(false, true).deal("1415");
        GamePlayer p1 = t.player(1);
        t.send(119, "p1", "1", "2", "1", "5000", "9", "8", "7", "6", "5", "p2");
        assertEquals(0, p1.getRank());
        assertEquals(60000, p1.getGameTime());

        t.send(119, "p1", "1", "2", "1", "5000", "9", "8", "7", "6", "5");
        assertEquals(9, p1.getRank());
        assertEquals(5000, p1.getGameTime());
    }
}
