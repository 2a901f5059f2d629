package pl.renrevio.caf.GUI;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Panel naming the players that left the game and are awaited.
 */
public class EscapedDialog extends LinearLayout {
    private final TextView text;

    public EscapedDialog(Context context) {
        super(context);
        int padding = GuiUtils.dipToPxl(15);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xE0303030);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * sits are 0-based seats, shown 1-based, e.g. {1, 2} gives "Oczekiwanie na graczy: #2, #3".
     */
    public void setEscapers(int[] sits) {
        StringBuilder sb = new StringBuilder("Oczekiwanie na graczy:");
        for (int i = 0; sits != null && i < sits.length; i++) {
            sb.append(i == 0 ? " #" : ", #").append(sits[i] + 1);
        }
        text.setText(sb.toString());
    }
}
