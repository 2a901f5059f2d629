/*
 * Builds the menu screen in code and turns the player's actions into calls on the Controller
 * singleton and into messages to the server. Connecting reads host and port from a raw properties
 * resource whose id comes with the launching intent, then hands them and the login to the
 * Controller. The Controller calls back setTables and startGameActivity on the main thread.
 * setTables parses the flat table list, and each table's button sends a join request. The create
 * form gathers a name, a player count and the game's own params into a create request. When the
 * game screen returns, a leave is reported unless the game finished, and the Controller then drops
 * the game.
 */
package pl.renrevio.af;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import pl.renrevio.af.GUI.AdditionalTableParams;
import pl.renrevio.af.communication.Message;
import pl.renrevio.af.controller.Controller;
import pl.renrevio.af.controller.GameMediator;
import pl.renrevio.af.log.Logger;
import pl.renrevio.af.settings.AppSettings;
import pl.renrevio.af.utils.TableInfo;

/**
 * The menu: settings, login and connection, the server's table list, and the create-table form.
 * It opens the game screen when a game starts and tells the server when the player left it.
 */
public class MenuActivity extends Activity {
    /**
     * Request code used when startGameActivity opens the game screen.
     */
    private static final int GAME_REQUEST = 1;
    /**
     * Result code the game screen must set, together with an intent carrying exit_code, for
     * onActivityResult to consider sending a leave request.
     */
    private static final int GAME_RESULT = 5;
    /**
     * Fixed fields of each table in a TABLES message, before the game's own params: name, players
     * count, private flag, min rank, game time, state and free flag.
     */
    private static final int TABLE_FIELDS = 7;

    /**
     * Vertical content of the scroll view; the create form is appended to it once, below the other
     * controls.
     */
    private LinearLayout root;
    private EditText loginEdit;
    private TextView status;
    private LinearLayout tablesLayout;
    private LinearLayout createForm;
    private EditText tableNameEdit;
    private EditText playersCountEdit;
    /**
     * Params object whose view sits in the create form; it is null until openCreateForm runs, and
     * createTable reads the player's choices from it.
     */
    private AdditionalTableParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings must be ready before the checkboxes below read their initial state.
        AppSettings.init(this);
        // Game name and version come from the Controller, so they must be set there before this
        // activity is created to appear in the title.
        setTitle(Controller.getInstance().getGameName() + " " + Controller.getInstance().getVersionName());

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Both settings default to on when unset, and each checkbox writes its key back on every
        // change.
        root.addView(settingBox("D\u017awi\u0119k", "sound_enabled"));
        root.addView(settingBox("Wibracje", "vibrations_enabled"));

        loginEdit = new EditText(this);
        loginEdit.setHint("Login");
        loginEdit.setSingleLine(true);
        root.addView(loginEdit);
        root.addView(button("Po\u0142\u0105cz", v -> connect()));

        status = new TextView(this);
        root.addView(status);

        TextView tablesTitle = new TextView(this);
        tablesTitle.setText("Sto\u0142y");
        root.addView(tablesTitle);
        tablesLayout = new LinearLayout(this);
        tablesLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(tablesLayout);

        root.addView(button("Nowy st\u00f3\u0142", v -> openCreateForm()));

