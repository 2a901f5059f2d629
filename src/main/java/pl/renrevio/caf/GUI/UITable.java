/*
 * A FrameLayout that stacks the ad, the button row, a dialog layer and a loading cover over a
 * table it paints itself. onDraw paints the chairs placed relative to the own seat, the tricks
 * view, the own hand and a dragged card. Geometry helpers recompute every position from the
 * current view size on each call, so drawing and touch hit-testing always agree. A self-reposting
 * runnable repaints while attached, until release. A touch picks the topmost hand card, moves it
 * with the finger and reports it on drop when the flags allow.
 */
package pl.renrevio.caf.GUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.renrevio.caf.cards.IUICard;
import pl.renrevio.caf.cards.IUICardPack;
import pl.renrevio.caf.utils.CFLogger;
import pl.renrevio.caf.utils.IPlayer;

/**
 * The game screen. Layout in px, W x H the view size, d = GuiUtils.dipToPxl:
 * the ad at the top (adHeight), the button row at the bottom (d(48)), the tooltip line d(24)
 * above it, the hand above that: card cw = W / 6, ch = cw * 3 / 2 (int division),
 * handTop = H - d(48) - d(24) - ch; with n cards step = min(cw, (W - cw) / (n - 1)) (0 for one
 * card) and card i spans x from (W - cw - step * (n - 1)) / 2 + i * step, cw wide, later cards on
 * top. The middle (adHeight..handTop) holds chairs of W / 4 x d(56) at its bottom (own seat),
 * left, top and right edges; the tricks area is [W / 4, adHeight + d(56), W - W / 4,
 * handTop - d(56)].
 */
public class UITable extends FrameLayout {

    public interface ITableEventsListener {
        void onMenu();

        boolean canDrop(PointF dropPoint);

        void cardThrown(IUICard card);

        void cardsThrown(IUICard[] cards);
    }

    private static final int BAR = 48;
    private static final int TIP = 24;
    private static final int CHAIR = 56;
    private static final int REDRAW_MS = 200;
    /**
     * Static, so one lock state is shared by all tables and isTableLocked can read it without an
     * instance. The constructor sets it to true.
     */
    private static boolean tableLocked;

    private final int adHeight;
    private final LinearLayout buttons;
    private final FrameLayout dialogs;
    private final TextView preloader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private IPlayer thisPlayer;
    private IPlayer[] players;
    private TableView.ChairInfoProvider[] chairs;
    private ITableEventsListener listener;
    private TricksView tricksView;
    private String toolTip;
    private boolean toolTipHighlighted;
    /**
     * Together with uiLocked and the card's own enable flag, this decides whether onTouchEvent
     * reports a drop.
     */
    private boolean throwing;
    private boolean uiLocked;
    /**
     * Once set, onAttachedToWindow no longer restarts the redraw loop.
     */
    private boolean released;
    /**
     * The card being dragged, or null. onDraw leaves it out of the hand and draws it under the
     * finger instead.
     */
    private IUICard dragCard;
    /**
     * dragDx and dragDy are the finger's offset inside the card at pick-up, so the card keeps that
     * same grip point under the finger.
     */
    private float dragX, dragY, dragDx, dragDy;

    // The game changes hands and tricks from its own thread, so the table redraws itself.
    private final Runnable redraw = new Runnable() {
        public void run() {
            invalidate();
            // Reposts itself every REDRAW_MS (about five repaints a second) until its callbacks
            // are removed.
            postDelayed(this, REDRAW_MS);
        }
    };

