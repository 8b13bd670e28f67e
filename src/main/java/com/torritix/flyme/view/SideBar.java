/*
 * Draws 27 index labels in equal horizontal bands over the view's height and maps a touch's y
 * position back to a band. mChoose is shared by both paths: touch handling updates it and
 * invalidates, and onDraw paints that band in the highlight colour and tells the listener only
 * when the band changes.
 */
package com.torritix.flyme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index beside the contacts: the letters A to Z and "#"; touching or sliding over it reports
 * the letter under the finger.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no label is highlighted; it returns to -1 when the finger lifts or the gesture is
     * cancelled.
     */
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = (float) getHeight() / LETTERS.length;
        // Text size is 80% of the smaller of band height and view width, so a label fits both
        // ways.
        mPaint.setTextSize(Math.min(height * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // The baseline sits 20% of a band above its bottom; on a 540 px view each band is 20
            // px, so label 0 is drawn at y 16.
            canvas.drawText(LETTERS[i], x, height * (i + 1) - height * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540 px view, y = 270 gives 270 / 540 * 27 = 13.5, truncated to 13 ("N"); y at or
        // below the bottom gives 27 or more and is ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
        // Returning true keeps the view receiving the move and up events of the gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
