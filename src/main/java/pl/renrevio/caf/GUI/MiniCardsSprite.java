/*
 * Loads the small card back once through CardsSprite.load and draws it with CardsSprite.drawImage.
 * A missing bitmap falls back to a plain blue rectangle with a border.
 */
package pl.renrevio.caf.GUI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import pl.renrevio.caf.R;

/**
 * Small card backs for the opponents' hands.
 */
public class MiniCardsSprite {
    private static Bitmap back;

    public static void init() {
        if (back == null)
            back = CardsSprite.load(R.drawable.mini_card_back);
    }

    static void draw(Canvas c, RectF r) {
        CardsSprite.drawImage(c, back, r, 0xFF2040A0);
    }
}