    public UITable(Context context, IPlayer[] players, View adView, int adHeight) {
        super(context);
        this.players = players;
        this.adHeight = adHeight;
        // Every new table starts locked, which also resets the shared flag for any other instance.
        tableLocked = true;
        // A ViewGroup does not call onDraw by default; this turns drawing on so the table is
        // painted.
        setWillNotDraw(false);
        // Without an ad view nothing is added, but adHeight still reserves the top strip in the
        // layout maths.
        if (adView != null)
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, adHeight, Gravity.TOP));
        buttons = new LinearLayout(context);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, GuiUtils.dipToPxl(BAR), Gravity.BOTTOM));
        addMenuButton(new MenuButton("Menu", () -> {
            if (listener != null)
                listener.onMenu();
        }, context));
        dialogs = new FrameLayout(context);
        // Being clickable, the layer consumes touches while visible, so they do not reach the
        // table underneath.
        dialogs.setClickable(true);
        dialogs.setVisibility(GONE);
        addView(dialogs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preloader = new TextView(context);
        preloader.setText("Ładowanie...");
        preloader.setTextColor(Color.WHITE);
        preloader.setTextSize(20);
        preloader.setGravity(Gravity.CENTER);
        preloader.setBackgroundColor(0xFF0E3D1A);
        // Added last so it covers everything, the dialog layer included, until hidePreloader.
        addView(preloader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static boolean isTableLocked() {
        return tableLocked;
    }

    public void setLocked(boolean locked) {
        tableLocked = locked;
    }

    public void setUILocked(boolean locked) {
        uiLocked = locked;
    }

    public void enableCardsThrowing(boolean enable) {
        throwing = enable;
    }

    public void setPlayers(IPlayer thisPlayer, IPlayer[] players) {
        this.thisPlayer = thisPlayer;
        this.players = players;
        invalidate();
    }

    public void setOpponentsViews(TableView.ChairInfoProvider[] chairs) {
        this.chairs = chairs;
        invalidate();
    }

    public void setTableListener(ITableEventsListener listener) {
        this.listener = listener;
    }

    public void setTricksView(TricksView tricksView) {
        this.tricksView = tricksView;
    }

    public void setToolTip(String text, boolean highlighted) {
        toolTip = text;
        toolTipHighlighted = highlighted;
        invalidate();
    }

    public void addMenuButton(MenuButton button) {
        // Zero width with weight 1 splits the row evenly among all buttons, the Menu button
        // included.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void hidePreloader() {
        preloader.setVisibility(GONE);
    }

    /**
     * Shows the view centred over the table; the dialog layer takes the touches while shown.
     */
    public void displayDialog(View dialog) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int margin = GuiUtils.dipToPxl(16);
        params.setMargins(margin, margin, margin, margin);
        dialogs.addView(dialog, params);
        dialogs.setVisibility(VISIBLE);
    }

    /**
     * Removes the dialog shown last.
     */
    public void hideDialog() {
        // Dialogs stack in the order they were added; this drops the newest, and an empty layer is
        // left untouched.
        if (dialogs.getChildCount() > 0)
            dialogs.removeViewAt(dialogs.getChildCount() - 1);
        // The layer stays visible, and so keeps taking touches, while any dialog remains.
        dialogs.setVisibility(dialogs.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void hideDialog(View dialog) {
        // Removes the given dialog wherever it sits in the stack, not only the newest one.
        dialogs.removeView(dialog);
        dialogs.setVisibility(dialogs.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Uses the same area that onDraw gives the tricks view, recomputed at the current size.
     */
    public boolean canDropCard(PointF point) {
        RectF area = new RectF();
        tricksRect(area);
        return area.contains(point.x, point.y);
    }

    public void release() {
        released = true;
        // Stops the loop now, and the released flag keeps onAttachedToWindow from starting it
        // again.
        removeCallbacks(redraw);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing any pending post first keeps a repeated attach from running two loops at once.
        removeCallbacks(redraw);
        if (!released)
            postDelayed(redraw, REDRAW_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(redraw);
        super.onDetachedFromWindow();
    }

    private int dp(int dip) {
        return GuiUtils.dipToPxl(dip);
    }

    private int cardW() {
        return getWidth() / 6;
    }

    private int cardH() {
        // Integer maths: W = 1080 gives cw = 180 and ch = 270.
        return cardW() * 3 / 2;
    }

    private int handTop() {
        // For example, H = 1920 at density 2 gives 1920 - 96 - 48 - 270 = 1506.
        return getHeight() - dp(BAR) - dp(TIP) - cardH();
    }

    private void handRect(int i, int n, RectF r) {
        int cw = cardW();
        // Cards overlap only when they do not fit side by side. With W = 1080, cw = 180 and n = 8,
        // step = min(180, 900 / 7 ≈ 128.6), so the hand spans the full width. With n ≤ 6, step
        // stays cw.
        float step = n > 1 ? Math.min(cw, (getWidth() - cw) / (float) (n - 1)) : 0;
        // The row is cw + step * (n - 1) wide and is centred horizontally.
        float left = (getWidth() - cw - step * (n - 1)) / 2 + i * step;
        r.set(left, handTop(), left + cw, handTop() + cardH());
    }

    private void tricksRect(RectF r) {
        // The W / 4 margins clear the side chairs, and d(56) above and below clears the top and
        // bottom chairs.
        r.set(getWidth() / 4, adHeight + dp(CHAIR), getWidth() - getWidth() / 4, handTop() - dp(CHAIR));
    }

    /**
     * Chair places counted from the own seat: 0 bottom, 1 left, 2 top, 3 right.
     */
    private void chairRect(int place, RectF r) {
        int w = getWidth() / 4;
        int h = dp(CHAIR);
        int cx = getWidth() / 2;
        // cy is the middle of the band between the ad and the hand, where the side chairs are
        // centred.
        int cy = (adHeight + handTop()) / 2;
        // Any place other than 0, 1 or 2 falls through to the right edge.
        if (place == 0)
            r.set(cx - w / 2, handTop() - h, cx + w / 2, handTop());
        else if (place == 1)
            r.set(0, cy - h / 2, w, cy + h / 2);
        else if (place == 2)
            r.set(cx - w / 2, adHeight, cx + w / 2, adHeight + h);
        else
            r.set(getWidth() - w, cy - h / 2, getWidth(), cy + h / 2);
    }

    private IUICardPack hand() {
        return thisPlayer != null ? thisPlayer.getUICards() : null;
    }

    private IUICardPack packOf(int sit) {
        // Returns the cards of the first player with that seat, or null when none matches.
        for (int i = 0; players != null && i < players.length; i++) {
            if (players[i] != null && players[i].getSit() == sit)
                return players[i].getUICards();
        }
        return null;
    }

    private void drawCard(Canvas c, IUICard card, RectF r) {
        if (card.isRevers())
            CardsSprite.drawBack(c, r);
        else
            CardsSprite.drawFace(c, r, card.getFigure(), card.getColor(), !card.isEnable());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawColor(0xFF1B6B2E);
        // Without an own player, seat 0 counts as the own seat.
        int own = thisPlayer != null ? thisPlayer.getSit() : 0;
        for (int i = 0; chairs != null && i < chairs.length; i++) {
            if (chairs[i] == null)
                continue;
            int sit = chairs[i].getChairNumber();
            // Adding 4 keeps the remainder non-negative. For example, own = 2 and sit = 1 give (1
            // - 2 + 4) % 4 = 3, the right side.
            chairRect((sit - own + 4) % 4, rect);
            // The own chair gets no pack, so no mini backs repeat the hand that is drawn face up
            // below.
            TableView.drawChair(c, rect, chairs[i], sit == own ? null : packOf(sit));
        }
        if (tricksView != null) {
            tricksRect(rect);
            tricksView.draw(c, rect, cardW(), cardH());
        }
        IUICardPack pack = hand();
        if (pack != null) {
            // Holding the hand's lock keeps the count and the indices consistent with other code
            // that locks the same pack.
            synchronized (pack) {
                int n = pack.size();
                for (int i = 0; i < n; i++) {
                    IUICard card = pack.getAt(i);
                    // Skipping the dragged card by identity leaves a gap, because the other cards
                    // keep their slots computed from n.
                    if (card == dragCard)
                        continue;
                    handRect(i, n, rect);
                    drawCard(c, card, rect);
                }
            }
        }
        // Drawn after the hand, so the dragged card lies on top of it.
        if (dragCard != null) {
            rect.set(dragX - dragDx, dragY - dragDy, dragX - dragDx + cardW(), dragY - dragDy + cardH());
            drawCard(c, dragCard, rect);
        }
        if (toolTip != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(15));
            paint.setFakeBoldText(toolTipHighlighted);
            paint.setColor(toolTipHighlighted ? 0xFFFFE040 : Color.WHITE);
            // The tip's baseline sits a quarter of the d(24) strip above the button bar.
            c.drawText(toolTip, getWidth() / 2f, getHeight() - dp(BAR) - dp(TIP) / 4f, paint);
        }
    }

    /**
     * A card taken from the hand follows the finger; released where the listener accepts it,
     * with throwing enabled, the card enabled and the UI unlocked, it is reported by cardThrown.
     * Otherwise it goes back to the hand.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when no card is hit means this view gets no further events of
                // that gesture.
                dragCard = cardAt(x, y);
                if (dragCard == null)
                    return false;
                break;
            case MotionEvent.ACTION_UP:
                IUICard card = dragCard;
                dragCard = null;
                // canDrop is asked last, only after every other check has passed, and it receives
                // the raw touch point.
                if (card != null && listener != null && throwing && card.isEnable() && !uiLocked
                        && listener.canDrop(new PointF(x, y))) {
                    CFLogger.debug("UITable: karta rzucona");
                    listener.cardThrown(card);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragCard = null;
                break;
            default:
                break;
        }
        // Each handled event, up and cancel included, stores the last finger position and
        // repaints.
        dragX = x;
        dragY = y;
        invalidate();
        return true;
    }

    private IUICard cardAt(float x, float y) {
        IUICardPack pack = hand();
        if (pack == null)
            return null;
        synchronized (pack) {
            int n = pack.size();
            // Searching from the last card down finds the card drawn on top where cards overlap.
            for (int i = n - 1; i >= 0; i--) {
                handRect(i, n, rect);
                if (rect.contains(x, y)) {
                    dragDx = x - rect.left;
                    dragDy = y - rect.top;
                    return pack.getAt(i);
                }
            }
        }
        return null;
    }
}
