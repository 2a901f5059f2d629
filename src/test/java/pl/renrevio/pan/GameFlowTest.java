/*
 * Plays whole games in the table screen against the test server. open() logs in and feeds the
 * timing and START lines. The tests then push server lines with send() and read what the client
 * writes with expect(). State is read from the ParamsProvider singleton, from the text the table
 * draws itself (screen()) and from the canvas activity's views, since chairs, cards and tips are
 * painted rather than being widgets. A card hash is its figure followed by its color, so "1416" is
 * figure 14 of color 16.
 */
package pl.renrevio.pan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import pl.renrevio.af.AppFlow;
import pl.renrevio.af.MenuActivity;
import pl.renrevio.caf.GUI.EscapedDialog;
import pl.renrevio.caf.GUI.GuiUtils;
import pl.renrevio.caf.GUI.UITable;
import pl.renrevio.pan.GUI.EndDialog;
import pl.renrevio.pan.GUI.GamePlayInfo;
import pl.renrevio.pan.GUI.ParamsProvider;
import pl.renrevio.pan.GUI.UITricks;
import pl.renrevio.pan.logic.Card;
import pl.renrevio.pan.utils.GPlayer;

/**
 * Playing a game, from START to leaving the table, against the test server. "ala" is this
 * player (seat 0); times are long enough never to run out unless a test wants them to.
 */
public class GameFlowTest extends AppFlow {
    /**
     * The second value is the one ownTimeRunningOutSends99 cuts to 1 to make ala's time run out.
     */
    private static final String TIME = "130;600000;30000;60000";
    /** Returning pik off, one round; ala seat 0 and ola seat 1, both ready. */
    private static final String START = "129;0;1;ala;0;1;1500;0;0;0;0;ola;1;1;1400;0;0;0;0";
    private static final String YOUR_TURN = "Tw\u00f3j ruch";

    /** Launches, logs in as ala, has the server start the game and opens the table screen. */
    private void open(String time, String start) throws Exception {
        launch();
        connect("ala");
        send(time, start);
        openGame();
    }

    /** A two-player game where ala holds 915 and begins; returns the GAME_SETTINGS line she sends. */
    private String begin(String start) throws Exception {
        open(TIME, start);
        send("101;1416;915;1016", "104;1;3;916;1015;1115", "103;0;600000");
        String settings = expect("134;");
        waitFor("ala's turn", () -> screen().contains(YOUR_TURN));
        return settings;
    }

    private static ParamsProvider pp() {
        return ParamsProvider.getInstance();
    }

    private static int current() {
        // -9 marks that no current player is stored at all, keeping it apart from the -1 that the
        // round-end and time-out tests expect.
        return pp().contains(ParamsProvider.KEY_CURR_PLAYER) ? pp().getCurrentPlayer() : -9;
    }

    /** Own hand in drawn order (highest first), as card hashes. */
    private static List<String> hand() {
        return hashes(pp().getThisPlayer().getCards().getAll());
    }

    /** The cards on the table, bottom first. */
    private static List<String> tricks() {
        UITricks t = pp().getTricks();
        List<String> out = new ArrayList<>();
        // size() and get() are read under one hold of the list's monitor, so the copy is taken in
        // one piece.
        synchronized (t) {
            for (int i = 0; i < t.size(); i++)
                out.add(t.get(i).getCardHash());
        }
        return out;
    }

    private static List<String> hashes(Card[] cards) {
        List<String> out = new ArrayList<>();
        for (Card c : cards)
            out.add(c.getCardHash());
        return out;
    }

    private UITable table() {
        return find(canvas.get(), UITable.class, null);
    }

    private Button button(String text) {
        return find(canvas.get(), Button.class, text);
    }

