/*
 * Wraps the inflated gameplay_dialog layout in a self-drawn rounded panel and keeps handles to its
 * four score TextViews. refreshScores writes a score array into those views, either as plain
 * numbers or as "PAN" prefixes, and the close button notifies the optional DialogListener.
 */
package pl.renrevio.pan.GUI;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.renrevio.caf.GUI.GuiUtils;
import pl.renrevio.pan.R;

public class GameplayDialog extends LinearLayout {
    private static final int LAYOUT_PADDING = 15;
    private final DialogListener listener;

    /**
     * Filled once in the constructor in score1..score4 order; refreshScores writes score[i] into
     * textViews[i].
     */
    private TextView[] textViews;

    public GameplayDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
        setWillNotDraw(false);
        setOrientation(VERTICAL);
        final int padding = GuiUtils.dipToPxl(LAYOUT_PADDING);
        setPadding(padding, padding, padding, padding);

        // Inflated with a null parent and then added with this layout's default params, so any
        // layout_ attributes on the XML root are not applied.
        LinearLayout dialogLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.gameplay_dialog, null);
        this.addView(dialogLayout);
        textViews = new TextView[4];
        textViews[0] = (TextView) dialogLayout.findViewById(R.id.score1);
        textViews[1] = (TextView) dialogLayout.findViewById(R.id.score2);
        textViews[2] = (TextView) dialogLayout.findViewById(R.id.score3);
        textViews[3] = (TextView) dialogLayout.findViewById(R.id.score4);

        Button button = (Button) dialogLayout.findViewById(R.id.closeBtn);
        button.getBackground().setColorFilter(0xffD6B76F, PorterDuff.Mode.MULTIPLY);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameplayDialog.this.listener != null)
                    GameplayDialog.this.listener.onOK();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Paint p = new Paint();
        p.setColor(Color.DKGRAY);
        p.setMaskFilter(new BlurMaskFilter(7f, BlurMaskFilter.Blur.OUTER));
        canvas.drawRoundRect(new RectF(15, 15, getWidth() - 10, getHeight() - 10), 10f, 10f, p);
        final Paint strokePaint = new Paint();
        // Unlike the other panels, the fill colour comes from a colour resource.
        strokePaint.setColor(getResources().getColor(R.color.dialog_bg_color));
        canvas.drawRoundRect(new RectF(10, 10, getWidth() - 10, getHeight() - 10), 10f, 10f, strokePaint);
        strokePaint.setColor(0xff502C04);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        canvas.drawRoundRect(new RectF(10, 10, getWidth() - 10, getHeight() - 10), 10f, 10f, strokePaint);
    }

    public interface DialogListener {
        void onOK();
    }

    /**
     * Expects exactly four scores and silently ignores an array of any other length. oneRound
     * selects plain numbers; otherwise scores are shown as letters.
     */
    public void refreshScores(int[] score, boolean oneRound) {
        if (score.length != 4)
            return;
        for (int i = 0; i < 4; i++) {
            textViews[i].setText(getPointsString(score[i], !oneRound));
        }
    }

    /**
     * Negative points are clamped to 0 first. In letter mode 1..3 give "P".."PAN" and other values
     * such as 0 or 5 give ""; in number mode 5 gives "5" and -2 gives "0".
     */
    private String getPointsString(int points, boolean letters) {
        if (points < 0)
            points = 0;
        return (letters) ?
                (points > 0 && points < 4) ? "PAN".substring(0, points) : "" :
                points + "";
    }
}