        // The ScrollView keeps the growing table list and the appended create form reachable when
        // they outgrow the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the Controller's context, so that TABLES and START messages
        // posted to the main thread reach setTables and startGameActivity; the Controller checks
        // the context's type before each call.
        Controller.getInstance().setContext(this);
    }

    private CheckBox settingBox(String text, final String key) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked(AppSettings.getBool(key, true));
        box.setOnCheckedChangeListener((b, checked) -> AppSettings.setBool(key, checked));
        return box;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The text stays in the status line after the short toast disappears.
     */
    private void showMessage(String text) {
        status.setText(text);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void connect() {
        // Surrounding spaces are dropped, so a login of only spaces counts as empty.
        String login = loginEdit.getText().toString().trim();
        if (login.isEmpty()) {
            showMessage("Podaj login");
            return;
        }
        Properties config = new Properties();
        // The raw resource id comes from the intent extra config_id; without the extra the id is
        // 0, opening fails and the catch reports a configuration error.
        try (InputStream in = getResources().openRawResource(getIntent().getIntExtra("config_id", 0))) {
            config.load(in);
            String host = config.getProperty("host");
            // A missing port property makes trim throw, and a non-numeric one makes parseInt
            // throw; both end in the catch below.
            int port = Integer.parseInt(config.getProperty("port").trim());
            Controller.getInstance().connect(host, port, login);
            // Connecting runs on the adapter's background thread, so this message only says that
            // the attempt began, not that it worked.
            showMessage("\u0141\u0105czenie z " + host + ":" + port);
        } catch (Exception e) {
            Logger.exception(e);
            showMessage("B\u0142\u0105d konfiguracji serwera");
        }
    }

    /**
     * Called by the Controller on the main thread with the params of a TABLES message.
     */
    public void setTables(Object[] params) {
        GameMediator mediator = Controller.getInstance().getMediator();
        // Number of game-specific values each table carries; a fresh params object is made here
        // only to learn how many names it has.
        int count = mediator.createAdditionalTableParams().getParamsNames().length;
        // The list is rebuilt from scratch on each TABLES message.
        tablesLayout.removeAllViews();
        // Each record spans TABLE_FIELDS plus count params, and the loop stops before a trailing
        // partial record. Example: with 2 game params a record is 9 long, so 20 params give
        // records at 0 and 9 and the last 2 are ignored.
        for (int i = 0; i + TABLE_FIELDS + count <= params.length; i += TABLE_FIELDS + count) {
            final TableInfo table = new TableInfo();
            table.name = params[i].toString();
            table.playersCount = Integer.parseInt(params[i + 1].toString());
            // Only the exact string 1 marks a table as private.
            table.isPrivate = "1".equals(params[i + 2].toString());
            table.minRank = Long.parseLong(params[i + 3].toString());
            table.gameTime = Long.parseLong(params[i + 4].toString());
            table.state = params[i + 5].toString();
            table.freeTable = params[i + 6].toString();
            List<String> values = new ArrayList<String>();
            for (int j = 0; j < count; j++)
                values.add(params[i + TABLE_FIELDS + j].toString());
            // Each table gets its own params object, so the values of one table are not
            // overwritten by the next.
            table.additionalParams = mediator.createAdditionalTableParams();
            table.additionalParams.setParamsValues(values);
            table.allParamsSet = true;

            String text = table.name + ", graczy: " + table.playersCount + ", czas gry: " + table.gameTime
                    + ", prywatny: " + (table.isPrivate ? "Tak" : "Nie") + ", min. ranking: " + table.minRank;
            // The lambda captures this record's own TableInfo, so each button joins the table it
            // shows.
            tablesLayout.addView(button(text, v -> joinTable(table)));
        }
    }

    private void joinTable(TableInfo table) {
        // Joining needs the free flag to equal TRUE exactly, in that case; the state field plays
        // no part here.
        if (!"TRUE".equals(table.freeTable)) {
            showMessage("St\u00f3\u0142 " + table.name + " jest zaj\u0119ty");
            return;
        }
        // Only reports that the request was sent; the outcome arrives later as server messages.
        Controller.getInstance().getServerAdapter().send(new Message(Controller.JOIN_TABLE, new Object[]{table.name}));
        showMessage("Do\u0142\u0105czanie do sto\u0142u " + table.name);
    }

    private void openCreateForm() {
        // The form is built once; later presses of the new-table button do nothing while it
        // exists.
        if (createForm != null)
            return;
        GameMediator mediator = Controller.getInstance().getMediator();
        createForm = new LinearLayout(this);
        createForm.setOrientation(LinearLayout.VERTICAL);
        tableNameEdit = new EditText(this);
        tableNameEdit.setHint("Nazwa sto\u0142u");
        tableNameEdit.setSingleLine(true);
        createForm.addView(tableNameEdit);
        playersCountEdit = new EditText(this);
        playersCountEdit.setHint("Liczba graczy");
        playersCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        createForm.addView(playersCountEdit);
        // This params object is the one whose view is shown, so createTable reads the values the
        // player set in it.
        params = mediator.createAdditionalTableParams();
        createForm.addView(params.getView(this));
        createForm.addView(button("Utw\u00f3rz", v -> createTable()));
        root.addView(createForm);
    }

    private void createTable() {
        int playersCount;
        try {
            playersCount = Integer.parseInt(playersCountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // An empty or non-numeric count is handed to the mediator's check as -1.
            playersCount = -1;
        }
        if (!Controller.getInstance().getMediator().isPlayersCountCorrect(playersCount)) {
            // The lower bound in the message is fixed at 2, while the upper bound comes from the
            // mediator.
            showMessage("Nieprawid\u0142owa liczba graczy (2-" + Controller.getInstance().getMediator().getMaxPlayersCount() + ")");
            return;
        }
        // The player count is checked first, so a bad count is reported even when no connection
        // exists.
        if (Controller.getInstance().getServerAdapter() == null) {
            showMessage("Najpierw po\u0142\u0105cz si\u0119 z serwerem");
            return;
        }
        String[] names = params.getParamsNames();
        String[] values = params.getParamsValues();
        // Message layout: table name, player count, then a name and value pair for each param.
        // Example: with one param the line reads 3;name;count;paramName;paramValue, where 3 is
        // CREATE_TABLE.
        List<Object> message = new ArrayList<Object>(Arrays.asList(tableNameEdit.getText().toString().trim(), playersCount));
        for (int i = 0; i < names.length; i++) {
            message.add(names[i]);
            message.add(values[i]);
        }
        Controller.getInstance().getServerAdapter().send(new Message(Controller.CREATE_TABLE, message.toArray()));

        // Readable values are paired with names by index, so there must be one per name.
        String[] readable = params.getParamsReadableValues();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.length; i++)
            text.append(i > 0 ? ", " : "").append(names[i]).append(": ").append(readable[i]);
        status.setText(text);
    }

    /**
     * Called by the Controller on the main thread when a game starts.
     */
    public void startGameActivity(Class gameActivity) {
        // The screen is opened for a result so that onActivityResult learns how the player left
        // it.
        startActivityForResult(new Intent(this, gameActivity), GAME_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == GAME_RESULT && data != null) {
            int exitCode = data.getIntExtra("exit_code", 0);
            // A leave request carrying the exit code is sent only while the game is unfinished, so
            // a finished game is not reported as left.
            if (!Controller.getInstance().isGameFinished())
                Controller.getInstance().getServerAdapter().send(new Message(Controller.LEAVE_TABLE, new Object[]{exitCode}));
        }
        // Runs for every result, clearing the running game so that later game messages are only
        // logged instead of processed.
        Controller.getInstance().endGame();
    }
}
