/*
 * Base class for Robolectric tests that run the whole app. Before each test it opens a server
 * socket on the loopback address at the port read from the game configuration resource. One daemon
 * thread accepts connections, and one reader thread per connection queues every received line.
 * Helpers launch the main screen and the menu, find views by text, send lines and read them back
 * while idling the main looper. After each test the game result is handed back, the activities are
 * torn down and every socket is closed.
 */
package pl.renrevio.af;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.renrevio.pan.CanvasActivity;
import pl.renrevio.pan.MainActivity;
import pl.renrevio.pan.R;

/**
 * Runs the real app under Robolectric against a test game server on the loopback address and the
 * port of res/raw/game_conf (localhost:5555): the server records every line the app sends and
 * sends the lines a test gives. Waits are bounded (10 s) and idle the main looper, moving its
 * clock on a little each time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public abstract class AppFlow {
    /**
     * Each wait round idles the looper and polls for 20 ms, so STEPS = 500 rounds bound a wait to
     * about 10 s.
     */
    private static final int STEP_MS = 20;
    private static final int STEPS = 10_000 / STEP_MS;

    private ServerSocket server;
    /** Connections accepted from the app, in order. */
    protected final List<Socket> sockets = new CopyOnWriteArrayList<>();
    /**
     * Reader threads add lines here and the test thread takes them, and the blocking queue carries
     * them across threads.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Lines already taken by next or expect, kept for failure messages and only touched on the
     * test thread.
     */
    private final List<String> seen = new ArrayList<>();

    protected Intent menuIntent;
    protected ActivityController<MainActivity> main;
    protected ActivityController<MenuActivity> menu;
    protected ActivityController<CanvasActivity> canvas;
    private Intent gameIntent;
    /**
     * Makes sure the result reaches the menu once, whether the test or close calls closeGame
     * first.
     */
    private boolean resultGiven;

    @Before
    public void openServer() throws IOException {
        server = new ServerSocket();
        // Reuse lets the port be bound again right after the previous test closed it, even while
        // the old socket lingers.
        server.setReuseAddress(true);
        Properties conf = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.game_conf)) {
            conf.load(in);
        }
        // A missing port key fails here with a NullPointerException, and a non-numeric value with
        // a NumberFormatException.
        int port = Integer.parseInt(conf.getProperty("port").trim());
        try {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            throw new IOException("port " + port + " of game_conf is taken (a game server left running?)", e);
        }
        daemon(() -> {
            try {
                while (true) {
                    // accept blocks until the app connects. Closing the server in close makes it
                    // throw, which ends this loop.
                    Socket s = server.accept();
                    // The socket is added before its reader starts, so send can use the connection
                    // as soon as it appears in the list.
                    sockets.add(s);
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
                    daemon(() -> {
                        try {
                            // readLine returns null when the app closes its side, and a socket
                            // closed by close ends the thread through the exception.
                            for (String line; (line = in.readLine()) != null; )
                                received.add(line);
                        } catch (IOException closed) {
                        }
                    });
                }
            } catch (IOException closed) {
            }
        });
    }

    @After
    public void close() throws IOException {
        try {
            if (canvas != null) {
                // The result is handed to the menu before the game screen is destroyed.
                closeGame();
                canvas.pause().stop().destroy();
            }
            if (menu != null)
                menu.pause().stop().destroy();
            if (main != null)
                main.pause().stop().destroy();
        } finally {
            // The finally block closes sockets and the server even when teardown throws, so the
            // next test can bind the port.
            for (Socket s : sockets)
                s.close();
            if (server != null)
                server.close();
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        // Daemon threads blocked in accept or readLine do not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /** Launches the app and opens the menu that MainActivity starts. */
    protected MenuActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records started activities instead of launching them, so the menu is built
        // from the captured intent.
        menuIntent = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("MainActivity opened nothing", menuIntent);
        menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup();
        return menu.get();
    }

    /** Types the login, clicks "Połącz" and waits for the LOGIN line. */
    protected String connect(String login) throws Exception {
        find(menu.get(), EditText.class, "Login").setText(login);
        click(menu.get(), "Po\u0142\u0105cz");
        // next returns whatever line arrives first, so this relies on the login being the app's
        // first line.
        return next();
    }

    /** The server sends these lines to the app (on its latest connection). */
    protected void send(String... lines) throws IOException {
        // Writes to the newest accepted connection and throws if none has been accepted yet.
        OutputStream out = sockets.get(sockets.size() - 1).getOutputStream();
        for (String line : lines)
            out.write((line + "\n").getBytes(UTF_8));
        out.flush();
    }

    /** The next line the server receives. */
    protected String next() throws InterruptedException {
        for (int i = 0; i < STEPS; i++) {
            // Idling first lets main-looper work run, such as the code that writes to the socket.
            step();
            // The poll waits up to STEP_MS, so it also paces the loop.
            String line = received.poll(STEP_MS, TimeUnit.MILLISECONDS);
            if (line != null) {
                seen.add(line);
                return line;
            }
        }
        throw new AssertionError("the server received nothing more; before: " + seen);
    }

    /** The first line received (skipping others) that starts with the prefix. */
    protected String expect(String prefix) throws InterruptedException {
        for (int i = 0; i < STEPS; i++) {
            step();
            String line = received.poll(STEP_MS, TimeUnit.MILLISECONDS);
            if (line != null) {
                seen.add(line);
                // Lines that do not match are consumed and recorded, so next can no longer return
                // them.
                if (line.startsWith(prefix))
                    return line;
            }
        }
        throw new AssertionError("no line " + prefix + "...; received: " + seen);
    }

    /** Fails if the server receives anything within the given time. */
    protected void assertNothingSent(int ms) throws InterruptedException {
        // Runs ms / STEP_MS rounds; for example, 100 ms gives 5 rounds. Any line fails at once.
        for (int i = 0; i < ms / STEP_MS; i++) {
            step();
            String line = received.poll(STEP_MS, TimeUnit.MILLISECONDS);
            if (line != null)
                fail("unexpected line sent: " + line);
        }
    }

    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < STEPS; i++) {
            step();
            if (condition.getAsBoolean())
                return;
            // There is no queue to block on here, so the sleep paces the checks and gives other
            // threads time.
            Thread.sleep(STEP_MS);
        }
        fail("timed out waiting for: " + what);
    }

    private static void step() {
        // Runs due main-looper tasks and moves the looper clock on by 10 ms, so the table's 200 ms
        // redraw post fires after 20 steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Waits for the menu to open the game screen, builds it and closes its tip with OK. */
    protected CanvasActivity openGame() throws InterruptedException {
        // getNextStartedActivity consumes the intent. It is stored so closeGame can match the
        // result to it.
        waitFor("the table screen", () -> (gameIntent = shadowOf(menu.get()).getNextStartedActivity()) != null);
        canvas = Robolectric.buildActivity(CanvasActivity.class, gameIntent).setup();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog may be an older one, so only one still showing is confirmed.
        if (tip != null && tip.isShowing())
            tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return canvas.get();
    }

    /** Hands the table screen's result (finishing it if still open) to the menu, once. */
    protected void closeGame() {
        if (resultGiven)
            return;
        resultGiven = true;
        CanvasActivity game = canvas.get();
        if (!game.isFinishing())
            game.finish();
        // Robolectric does not pass results between activities, so the game's result code and
        // intent are delivered to the menu by hand.
        shadowOf(menu.get()).receiveResult(gameIntent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
    }

    protected static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static void click(android.app.Activity activity, String text) {
        Button b = find(activity, Button.class, text);
        assertNotNull("no button " + text, b);
        b.performClick();
    }

    protected static <T extends View> T find(android.app.Activity activity, Class<T> type, String text) {
        return find(root(activity), type, text);
    }

    /** The first view of the type, with the text (or hint) given, or any text if null. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        // The search is depth-first, each view before its children, and the text must equal the
        // view's text or hint exactly.
        if (type.isInstance(view)) {
            if (text == null)
                return type.cast(view);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint())))
                    return type.cast(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The texts of all visible TextViews under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree, because the recursion stops there.
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
