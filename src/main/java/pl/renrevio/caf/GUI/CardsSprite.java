package pl.renrevio.caf.GUI;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import pl.renrevio.af.controller.Controller;
import pl.renrevio.caf.R;
import pl.renrevio.caf.utils.CFLogger;

/**
 * Card images: the face and back placeholders scaled to the asked rect; figure and suit are
 * written on the face.
 */
public class CardsSprite {
    // Figures 9..14 (nine..ace), Polish letters for jack, queen, king, ace.
    private static final String[] FIGURES = {"9", "10", "W", "D", "K", "A"};
    // Colors: 15 hearts, 16 spades, 17 diamonds, 18 clubs.
    private static final String[] SUITS = {"\u2665", "\u2660", "\u2666", "\u2663"};
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static Bitmap face;
    private static Bitmap back;

    public static void init() {
        if (face == null)
            face = load(R.drawable.card_face);
        if (back == null)
            back = load(R.drawable.card_back);
    }

    /**
     * Decodes a drawable; a failure sets the controller's out-of-memory flag.
     */
    static Bitmap load(int id) {
        Resources res = ResourceManager.getResources();
        if (res == null)
            return null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (OutOfMemoryError e) {
            CFLogger.exception(e);
        }
        if (bitmap == null) {
            CFLogger.error("Nie można utworzyć obrazka " + id);
            Controller.getInstance().setOutOfMemory(true);
        }
        return bitmap;
    }

    /**
     * Draws the bitmap scaled into r (a plain rect of the given colour without it) and a border.
     */
    static void drawImage(Canvas c, Bitmap bitmap, RectF r, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (bitmap != null)
            c.drawBitmap(bitmap, null, r, paint);
        else
            c.drawRect(r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF404040);
        c.drawRect(r, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    static void drawBack(Canvas c, RectF r) {
        drawImage(c, back, r, 0xFF2040A0);
    }

    static void drawFace(Canvas c, RectF r, int figure, int color, boolean dimmed) {
        drawImage(c, face, r, 0xFFFFFFF0);
        String fig = (figure >= 9 && figure <= 14) ? FIGURES[figure - 9] : "" + figure;
        String suit = (color >= 15 && color <= 18) ? SUITS[color - 15] : "?";
        paint.setColor((color == 15 || color == 17) ? 0xFFD01010 : Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(r.height() / 5);
        c.drawText(fig + suit, r.left + r.width() / 12, r.top + r.height() / 5, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.height() / 2.5f);
        c.drawText(suit, r.centerX(), r.centerY() + r.height() / 6, paint);
        if (dimmed) {
            paint.setColor(0x90000000);
            c.drawRect(r, paint);
        }
    }
}
