package pl.renrevio.pan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pl.renrevio.af.AppFlow;

/**
 * Runs the app in its host (not a test; the test command leaves it out): MainActivity, then the
 * screens it opens, idling the main looper for pan.seconds seconds. With pan.login it types that
 * login into the menu and connects. Saves a PNG of the screen in front and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class PanRunner {
    @Test
    public void run() throws Exception {
        Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity menu = follow(front);
        front = menu;
        String login = System.getProperty("pan.login");
        if (login != null) {
            AppFlow.find(menu.getWindow().getDecorView(), EditText.class, "Login").setText(login);
            AppFlow.find(menu.getWindow().getDecorView(), Button.class, "Połącz").performClick();
        }
        long end = System.currentTimeMillis() + 1000 * Long.parseLong(System.getProperty("pan.seconds", "2"));
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity next = follow(menu);
            if (next != null)
                front = next;
            else if (front != menu && front.isFinishing())
                front = menu;
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File("target/pan-screen.png").getAbsoluteFile();
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }

    /** Builds the activity that the given one started, if any. */
    private static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            return null;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
