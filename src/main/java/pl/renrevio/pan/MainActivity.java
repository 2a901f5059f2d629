/*
 * Launch activity that sets up logging and the shared Controller, then starts MenuActivity with
 * the raw id of a game config resource. init runs from onCreate and sets initiated only at its
 * end, so the checks in onStart and onResume do not repeat it. After the activity has been paused
 * once, its next onResume finishes it.
 */
package pl.renrevio.pan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import pl.renrevio.af.MenuActivity;
import pl.renrevio.af.controller.Controller;
import pl.renrevio.af.log.Logger;
import pl.renrevio.caf.GUI.CardsSprite;
import pl.renrevio.caf.GUI.MiniCardsSprite;
import pl.renrevio.caf.GUI.ResourceManager;
import pl.renrevio.caf.utils.CFLogger;
import pl.renrevio.pan.controller.PanMediator;

public class MainActivity extends Activity {
    private static final long SPLASH_INTERVAL = 3000;
    /**
     * Set by showMainMenu, so MenuActivity is launched at most once per instance of this activity.
     */
    private boolean started = false;
    private Thread splashThread = null;
    private boolean wasPaused = false;
    private boolean initiated = false;

    public void init() {
        // Android log level
        Logger.setLevel(Logger.LEVEL.DEBUG);

        // Central framework log level
        CFLogger.init(new pl.renrevio.pan.utils.Logger(), 2);

        Logger.trace();
        Logger.info("app_name=" + getResources().getString(R.string.app_name));

        Controller.getInstance().setStarted(true);

        // Calls start only when the controller reports its thread is not running yet.
        if (!Controller.getInstance().getThreadStarted()) {
            Controller.getInstance().start();
        }

        Controller.getInstance().setSelectCard(false);
        Controller.getInstance().setTipDialogToNULL();
        Controller.getInstance().setGameName(getResources().getString(R.string.app_name));

        Controller.getInstance().setad_unit_id_MainMenu(getResources().getString(R.string.ad_unit_id_MainMenu));
        Controller.getInstance().setad_unit_id_upBanner(getResources().getString(R.string.ad_unit_id_upBanner));
        Controller.getInstance().setad_unit_id_fullscreen(getResources().getString(R.string.ad_unit_id_fullscreen));
        Controller.getInstance().setad_unit_id_gametablescreen(getResources().getString(R.string.ad_unit_id_gametablescreen));

        // A failure while reading the version name is only logged, and init carries on.
        try {
            Controller.getInstance().setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            Logger.info("MM Wyjatek onCreate 0");
        }

        ResourceManager.init(getResources());
        CardsSprite.init();
        MiniCardsSprite.init();

        Controller.getInstance().init(new PanMediator());

        Controller.getInstance().setSelectCardEnable(false);
        Controller.getInstance().setBillingInformation(getResources().getString(R.string.SKU), getResources().getString(R.string.base64));
        // Set before showMainMenu, after every earlier setup step has completed.
        initiated = true;
        showMainMenu();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        wasPaused = false;
        init();
    }

    /**
     * Processes screen touch event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Any exception from the interrupt is swallowed, so every touch reaches showMainMenu,
        // which the started flag limits to one launch.
        try {
            splashThread.interrupt();
        } catch (Exception ignored) {
        }
        showMainMenu();
        return true;
    }


    /**
     * Starts the menu activity, only once.
     */
    private void showMainMenu() {
        // The started check and set happen inside the lock, so two callers cannot both pass the
        // test.
        synchronized (this) {
            if (started == false) {
                started = true;
                Intent intent = new Intent(this.getApplicationContext(), MenuActivity.class);

                // Config file to load
                Bundle configBundle = new Bundle();
                // MenuActivity receives the raw resource id of the config under the key
                // "config_id".
                configBundle.putInt("config_id", R.raw.game_conf);

                intent.putExtras(configBundle);
                Controller.getInstance().setBackToMainActivity(false);
                startActivity(intent);
                Controller.getInstance().setStarted(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger.trace();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.trace();
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onStart() {
        Logger.trace();
        super.onStart();
        if (!initiated)
            init();
    }

    @Override
    protected void onResume() {
        Logger.trace();
        super.onResume();
        // wasPaused is set in onPause and cleared only in onCreate, so any resume after a pause
        // ends this activity.
        if (wasPaused)
            finish();
        if (!initiated)
            init();
    }

    @Override
    protected void onStop() {
        Logger.trace();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Logger.trace();
        super.onRestart();
    }
}
