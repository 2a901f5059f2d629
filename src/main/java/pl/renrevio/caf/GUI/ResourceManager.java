/*
 * Holds one Resources reference set by init. CardsSprite.load returns null until it is set, and
 * isInitialized reports whether it has been.
 */
package pl.renrevio.caf.GUI;

import android.content.res.Resources;

/**
 * Keeps the application's Resources for the sprites.
 */
public class ResourceManager {
    private static Resources resources;

    public static void init(Resources res) {
        resources = res;
    }

    public static boolean isInitialized() {
        return resources != null;
    }

    static Resources getResources() {
        return resources;
    }
}
