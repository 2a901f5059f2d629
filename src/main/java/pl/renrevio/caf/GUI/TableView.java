package pl.renrevio.caf.GUI;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import pl.renrevio.caf.cards.IUICardPack;

/**
 * Draws the chairs round the table (UITable places them).
 */
public class TableView {

    /**
     * One seat: its labels (null for an empty seat), its number and whether it is on move.
     */
    public interface ChairInfoProvider {
        String[] getInfo(int sit);

        int getChairNumber();

        boolean isSelected();
    }

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws a chair in r: filled gold when selected, dark otherwise, only outlined when empty;
     * the info lines on top and below them one mini card back per card of pack (null: none).
     */
    static void drawChair(Canvas c, RectF r, ChairInfoProvider chair, IUICardPack pack) {
        String[] info = chair.getInfo(chair.getChairNumber());
        boolean selected = chair.isSelected();
        float radius = GuiUtils.dipToPxl(8);
        paint.setStyle(info == null ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setColor(selected ? 0xFFF2C12E : 0x80000000);
        c.drawRoundRect(r, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        float line = GuiUtils.dipToPxl(14);
        paint.setTextSize(GuiUtils.dipToPxl(12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(selected ? Color.BLACK : Color.WHITE);
        float y = r.top;
        for (int i = 0; info != null && i < info.length; i++) {
            y += line;
            if (info[i] != null)
                c.drawText(info[i], r.centerX(), y - line / 5, paint);
        }
        int n = pack == null ? 0 : pack.size();
        float pad = GuiUtils.dipToPxl(4);
        float h = r.bottom - pad - (y + pad);
        if (n == 0 || h <= 0)
            return;
        float w = h * 2 / 3;
        float step = n > 1 ? Math.min(w / 2, (r.width() - 2 * pad - w) / (n - 1)) : 0;
        float left = r.centerX() - (w + step * (n - 1)) / 2;
        RectF mini = new RectF();
        for (int i = 0; i < n; i++) {
            mini.set(left + i * step, y + pad, left + i * step + w, y + pad + h);
            MiniCardsSprite.draw(c, mini);
        }
    }
}