    /** The texts the table draws itself (chairs, cards, tooltip). */
    private List<String> screen() {
        UITable t = table();
        // The bitmap matches the table's size so its whole area is drawn. Robolectric's shadow
        // canvas records every drawText call, which the loop below turns into the list of texts.
        Canvas c = new Canvas(Bitmap.createBitmap(t.getWidth(), t.getHeight(), Bitmap.Config.ARGB_8888));
        t.draw(c);
        ShadowCanvas s = shadowOf(c);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getTextHistoryCount(); i++)
            out.add(s.getDrawnTextEvent(i).text);
        return out;
    }

    private void touch(UITable t, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        t.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void startOpensTheTableScreenWithItsPlayers() throws Exception {
        open(TIME, START);
        assertNull("sent back to MainActivity", shadowOf(canvas.get()).getNextStartedActivity());
        assertEquals("ala", pp().getThisPlayer().getLogin());
        GPlayer[] players = pp().getPlayers();
        assertEquals("ola", players[1].getLogin());
        assertEquals(1, players[1].getSit());
        assertEquals(View.VISIBLE, find(canvas.get(), TextView.class, "\u0141adowanie...").getVisibility());
    }

    @Test
    public void dealAndBeginnerGiveTheHandAndTheTurn() throws Exception {
        // The settings line echoes START's two option values, 0 and 1. It is sent because the 103
        // line names seat 0, ala, as the beginner.
        assertEquals("134;0;1", begin(START));
        assertEquals(asList("1416", "1016", "915"), hand());
        assertFalse(pp().getThisPlayer().getCards().get(0).isRevers());
        assertEquals(0, current());
        List<String> screen = screen();
        // Each chair label pairs the seat number plus one with its card count; ala and ola each
        // hold three.
        assertTrue(screen.toString(), screen.contains("#1 / 3") && screen.contains("#2 / 3"));
        assertEquals(View.GONE, find(canvas.get(), TextView.class, "\u0141adowanie...").getVisibility());
    }

    @Test
    public void aCardDraggedOntoTheTableIsThrownAndPassesTheTurn() throws Exception {
        begin(START);
        UITable t = table();
        int n = hand().size(), i = hand().indexOf("915");
        // Recomputes the table's layout to hit 915. Cards are a sixth of the width and 3:2 tall,
        // the hand's top sits ch plus 72 dip above the bottom, and cards overlap by step. For a
        // width of 480: cw is 80 and ch is 120. step is min(80, 400/2) = 80. With 915 at index 2
        // of three, x = (480-80-160)/2 + 160 + 40 = 320, the centre of its visible strip.
        int cw = t.getWidth() / 6, ch = cw * 3 / 2;
        int handTop = t.getHeight() - GuiUtils.dipToPxl(48) - GuiUtils.dipToPxl(24) - ch;
        float step = Math.min(cw, (t.getWidth() - cw) / (float) (n - 1));
        float x = (t.getWidth() - cw - step * (n - 1)) / 2 + i * step + step / 2;
        // The drop point is centred horizontally and lies halfway between the bottom of a smart
        // banner and the hand's top.
        float tableX = t.getWidth() / 2f, tableY = (AdSize.SMART_BANNER.getHeightInPixels(canvas.get()) + handTop) / 2f;
        touch(t, MotionEvent.ACTION_DOWN, x, handTop + ch / 2f);
        touch(t, MotionEvent.ACTION_MOVE, tableX, tableY);
        touch(t, MotionEvent.ACTION_UP, tableX, tableY);

        // The throw line carries the card hash and one more number whose value is not fixed here.
        assertTrue(expect("115;").matches("115;915;\\d+"));
        waitFor("ola's turn", () -> current() == 1);
        assertEquals(asList("915"), tricks());
        assertEquals(asList("1416", "1016"), hand());
        assertFalse(screen().contains(YOUR_TURN));
    }

    @Test
    public void drawTakesUpToThreeCardsAndLeavesTheBottomOne() throws Exception {
        open(TIME, START);
        // ola (seat 1) is dealt six cards and begins, so ala waits for ola's throw.
        send("101;1016;1116;1216", "104;1;6;915;916;917;918;1315;1415", "103;1;600000");
        // ola puts all four nines down in one throw, which offers ala the draw.
        send("115;915;916;917;918;1;590000");
        Button draw = button("Dobierz");
        waitFor("the draw offered", draw::isEnabled);
        assertTrue(screen().contains(YOUR_TURN));
        draw.performClick();

        assertTrue(expect("135;").matches("135;\\d+"));
        waitFor("ola's turn", () -> current() == 1);
        // The draw took the three nines above 915 into ala's hand: three dealt plus three drawn
        // make six.
        assertEquals(asList("915"), tricks());
        assertEquals(6, hand().size());
        assertTrue(hand().containsAll(asList("916", "917", "918", "1016")));
    }

    @Test
    public void opponentsThrowsUpdateTheTableAndTheTurn() throws Exception {
        // With three players, ela sits at seat 2, so ola's throw passes the turn to her before it
        // returns to ala.
        open(TIME, "129;0;1;ala;0;1;1500;0;0;0;0;ola;1;1;1400;0;0;0;0;ela;2;1;1300;0;0;0;0");
        send("101;1116;1216;1316", "104;1;2;915;1415;2;2;1015;1418", "103;1;600000");
        send("115;915;1;590000");
        waitFor("ela's turn", () -> current() == 2);
        assertEquals(asList("915"), tricks());

        send("115;1015;1;580000");
        waitFor("the draw offered to ala", () -> button("Dobierz").isEnabled());
        assertEquals(0, current());
        assertEquals(asList("915", "1015"), tricks());
        List<String> screen = screen();
        // ola and ela each had two cards and threw one, so both chairs now show one.
        assertTrue(screen.toString(), screen.containsAll(asList(YOUR_TURN, "#2 / 1", "#3 / 1")));
    }

    @Test
    public void roundEndShowsTheLetters() throws Exception {
        // Here the second START option is 0, so one round is off and a round end shows standings
        // with letters instead of ending the game.
        begin("129;0;0;ala;0;1;1500;0;0;0;0;ola;1;1;1400;0;0;0;0");
        send("114;ala;0;600000;ola;1;600000");
        waitFor("the standings", () -> find(canvas.get(), GamePlayInfo.class, null) != null);
        List<String> rows = texts(find(canvas.get(), GamePlayInfo.class, null));
        // The first four texts are passed over. Each player then takes three: place, letters and
        // ranking. ala has no letter and ola has P.
        assertEquals(asList("#1", "", "1500"), rows.subList(4, 7));
        assertEquals(asList("#2", "P", "1400"), rows.subList(7, 10));
        // -1, unlike current()'s -9, means the key is present but no one is on move after the
        // round end.
        assertEquals(-1, current());
    }

    @Test
    public void gameEndShowsTheRankingAndOkLeavesWithoutLeaveTable() throws Exception {
        begin(START);
        send("94;ala;0;1510;1;0;0;0;ola;2;1390;0;1;0;1"); // ola escaped during this game
        waitFor("the ranking", () -> find(canvas.get(), EndDialog.class, null) != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("ola"));
        EndDialog end = find(canvas.get(), EndDialog.class, null);
        List<String> rows = texts(end);
        assertTrue(rows.toString(), rows.containsAll(asList("Koniec gry", "1510", "1390")));
        // Cell positions are compared in the dialog's coordinates by adding each row's left to its
        // child's left.
        LinearLayout head = (LinearLayout) end.getChildAt(1), row = (LinearLayout) end.getChildAt(2);
        for (int i = 0; i < 3; i++) // each header cell stands over its column
            assertEquals(row.getLeft() + row.getChildAt(i).getLeft(), head.getLeft() + head.getChildAt(i).getLeft());

        find(end, Button.class, "OK").performClick();
        // OK finishes the screen with result code 5 and exit_code 0. closeGame then confirms no
        // leave line follows within 400 ms, unlike quitting mid-game, which sends 5;1.
        assertTrue(canvas.get().isFinishing());
        assertEquals(5, shadowOf(canvas.get()).getResultCode());
        assertEquals(0, shadowOf(canvas.get()).getResultIntent().getIntExtra("exit_code", -1));
        closeGame();
        assertNothingSent(400);
    }

    @Test
    public void aCreatedTablesFormLeavesTheGamesOwnOptions() throws Exception {
        MenuActivity m = launch();
        connect("ala");
        click(m, "Nowy st\u00f3\u0142");
        find(m, EditText.class, "Nazwa sto\u0142u").setText("moj");
        find(m, EditText.class, "Liczba graczy").setText("2");
        click(m, "Utw\u00f3rz");
        assertEquals("3;moj;2;ReturningPik;0;OneRound;1", next()); // "Jedna runda" ticked
        send(TIME, "129;0;0;ala;0;1;1500;0;0;0;0;ola;1;1;1400;0;0;0;0");
        openGame();
        send("101;1416;915;1016", "104;1;3;916;1015;1115", "103;0;600000");
        // The form sent ReturningPik 0 and OneRound 1, yet the settings echo START's 0;0: the
        // game's options come from START, not from the form.
        assertEquals("134;0;0", expect("134;"));
        send("94;ala;1;1390;0;1;0;0;ola;0;1510;1;0;0;0");
        waitFor("the ranking", () -> find(canvas.get(), EndDialog.class, null) != null);
        List<String> rows = texts(find(canvas.get(), EndDialog.class, null));
        // With one round off, the end dialog keeps a letters column, seen in its heading and ola's
        // P.
        assertTrue(rows.toString(), rows.containsAll(asList("Litery", "P")));
    }

    @Test
    public void escapedDialogShowsAndHides() throws Exception {
        begin(START);
        send("98;ola");
        waitFor("the escaped dialog", () -> find(canvas.get(), EscapedDialog.class, null) != null);
        // The dialog names the awaited player by seat number plus one, #2 for ola.
        assertEquals(asList("Oczekiwanie na graczy: #2"), texts(find(canvas.get(), EscapedDialog.class, null)));
        // A 200 line for the same login closes it.
        send("200;ola");
        waitFor("the dialog hidden", () -> find(canvas.get(), EscapedDialog.class, null) == null);
    }

    @Test
    public void ownTimeRunningOutSends99() throws Exception {
        // With the second timing value at 1 and ala to move, her time runs out right after the
        // deal.
        open("130;600000;1;60000", START);
        send("101;1416;915;1016", "104;1;3;916;1015;1115", "103;0;600000");
        assertEquals("99", expect("99"));
        waitFor("the time-out tip", () -> screen().contains("Sko\u0144czy\u0142 si\u0119 Tw\u00f3j czas"));
        assertEquals(-1, current());
    }

    @Test
    public void resumeGameRestoresHandTableAndTurn() throws Exception {
        // Swaps the leading 129 for 96 and keeps START's fields, so the screen opens as a resumed
        // game. The lines below then rebuild the game state instead of a fresh deal.
        open(TIME, "96" + START.substring(3));
        send("119;ala;0;0;1;500000;1500;0;0;0;0;ola;1;1;1;500000;1400;0;0;0;0",
                "121;1;915;0;1015", "122;0;1", "123;1;ala",
                "101;1315;1115;1215", "104;1;2;1415;916", "93;1;30000");
        waitFor("the draw offered to ala", () -> button("Dobierz").isEnabled());
        // The hand is re-sorted highest first, whatever order the 101 line gives.
        assertEquals(asList("1315", "1215", "1115"), hand());
        assertFalse(pp().getThisPlayer().getCards().get(0).isRevers());
        assertEquals(asList("915", "1015"), tricks());
        assertEquals(0, current());
        assertTrue(screen().containsAll(asList(YOUR_TURN, "#2 / 2")));
    }

    @Test
    public void quitBeforeTheEndSendsLeaveTable() throws Exception {
        begin(START);
        // The options menu is built by hand with a RoboMenu, so the quit item is found by its
        // title.
        Menu options = new RoboMenu(canvas.get());
        canvas.get().onPrepareOptionsMenu(options);
        MenuItem quit = null;
        for (int i = 0; i < options.size(); i++)
            if ("Wyjd\u017a".contentEquals(options.getItem(i).getTitle()))
                quit = options.getItem(i);
        assertNotNull(quit);
        canvas.get().onOptionsItemSelected(quit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the table screen closed", () -> canvas.get().isFinishing());
        closeGame();
        assertEquals("5;1", expect("5;"));
    }
}
