/*
 * Holds the Resources set by init, and getString returns null rather than throwing until init has
 * run.
 */
package pl.renrevio.pan.utils;

import android.content.res.Resources;

public class LocaleSupport {
    private static Resources res;

    public static void init(Resources resources) {
        res = resources;
    }

    public static String getString(int id) {
        return res != null ? res.getString(id) : null;
    }
}
