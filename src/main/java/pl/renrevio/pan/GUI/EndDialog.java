/*
 * Builds a self-drawn end-of-game score panel as a vertical LinearLayout, stacked as a title, a
 * three-column header row, one row per player and an OK button. Before the rows are added, the
 * constructor sorts the caller's players array in place by points, looked up through each player's
 * seat number, so row order follows points. Column two shows the raw points when oneRound is set
 * and a prefix of "PAN" otherwise. onDraw paints a shadowed, outlined rounded panel behind the
 * children, and the button reports back only through the optional DialogListener.
 */
package pl.renrevio.pan.GUI;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.renrevio.caf.GUI.GuiUtils;
import pl.renrevio.pan.R;
import pl.renrevio.pan.utils.GPlayer;

public class EndDialog extends LinearLayout {
    private static final int LAYOUT_PADDING = 15;
    /**
     * May be null; the OK click then does nothing.
     */
    private final DialogListener listener;

    public EndDialog(Context context, GPlayer[] players, int[] points, boolean oneRound, DialogListener listener) {
        super(context);
        this.listener = listener;

        final int padding = GuiUtils.dipToPxl(LAYOUT_PADDING);
        // A ViewGroup such as LinearLayout skips onDraw unless this flag is cleared, so without it
        // the rounded background below would never be painted.
        setWillNotDraw(false);
        setOrientation(VERTICAL);
        setPadding(padding, padding, padding, padding);

        TextView txtView = new TextView(context);
        LinearLayout.LayoutParams txtLayParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtLayParams.gravity = Gravity.CENTER_HORIZONTAL;
        txtLayParams.weight = 1;
        txtLayParams.bottomMargin = 10;
        txtView.setText(getResources().getString(R.string.game_end_title));
        txtView.setTextColor(Color.WHITE);
        txtView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(txtView, txtLayParams);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.rank_row_bg));
        LinearLayout.LayoutParams headLayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headLayParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Each of the three header cells has width 0 and the same weight of 0.4, so the row is
        // split into equal thirds; the data rows use identical params so their columns line up
        // under these headers.
        for (int i = 0; i < 3; i++) {
            TextView headTxt = new TextView(context);
            if (i == 0) {
                headTxt.setText(R.string.game_end_col1);
            } else if (i == 1) {
                // The column-two title follows oneRound so that it matches the number or letter
                // format used in the rows below.
                headTxt.setText((oneRound) ? R.string.game_end_col2_one : R.string.game_end_col2);
            } else if (i == 2) {
                headTxt.setText(R.string.game_end_col3);
            }
            headTxt.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams headLblParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            headLblParams.weight = 0.4f;
            headLblParams.height = GuiUtils.dipToPxl(30);
            headLblParams.width = 0;
            headLblParams.setMargins(5, 0, 5, 0);
            headerLayout.addView(headTxt, headLblParams);
        }
        addView(headerLayout, headLayParams);

        // Reorders the caller's array in place, so the rows must be built after this call to come
        // out in sorted order.
        sortPlayers(players, points);

        for (GPlayer gp : players) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setBackgroundColor(getResources().getColor(R.color.rank_row_bg));
            LinearLayout.LayoutParams rowLayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowLayParams.gravity = Gravity.CENTER_HORIZONTAL;
            for (int i = 0; i < 3; i++) {
                TextView headTxt = new TextView(context);
                if (i == 0) {
                    // Seats are zero-based, so seat 0 is shown as "#1".
                    headTxt.setText("#" + (gp.getSit() + 1));
                } else if (i == 1) {
                    // points is indexed by seat number, so it needs an entry for every seat in
                    // players, or this throws ArrayIndexOutOfBoundsException.
                    if (oneRound)
                        headTxt.setText("" + (points[gp.getSit()]));
                    else
                        headTxt.setText(getLetters(points[gp.getSit()]));
                } else if (i == 2) {
                    headTxt.setText("" + gp.getRank());
                }
                headTxt.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams headLblParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                headLblParams.weight = 0.4f;
                headLblParams.height = GuiUtils.dipToPxl(30);
                headLblParams.width = 0;
                headLblParams.setMargins(5, 0, 5, 0);
                rowLayout.addView(headTxt, headLblParams);
            }
            addView(rowLayout, rowLayParams);
        }

        LinearLayout btnsLayout = new LinearLayout(context);
        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        Button button = new Button(getContext());
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        btnParams.weight = 1;
        btnParams.bottomMargin = 0;
        btnParams.topMargin = 0;
        button.setText(R.string.ok_button);
        button.setTextSize(12);
        button.setMinWidth(GuiUtils.dipToPxl(55));
        // MULTIPLY tints the default button background toward this colour instead of replacing the
        // drawable.
        button.getBackground().setColorFilter(0xffD6B76F, PorterDuff.Mode.MULTIPLY);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EndDialog.this.listener != null)
                    EndDialog.this.listener.onOK();
            }
        });

        btnsLayout.addView(button, btnParams);
        addView(btnsLayout, layParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The blurred shadow rect starts at (15,15), 5 px right of and below the panel rect, so
        // its OUTER halo shows mostly along the bottom and right edges; all coordinates here are
        // raw pixels, unlike the dp-based padding.
        final Paint p = new Paint();
        p.setColor(Color.DKGRAY);
        p.setMaskFilter(new BlurMaskFilter(7f, BlurMaskFilter.Blur.OUTER));
        canvas.drawRoundRect(new RectF(15, 15, getWidth() - 10, getHeight() - 10), 10f, 10f, p);
        final Paint strokePaint = new Paint();
        strokePaint.setColor(0xff694821);
        // Fills the panel first, then the same rect is stroked 2 px wide in a darker colour to
        // outline it.
        canvas.drawRoundRect(new RectF(10, 10, getWidth() - 10, getHeight() - 10), 10f, 10f, strokePaint);
        strokePaint.setColor(0xff502C04);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        canvas.drawRoundRect(new RectF(10, 10, getWidth() - 10, getHeight() - 10), 10f, 10f, strokePaint);
    }

    /**
     * Implemented by the host to learn when OK is pressed.
     */
    public interface DialogListener {
        void onOK();
    }

    /**
     * Returns the first points letters of "PAN": 1 gives "P" and 3 gives "PAN"; 0 gives "" through
     * substring(0, 0), and values outside 0..3 also give "" instead of throwing.
     */
    private String getLetters(int points) {
        if (points < 0 || points >= 4)
            return "";
        return "PAN".substring(0, points);
    }

    /**
     * Bubble sort by ascending points[player.getSit()], repeating passes until one makes no swap.
     * Only strictly greater points swap, so players with equal points keep their order; for
     * example, seats 0, 1, 2 with points {2, 0, 2} end as seat 1, seat 0, seat 2. An empty or
     * one-element array finishes after one pass.
     */
    private void sortPlayers(GPlayer[] players, int[] points) {
        boolean switched = true;
        while (switched) {
            switched = false;
            for (int i = 1; i < players.length; i++) {
                GPlayer p1 = players[i - 1];
                GPlayer p2 = players[i];
                if (points[p1.getSit()] > points[p2.getSit()]) {
                    players[i - 1] = p2;
                    players[i] = p1;
                    switched = true;
                }
            }
        }
    }
}
