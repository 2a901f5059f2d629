package pl.renrevio.pan.logic;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, turn order and round/game end, driven by server messages as the framework sends them. */
@RunWith(RobolectricTestRunner.class)
public class GameLogicTest
{
    private static final int LOCK_UI = 10, UNLOCK_UI = 11, GAME_END_DIALOG = 27;

    /** Fails while start() touches this player's cards, which do not exist before CARD_PACK. */
    @Test
    public void gameStartsBeforeAnyCardsWithTheUiLockedUntilTheBeginnerIsKnown() throws Exception
    {
        Table t = new Table(0, 1).start(false, false);
        assertNull(t.me.getCards());
        assertTrue(t.uiIds().contains(LOCK_UI));
        assertFalse(t.uiIds().contains(UNLOCK_UI));

        t.deal("1415", "1416");
        t.send(103, "1", "60000");
        assertEquals(1, t.current());
        assertTrue(t.uiIds().indexOf(UNLOCK_UI) > t.uiIds().indexOf(LOCK_UI));
    }

    @Test
    public void turnSkipsEmptyAndInactiveSeatsAndPikReturnsBackwards() throws Exception
    {
        // Seats 0 (this player), 1 and 2; seat 3 is empty.
        Table t = new Table(0, 1, 2).start(true, false).deal("1415", "1416");
        t.send(104, "1", "4", "915", "1117", "1317", "1417", "2", "2", "1016", "1216");
        t.send(103, "1", "60000");
        assertEquals(1, t.current());
        t.send(115, "915", "1", "1000");
        assertEquals(2, t.current());
        t.send(115, "1016", "1", "1000"); // pik: back to seat 1
        assertEquals(1, t.current());
        t.send(115, "1117", "1", "1000");
        assertEquals(2, t.current());
        t.send(115, "1216", "0", "1000"); // seat 2's last card, a pik
        assertEquals(1, t.current());
        assertFalse(t.player(2).isActive());
        t.send(115, "1317", "1", "1000"); // past inactive seat 2 and empty seat 3
        assertEquals(0, t.current());

        // Without the returning-pik option a pik passes play on forwards.
        t = new Table(0, 1, 2).start(false, false).deal("1415");
        t.send(104, "1", "2", "915", "1117", "2", "2", "1016", "1216");
        t.send(103, "1", "60000");
        t.send(115, "915", "1", "1000");
        t.send(115, "1016", "1", "1000");
        assertEquals(0, t.current());
    }

    @Test
    public void roundAndGameEndApplyScoresOnlyFromArraysOfEqualLength() throws Exception
    {
        Table t = new Table(0, 1, 2).start(false, false).deal("1415", "1416");
        t.send(104, "1", "2", "915", "1117", "2", "1", "1016");
        t.send(103, "1", "60000");
        t.send(115, "915", "1", "1000");
        t.send(115, "1016", "0", "2000"); // seat 2 is out of cards
        assertFalse(t.player(2).isActive());

        t.logic.roundEnd(new String[] { "p1", "p2" }, new int[] { 1 }, new long[] { 111, 222 });
        assertArrayEquals(new int[4], t.logic.letters);
        assertEquals(60000, t.player(1).getGameTime(), 10000); // not 111; its clock ran while it moved
        // The round still ends: table cleared, everyone back in, nobody to move, Init processor.
        assertEquals(0, t.tableSize());
        assertTrue(t.player(2).isActive());
        assertEquals(-1, t.current());
        t.send(103, "2", "5000");
        assertEquals(2, t.current());

        t.send(114, "p1", "1", "700", "p2", "2", "800");
        assertArrayEquals(new int[] { 0, 1, 2, 0 }, t.logic.letters);
        assertEquals(700, t.player(1).getGameTime());

        t.logic.gameEnd(new String[] { "p1" }, new int[] { 3, 4 }, new int[][] { { 1, 2, 3, 4, 5 } });
        assertArrayEquals(new int[] { 0, 1, 2, 0 }, t.logic.letters);
        assertEquals(0, t.player(1).getRank());
        assertTrue(t.framework.isGameFinished());
        assertTrue(t.uiIds().contains(GAME_END_DIALOG));

        t.send(94, "p1", "3", "10", "4", "5", "6", "7");
        assertArrayEquals(new int[] { 0, 3, 2, 0 }, t.logic.letters);
        GamePlayer p1 = t.player(1);
        assertArrayEquals(new int[] { 10, 4, 5, 6, 7 },
                new int[] { p1.getRank(), p1.getWins(), p1.getLoses(), p1.getTies(), p1.getEscapes() });
    }
}
