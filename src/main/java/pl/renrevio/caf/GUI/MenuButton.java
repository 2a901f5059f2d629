package pl.renrevio.caf.GUI;

import android.content.Context;
import android.widget.Button;

/**
 * A button of the table's button row; a click calls the listener.
 */
public class MenuButton extends Button {

    public interface Listener {
        void onMenuButton();
    }

    public MenuButton(String text, final Listener listener, Context context) {
        super(context);
        setText(text);
        setTextSize(12);
        setAllCaps(false);
        setOnClickListener(v -> {
            if (listener != null)
                listener.onMenuButton();
        });
    }
}
