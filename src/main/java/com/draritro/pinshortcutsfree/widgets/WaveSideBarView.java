/*
 * Draws the 26 letters in equal rows down the view and maps a touch's height to a row, telling the
 * listener only when the touched letter changes. touchedIndex holds the last reported row between
 * touch events and goes back to -1 when the touch ends.
 */
package com.draritro.pinshortcutsfree.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A side bar of the letters A to Z; touching or sliding over a letter tells the listener.
 */
public class WaveSideBarView extends View {

    public interface OnTouchLetterChangeListener {
        void onTouchLetterChanged(String letter);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnTouchLetterChangeListener listener;
    public int touchedIndex = -1;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Eleven scaled pixels, so the letters follow the user's font size.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits three quarters down its row: at height 520 each row is 20 tall,
            // so A is drawn at y 15 and Z at 515.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting lets a new touch report its letter even when it lands on the row where the
            // last touch ended.
            touchedIndex = -1;
            return true;
        }
        // E.g. y 105 on a view 520 tall gives 105 / 520 * 26 = 5.25, row 5, "F"; the clamp turns
        // touches above or below the view into A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != touchedIndex) {
            touchedIndex = index;
            if (listener != null) {
                listener.onTouchLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }
}
