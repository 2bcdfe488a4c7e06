/*
 * Draws a vertical letter index and turns touches on it into letter events. setLetter replaces the
 * letters and clears the highlight. onDraw splits the view's height into one equal cell per letter
 * and paints the chosen cell's letter in the highlight colour. onTouchEvent maps the finger's y to
 * a cell, reports each newly reached letter to the listener and tints the background while
 * touched; on lift or cancel it clears the choice and asks the listener to hide the letter. The
 * touch handler calls the listener without checking it, so setOnCurrentLetterListener must come
 * before letters are set and touched.
 */
package com.jalravio.fashionear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index beside the singer list: the letters given to setLetter, one below another.
 * While a finger is on it, the listener hears each letter the finger reaches, and is told to hide
 * the letter when the finger lifts.
 */
public class SideBar extends View {

    private List<String> mLetters = new ArrayList<>();
    private OnCurrentLetterListener mOnCurrentLetterListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into mLetters of the highlighted letter, or -1 for none; setLetter and the end of a
     * gesture reset it, so an old index never outlives its list.
     */
    private int mChoose = -1;
    /**
     * Cap on the letter size: 12 scaled pixels converted to pixels in init, so the letters follow
     * the user's font scale but never grow past it on a tall view.
     */
    private float mMaxTextSize;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mMaxTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setOnCurrentLetterListener(OnCurrentLetterListener onCurrentLetterListener) {
        mOnCurrentLetterListener = onCurrentLetterListener;
    }

    public void setLetter(List<String> letters) {
        // The list is kept by reference, not copied; the highlight is cleared because the old
        // index may not exist in the new list.
        mLetters = letters;
        mChoose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        // Each letter gets an equal band of the height; a 540 px view with 27 letters gives 20 px
        // cells.
        float cell = (float) getHeight() / mLetters.size();
        // Text fills 80% of a cell up to the cap: 20 px cells give 16 px, unless 12 scaled pixels
        // is smaller on this screen.
        mPaint.setTextSize(Math.min(cell * 0.8f, mMaxTextSize));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#95BD54") : Color.parseColor("#666666"));
            // Baseline that centres the letter in its cell.
            float y = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mLetters.get(i), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Letters arrive with the singers, after the listener is set; until then touches pass.
        if (mLetters.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a cell by proportion: y = 250 on a 540 px view with 27 letters gives
                // 250 / 540 * 27 = 12.5, truncated to 12; the next line clamps, since a finger
                // dragged above or below the view yields a negative index or one past the end.
                int index = (int) (event.getY() / getHeight() * mLetters.size());
                index = Math.max(0, Math.min(index, mLetters.size() - 1));
                // The listener hears a letter only when the finger enters a new cell, not on every
                // move within one.
                if (index != mChoose) {
                    mChoose = index;
                    mOnCurrentLetterListener.showCurrentLetter(mLetters.get(index));
                    invalidate();
                }
                // Set on every down and move, so the bar stays tinted for as long as the finger is
                // on it.
                setBackgroundColor(Color.parseColor("#22000000"));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift and cancel both end the gesture the same way, so a cancelled drag also
                // hides the letter.
                mChoose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                mOnCurrentLetterListener.hideCurrentLetter();
                invalidate();
                return true;
        }
        // Other actions fall to View's default handling.
        return super.onTouchEvent(event);
    }

    public interface OnCurrentLetterListener {
        void showCurrentLetter(String currentLetter);

        void hideCurrentLetter();
    }
}
