/*
 * Stand-in for LrcView (me.wcy:lrcview 2.0.x), which no registry serves: a View that parses LRC
 * lyrics ("[mm:ss.xx]text" lines; several time tags may share one text; other tags such as [ti:]
 * are ignored) and draws them centred on the current line, which updateTime moves to. With no
 * lyrics it shows "暂无歌词". Dragging the lyrics picks a line: on release its time is offered to the
 * OnPlayClickListener, which jumps there by returning true.
 */
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final String DEFAULT_LABEL = "暂无歌词";
    private static final Pattern LINE = Pattern.compile("((?:\\[\\d+:\\d+(?:[.:]\\d+)?\\])+)(.*)");
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private final List<Entry> mEntries = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private final int mTouchSlop;
    private int mCurrentLine;
    private OnPlayClickListener mOnPlayClickListener;
    private float mDownY;
    private float mDragOffset;
    private boolean mDragging;

    public interface OnPlayClickListener {
        /** Called with the time of the line the user dragged to; true moves the lyrics there. */
        boolean onPlayClick(long time);
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to View here, so the text size (16dp), the line height and the colours are
     * fixed, whereas LrcView reads its own XML attributes, such as text size and colours, from
     * attrs.
     */
    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(16 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLineHeight = 32 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows these lyrics (the whole LRC text), from their first line. */
    public void loadLrc(String lrcText) {
        mEntries.clear();
        mCurrentLine = 0;
        mDragOffset = 0;
        if (lrcText != null) {
            if (lrcText.startsWith("\uFEFF")) {
                lrcText = lrcText.substring(1);
            }
            for (String line : lrcText.split("\\r?\\n|\\r")) {
                parseLine(line.trim());
            }
            Collections.sort(mEntries);
        }
        invalidate();
    }

    /** Moves to the last line that starts at or before time (ms). */
    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < mEntries.size(); i++) {
            if (mEntries.get(i).time <= time) {
                line = i;
            } else {
                break;
            }
        }
        if (line != mCurrentLine) {
            // The stub jumps to the new line at once, where LrcView scrolls to it with an
            // animation.
            mCurrentLine = line;
            if (!mDragging) {
                invalidate();
            }
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (mEntries.isEmpty()) {
            mPaint.setColor(Color.WHITE);
            canvas.drawText(DEFAULT_LABEL, centerX, centerY, mPaint);
            return;
        }
        int focused = focusedLine();
        for (int i = 0; i < mEntries.size(); i++) {
            float y = centerY + (i - mCurrentLine) * mLineHeight - mDragOffset;
            if (y < -mLineHeight || y > getHeight() + mLineHeight) {
                continue;
            }
            mPaint.setColor(i == mCurrentLine || (mDragging && i == focused) ? Color.WHITE : 0x99FFFFFF);
            // Each entry is drawn as one line of text, so a line wider than the view is cut off at
            // both edges, where LrcView wraps long lines.
            canvas.drawText(mEntries.get(i).text, centerX, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEntries.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = mDownY - event.getY();
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    float min = -mCurrentLine * mLineHeight;
                    float max = (mEntries.size() - 1 - mCurrentLine) * mLineHeight;
                    mDragOffset = Math.max(min, Math.min(max, dy));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int focused = focusedLine();
                    mDragOffset = 0;
                    // The line's time is offered as soon as the finger lifts, whereas in LrcView a
                    // drag shows a timeline whose play button must be tapped before onPlayClick is
                    // called.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && mOnPlayClickListener != null
                            && mOnPlayClickListener.onPlayClick(mEntries.get(focused).time)) {
                        mCurrentLine = focused;
                    }
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    private int focusedLine() {
        int line = mCurrentLine + Math.round(mDragOffset / mLineHeight);
        return Math.max(0, Math.min(mEntries.size() - 1, line));
    }

    private void parseLine(String line) {
        Matcher lineMatcher = LINE.matcher(line);
        if (!lineMatcher.matches()) {
            return;
        }
        String text = lineMatcher.group(2).trim();
        Matcher timeMatcher = TIME.matcher(lineMatcher.group(1));
        while (timeMatcher.find()) {
            long minutes = Long.parseLong(timeMatcher.group(1));
            long seconds = Long.parseLong(timeMatcher.group(2));
            String fraction = timeMatcher.group(3);
            long millis = 0;
            if (fraction != null) {
                // ".5" is 500 ms, ".05" 50 ms, ".005" 5 ms.
                millis = Long.parseLong((fraction + "00").substring(0, 3));
            }
            mEntries.add(new Entry(minutes * 60000 + seconds * 1000 + millis, text));
        }
    }

    private static class Entry implements Comparable<Entry> {
        final long time;
        final String text;

        Entry(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Entry other) {
            return time < other.time ? -1 : time > other.time ? 1 : 0;
        }
    }
}
