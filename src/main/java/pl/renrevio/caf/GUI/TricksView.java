/*
 * Copies the last few trick cards while holding the tricks object's lock, then appends the
 * controller's preview card. It draws them all as an overlapping row centred in the given area.
 * When the controller asks for it, a label with the owner of the newest trick card is drawn over
 * that card.
 */
package pl.renrevio.caf.GUI;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import pl.renrevio.af.controller.Controller;
import pl.renrevio.caf.cards.IUICard;
import pl.renrevio.caf.cards.IUITricks;

/**
 * Draws the top cards of the table (UITable gives the area).
 */
public class TricksView {
    /**
     * The arrays get SHOWN + 1 slots so the preview card fits after the trick cards.
     */
    private static final int SHOWN = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IUITricks tricks;

    public TricksView() {
    }

    public void setTricks(IUITricks tricks) {
        this.tricks = tricks;
    }

    /**
     * The last SHOWN cards of the tricks fanned to the right round the centre of area, the
     * previewed card after them, and the top card's owner ("#" + seat + 1) above it.
     */
    void draw(Canvas c, RectF area, float cw, float ch) {
        int[] figures = new int[SHOWN + 1];
        int[] colors = new int[SHOWN + 1];
        int n = 0;
        int owner = -1;
        // Reading the field once into a local means the null check, the lock and the reads all use
        // the same object, even if setTricks runs meanwhile.
        IUITricks t = tricks;
        if (t != null) {
            // Only figures, colours and the owner are copied under the lock, so the drawing itself
            // happens after the lock is released.
            synchronized (t) {
                int size = t.size();
                for (int i = Math.max(0, size - SHOWN); i < size; i++) {
                    IUICard card = t.getAt(i);
                    figures[n] = card.getFigure();
                    colors[n++] = card.getColor();
                    // After the loop, owner is the seat of the last copied card, which is the top
                    // one.
                    owner = t.getOwnerAt(i);
                }
            }
        }
        // top is -1 when there are no trick cards, which keeps the label hidden even if a preview
        // card is drawn.
        int top = n - 1;
        Controller ctrl = Controller.getInstance();
        if (ctrl.getShowCardOnTable()) {
            figures[n] = ctrl.getCardToShowOnTableFigure();
            colors[n++] = ctrl.getCardToShowOnTableColor();
        }
        float step = cw / 3;
        // Centres the whole fan. With cw = 90 and n = 3, step = 30, so the row is 90 + 60 = 150
        // wide and starts 75 left of the centre.
        float left = area.centerX() - (cw + step * (n - 1)) / 2;
        float y = area.centerY() - ch / 2;
        RectF r = new RectF();
        for (int i = 0; i < n; i++) {
            r.set(left + i * step, y, left + i * step + cw, y + ch);
            CardsSprite.drawFace(c, r, figures[i], colors[i], false);
        }
        if (top >= 0 && ctrl.getShowOpponentMove()) {
            String label = "#" + (owner + 1);
            paint.setTextSize(GuiUtils.dipToPxl(14));
            paint.setTextAlign(Paint.Align.CENTER);
            // x is the centre of the top trick card, not of the preview card drawn after it.
            float x = left + top * step + cw / 2;
            float half = paint.measureText(label) / 2 + GuiUtils.dipToPxl(4);
            float bottom = y - GuiUtils.dipToPxl(2);
            paint.setColor(0xC0000000);
            r.set(x - half, bottom - GuiUtils.dipToPxl(18), x + half, bottom);
            c.drawRect(r, paint);
            paint.setColor(0xFFFFE040);
            c.drawText(label, x, bottom - GuiUtils.dipToPxl(4), paint);
        }
    }
}
