/*
 * Builds hands and tables from hash strings through one GameContext. It checks, step by step as
 * cards are selected, which cards CardSelector enables and what isCanThrow and isCanSelectMore
 * report, plus hash parsing and figure ordering. Together the tests pin the set sizes: one card,
 * or four of a kind. The exception is that three nines may follow when only 915 lies on the table.
 */
package pl.renrevio.pan.logic;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.renrevio.pan.controller.GameContext;
import pl.renrevio.pan.utils.GLogger;
import pl.renrevio.pan.utils.Logger;

/** Which cards CardSelector lets a player pick and throw; card hashes; the figure order. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest
{
    private final GameContext gc = new GameContext();

    @Before
    public void initLogger()
    {
        GLogger.init(new Logger());
    }

    private CardPack pack(String... hashes)
    {
        CardPack p = gc.createCardPack();
        for (String h : hashes)
            p.add(gc.createCard(h));
        return p;
    }

    private Tricks table(String... hashes)
    {
        Tricks t = gc.createTricks();
        for (String h : hashes)
            t.add(gc.createCard(h), 1);
        return t;
    }

    /**
     * Lists the enabled cards' hashes in hand order, space separated; an empty string means
     * nothing may be picked.
     */
    private static String enabled(CardPack p)
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < p.size(); i++)
            if (p.get(i).isEnable())
                s.append(s.length() > 0 ? " " : "").append(p.get(i).getCardHash());
        return s.toString();
    }

    @Test
    public void emptyTableOpensOnlyWithTheNineOfHeartsAlone()
    {
        CardPack hand = pack("916", "915", "917", "1417");
        CardSelector s = new CardSelector(hand, table());
        s.updateCards();
        // On an empty table only 915 is playable, and nothing can be thrown before it is selected.
        assertEquals("915", enabled(hand));
        assertFalse(s.isCanThrow());
        assertFalse(s.isCanSelectMore());
        s.selectCard(hand.get(9, 15));
        // Three nines are no set: the nine of hearts goes alone.
        assertTrue(s.isCanThrow());
        assertFalse(s.isCanSelectMore());

        CardPack noNineOfHearts = pack("916", "1417", "1415");
        s = new CardSelector(noNineOfHearts, table());
        s.updateCards();
        // Without 915 the hand has no legal opening at all.
        assertEquals("", enabled(noNineOfHearts));
        assertFalse(s.isCanSelectMore());
    }

    @Test
    public void allFourNinesMayOpenTheTable()
    {
        CardPack hand = pack("918", "917", "916", "915", "1015");
        CardSelector s = new CardSelector(hand, table());
        s.updateCards();
        assertEquals("915", enabled(hand));
        assertTrue(s.isCanSelectMore());
        s.selectCard(hand.get(9, 15));
        assertTrue(s.isCanThrow());
        assertTrue(s.isCanSelectMore());
        // Holding all four nines, picking 915 enables the other three. Two or three nines cannot
        // be thrown, four can, and then nothing more may be selected.
        assertEquals("918 917 916", enabled(hand));
        s.selectCard(hand.get(9, 16));
        assertFalse(s.isCanThrow());
        s.selectCard(hand.get(9, 17));
        assertFalse(s.isCanThrow());
        assertTrue(s.isCanSelectMore());
        s.selectCard(hand.get(9, 18));
        assertTrue(s.isCanThrow());
        assertFalse(s.isCanSelectMore());
        assertEquals(4, s.getSelectedCount());
    }

    @Test
    public void figureMustReachTheTopCardAndOnlyFourOfAKindGoTogether()
    {
        CardPack hand = pack("1018", "1115", "1217", "1317", "1316", "1318", "1315");
        Tricks top = table("915", "1216");
        CardSelector s = new CardSelector(hand, top);
        s.updateCards();
        // With 1216 on top, only figures of 12 and up are enabled; 1018 and 1115 stay off because
        // 10 and 11 are below 12.
        assertEquals("1217 1317 1316 1318 1315", enabled(hand));
        assertTrue(s.isCanSelectMore());
        assertFalse(s.isCanThrow());

        s.selectCard(hand.get(13, 15));
        // One king may go alone, and since all four kings are in hand, more may follow; two or
        // three may not be thrown.
        assertTrue(s.isCanThrow());
        assertTrue(s.isCanSelectMore());
        assertEquals("1317 1316 1318", enabled(hand));
        s.selectCard(hand.get(13, 16));
        assertFalse(s.isCanThrow());
        s.selectCard(hand.get(13, 17));
        assertFalse(s.isCanThrow());
        assertTrue(s.isCanSelectMore());
        s.selectCard(hand.get(13, 18));
        assertTrue(s.isCanThrow());
        assertFalse(s.isCanSelectMore());

        CardPack threeKings = pack("1317", "1316", "1318");
        s = new CardSelector(threeKings, top);
        // With only three kings held, selecting one closes the selection, as no four of a kind is
        // possible.
        s.selectCard(threeKings.get(13, 17));
        assertTrue(s.isCanThrow());
        assertFalse(s.isCanSelectMore());
    }

    /** Fails with the old trickCount == 2 condition: the third nine could not be thrown. */
    @Test
    public void threeNinesMayFollowTheLoneNineOfHearts()
    {
        CardPack hand = pack("916", "917", "918", "1415");
        CardSelector s = new CardSelector(hand, table("915"));
        s.updateCards();
        // With just 915 on the table, every card reaching it is enabled, including the three
        // remaining nines.
        assertEquals("916 917 918 1415", enabled(hand));
        s.selectCard(hand.get(9, 16));
        assertTrue(s.isCanThrow());
        assertTrue(s.isCanSelectMore());
        // After one nine, only the other two nines stay enabled; two cannot be thrown, three can.
        assertEquals("917 918", enabled(hand));
        s.selectCard(hand.get(9, 17));
        assertFalse(s.isCanThrow());
        assertTrue(s.isCanSelectMore());
        s.selectCard(hand.get(9, 18));
        assertTrue(s.isCanThrow());
        assertFalse(s.isCanSelectMore());

        // Once more lies on the table, three nines are no set any more.
        CardPack later = pack("916", "917", "918");
        s = new CardSelector(later, table("915", "1016"));
        s.selectCard(later.get(9, 16));
        // With two cards down, a nine can no longer be joined by others.
        assertFalse(s.isCanSelectMore());
    }

    @Test
    public void cardHashesParseBackToFigureAndColor()
    {
        for (int f = Card.Figure.NINE; f <= Card.Figure.ACE; f++)
            for (int c = Card.Color.KIER; c <= Card.Color.TREFL; c++)
            {
                // Builds each hash as figure digits then color digits, so the loops cover every
                // figure and color in range.
                Card card = gc.createCard("" + f + c);
                assertEquals("" + f + c, f, card.getFigure());
                assertEquals("" + f + c, c, card.getColor());
            }
    }

    @Test
    public void figureComparatorSortsHighFiguresFirstAndLowColorsFirstWithinAFigure()
    {
        CardPack p = pack("916", "1418", "915", "1317", "1415", "1016", "1015");
        p.sort(GameLogic.figureComparator);
        // Higher figures come first; within a figure the lower color comes first, as 1415 before
        // 1418.
        assertEquals("[1415 1418 1317 1015 1016 915 916]", p.toString());
        // The comparator rates 1415 above 1418 and 1317 below 1418, so the pack's sort puts the
        // card that compares greater first.
        assertEquals(1, GameLogic.figureComparator.compare(p.get(0), p.get(1)));
        assertEquals(-1, GameLogic.figureComparator.compare(p.get(1), p.get(0)));
        assertEquals(-1, GameLogic.figureComparator.compare(p.get(2), p.get(1)));
    }
}
