/*
 * Checks GameMessage's typed getters on a mix of wire strings and already typed values, and
 * MessageParser's numeric type lookup.
 */
package pl.renrevio.pan.communication;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMessageTest
{
    @Test
    public void typedGettersReadWireTextAndTypedValues()
    {
        // Params mix wire strings with Integer, Long and Boolean values; each getter must read
        // both kinds.
        GameMessage m = new GameMessage(GameMessage.External, 115,
                new Object[] { "12", 7, "5000", 9L, "1", "true", "TRUE", "0", Boolean.TRUE, "x" });
        assertEquals(12, m.getIntParam(0));
        assertEquals(7, m.getIntParam(1));
        assertEquals(5000L, m.getLongParam(2));
        assertEquals(9L, m.getLongParam(3));
        assertEquals(7L, m.getLongParam(1));
        assertEquals("9", m.getStringParam(3));
        // Among the strings, only "1" and lowercase "true" read as true; "TRUE" and "0" read
        // false, and a Boolean is taken as is.
        assertTrue(m.getBoolParam(4));
        assertTrue(m.getBoolParam(5));
        assertFalse(m.getBoolParam(6));
        assertFalse(m.getBoolParam(7));
        assertTrue(m.getBoolParam(8));
        assertThrows(NumberFormatException.class, () -> m.getIntParam(9));
        assertThrows(NumberFormatException.class, () -> m.getLongParam(9));
        // Indexes outside 0..9 fail with IndexOutOfBoundsException rather than giving a null or a
        // default.
        assertThrows(IndexOutOfBoundsException.class, () -> m.getParam(10));
        assertThrows(IndexOutOfBoundsException.class, () -> m.getParam(-1));

        GameMessage empty = new GameMessage(GameMessage.Internal, 505);
        assertEquals(0, empty.size());
        // A message built without params has size 0 and null params, yet reading one still fails
        // with an index error, not a NullPointerException.
        assertNull(empty.getParams());
        assertThrows(IndexOutOfBoundsException.class, () -> empty.getStringParam(0));
    }

    @Test
    public void messageParserGivesMinusOneForANameThatIsNotANumber()
    {
        MessageParser p = new MessageParser();
        assertEquals(115, p.getType("115"));
        assertEquals(-1, p.getType("abc"));
        // Any name that does not parse as a number, the empty one included, gives -1.
        assertEquals(-1, p.getType(""));
    }
}
