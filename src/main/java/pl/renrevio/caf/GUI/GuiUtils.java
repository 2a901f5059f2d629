package pl.renrevio.caf.GUI;

import android.content.res.Resources;

/**
 * Converts dip to pixels with the screen density given to init() (1 until then).
 */
public class GuiUtils {
    private static float density = 1f;

    public static void init(Resources res) {
        density = res.getDisplayMetrics().density;
    }

    public static int dipToPxl(int dip) {
        return Math.round(dip * density);
    }
}
