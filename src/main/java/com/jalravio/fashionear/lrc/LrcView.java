package com.jalravio.fashionear.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The old UI's lyric view: the rows one below another, centred, with the row being sung drawn
 * larger and highlighted in the middle of the view; the text slides up as the song moves on.
 */
public class LrcView extends View {

    private static final int SCROLL_DURATION = 300;
    private List<LrcRow> mRows = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextSize;
    private float mPlayingTextSize;
    private int mNormalColor = Color.parseColor("#BBBBBB");
    private int mPlayingColor = Color.parseColor("#95BD54");
    // The row being sung, -1 before the first row starts.
    private int mCurrent = -1;
    // The row drawn at the centre, moving towards mCurrent while the view slides.
    private float mCenterRow;
    private ValueAnimator mAnimator;

    public LrcView(Context context) {
        super(context);
        init();
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 14 * scaled;
        mPlayingTextSize = 16 * scaled;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows these rows from the top; null shows none.
     */
    public void setLrcData(List<LrcRow> rows) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mRows = rows == null ? new ArrayList<LrcRow>() : rows;
        mCurrent = -1;
        mCenterRow = 0;
        invalidate();
    }

    /** Size of the other rows, in pixels. */
    public void setTEXTSIZE(float textSize) {
        mTextSize = textSize;
        invalidate();
    }

    /** Size of the row being sung, in pixels. */
    public void setPlayingTextsize(float playingTextSize) {
        mPlayingTextSize = playingTextSize;
        invalidate();
    }

    /**
     * Moves the highlight to the last row that starts at or before time (ms). The player reports
     * -1 when nothing is loaded, which leaves the view as it is.
     */
    public void setCurrendTime(long time) {
        if (time < 0 || mRows.isEmpty()) {
            return;
        }
        int current = -1;
        for (int i = 0; i < mRows.size() && mRows.get(i).getTime() <= time; i++) {
            current = i;
        }
        if (current == mCurrent) {
            return;
        }
        mCurrent = current;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mCenterRow, Math.max(current, 0));
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCenterRow = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRows.isEmpty()) {
            return;
        }
        float lineHeight = Math.max(mTextSize, mPlayingTextSize) * 1.8f;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mRows.size(); i++) {
            float y = centerY + (i - mCenterRow) * lineHeight;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            String text = mRows.get(i).getContent();
            mPaint.setColor(i == mCurrent ? mPlayingColor : mNormalColor);
            mPaint.setTextSize(i == mCurrent ? mPlayingTextSize : mTextSize);
            // A row wider than the view is drawn smaller so that it fits.
            float width = mPaint.measureText(text);
            if (width > maxWidth && maxWidth > 0) {
                mPaint.setTextSize(mPaint.getTextSize() * maxWidth / width);
            }
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
