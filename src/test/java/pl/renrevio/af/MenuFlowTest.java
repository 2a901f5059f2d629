/*
 * Drives the menu screen through the AppFlow helpers against the test server. Each test launches
 * the menu and acts on widgets found by their text. It then checks either the exact line the menu
 * sends or that a rejected input sends nothing.
 */
package pl.renrevio.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import pl.renrevio.pan.R;

/** What the menu does: launch, login, table list and joining, creating a table. */
public class MenuFlowTest extends AppFlow {

    @Test
    public void launchOpensTheMenuWithTheServerConfig() {
        MenuActivity m = launch();
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        assertEquals(R.raw.game_conf, menuIntent.getIntExtra("config_id", 0));
        assertEquals("PAN 1.0.1", m.getTitle().toString());
        assertNotNull(find(m, EditText.class, "Login"));
    }

    @Test
    public void connectSendsLoginAndAnEmptyLoginSendsNothing() throws Exception {
        MenuActivity m = launch();
        click(m, "Po\u0142\u0105cz");
        assertNotNull(find(m, TextView.class, "Podaj login"));
        // An empty login only shows the prompt: no line arrives within 300 ms and no socket is
        // opened.
        assertNothingSent(300);
        assertTrue("an empty login connected", sockets.isEmpty());

        assertEquals("1;ala;7;1.0.1", connect("ala"));
    }

    @Test
    public void tablesFillTheListAndOnlyAFreeTableIsJoined() throws Exception {
        MenuActivity m = launch();
        connect("ala");
        // Two tables come in one line. Each becomes a button whose text lists name, player count,
        // game time, privacy and minimum ranking. stol2 is the one the menu treats as taken.
        send("2;stol1;2;0;0;300000;0;TRUE;0;1;stol2;4;1;1200;600000;1;FALSE;1;0");
        String taken = "stol2, graczy: 4, czas gry: 600000, prywatny: Tak, min. ranking: 1200";
        waitFor("the table list", () -> find(m, Button.class, taken) != null);
        Button free = find(m, Button.class, "stol1, graczy: 2, czas gry: 300000, prywatny: Nie, min. ranking: 0");
        assertNotNull(free);

        click(m, taken);
        assertNotNull(find(m, TextView.class, "St\u00f3\u0142 stol2 jest zaj\u0119ty"));
        free.performClick();
        // The join line is the first thing next() returns, so the click on the taken stol2 above
        // sent nothing.
        assertEquals("4;stol1", next());
    }

    @Test
    public void createSendsNamesAndValuesAndAWrongCountSendsNothing() throws Exception {
        MenuActivity m = launch();
        connect("ala");
        click(m, "Nowy st\u00f3\u0142");
        find(m, EditText.class, "Nazwa sto\u0142u").setText("moj");
        EditText count = find(m, EditText.class, "Liczba graczy");
        count.setText("5");
        click(m, "Utw\u00f3rz");
        assertNotNull(find(m, TextView.class, "Nieprawid\u0142owa liczba graczy (2-4)"));

        count.setText("3");
        find(m, CheckBox.class, "Cofanie przy piku").performClick();
        click(m, "Utw\u00f3rz");
        // Being the first line after the rejected count of 5, this shows that attempt sent
        // nothing. The ticked box turns ReturningPik to 1, while OneRound is already 1.
        assertEquals("3;moj;3;ReturningPik;1;OneRound;1", next());
        assertNotNull(find(m, TextView.class, "ReturningPik: Tak, OneRound: Tak"));
    }
}
