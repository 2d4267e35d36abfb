/*
 * Shows index letters laid out in rows of at most DEFAULT_ROW_SIZE cells. Touches are mapped to a
 * letter index, which is highlighted, reported to the listener, and optionally shown in a popup
 * TextView. setLetters must run before the view is drawn or touched, because onDraw and
 * dispatchTouchEvent read letters and mRowSize. setChoose lets outside code move the highlight
 * without firing the listener.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.callback.LetterIndexListener;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.Arrays;
import java.util.List;

public class HorizontalEnLetterView extends View {
    public final static int DEFAULT_TEXT_SIZE = 14;
    public final static int DEFAULT_ROW_SIZE = 14;

    /**
     * Pixel height of one row, used both to place text rows and to decide which row a touch falls
     * in.
     */
    private int singleHeight = DeviceUtils.dpToPx(26f);
    /**
     * Columns per row: the letter count, capped at DEFAULT_ROW_SIZE.
     */
    private int mRowSize;
    // 设置文字大小
    public int textSize = DEFAULT_TEXT_SIZE;
    private List letterList;
    private String[] letters;
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    private TextView textDialog;

    private LetterIndexListener onTouchingLetterChangedListener;

    public HorizontalEnLetterView(Context context) {
        super(context);
    }

    public HorizontalEnLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalEnLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final float x = event.getX();
        final int oldChoose = choose;
        final LetterIndexListener listener = onTouchingLetterChangedListener;
        // Column from the touch x. With a width of 280 and 14 columns, x=50 gives (50/280)*14 =
        // 2.5, which truncates to index 2.
        int c = (int) ((x / getWidth()) * mRowSize);

        // touches below the first row index into the second row
        if (letters.length > DEFAULT_ROW_SIZE && y > singleHeight) {
            c += DEFAULT_ROW_SIZE;
        }

        switch (action) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger hides the popup but keeps the current highlight.
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The listener and popup are updated only when the index changes and falls within
                // letters, so touches outside the row span are ignored.
                if (oldChoose != c) {
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[c]);
                        }
                        if (textDialog != null) {
                            textDialog.setText(letters[c]);
                            textDialog.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Consumes every event so the gesture keeps arriving here.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = letters.length;

        if (size <= 0) {
            return;
        }

        // Integer division, so any leftover width stays unused at the right edge.
        int cellWidth = this.getWidth() / mRowSize;

        for (int i = 0; i < size; i++) {
            paint.setColor(ResUtil.getColor(R.color.zfl_black));
            paint.setAntiAlias(true);
            paint.setTextSize(DeviceUtils.spToPx(textSize));
            if (i == choose) {
                paint.setColor(ResUtil.getColor(R.color.standard_red));
                paint.setFakeBoldText(true);
            }

            // x is the left edge of the text's baseline at the cell's midpoint. For cell width 20
            // and i=2 this is 2*20+10 = 50.
            float x = (i % mRowSize) * cellWidth + cellWidth / 2;
            // Baseline at half a row height, plus one row height for each full row before i.
            float y = singleHeight / 2 + i / mRowSize * singleHeight;
            canvas.drawText(letters[i], x, y, paint);
            // Reset clears the bold and red set for the chosen letter, which is why color,
            // antialiasing and size are set again on each pass.
            paint.reset();
        }
    }

    public void setChoose(String letter) {
        // Letters not in the array give -1 and are ignored. A change only redraws and does not
        // notify the listener.
        int pos = letterList.indexOf(letter);
        if (pos < 0 || pos >= letters.length) {
            return;
        }
        if (choose != pos) {
            choose = pos;
            invalidate();
        }
    }

    /**
     * 设置参考数组，按顺序的
     */
    public void setLetters(String[] indexLetters) {
        if (CollectionUtils.isArrayEmpty(indexLetters)) {
            // Falls back to a single "#" entry so the view always has at least one letter and
            // mRowSize is never zero.
            indexLetters = new String[]{"#"};
        }
        mRowSize = indexLetters.length <= DEFAULT_ROW_SIZE ? indexLetters.length : DEFAULT_ROW_SIZE;
        this.letters = indexLetters;
        // A list view over the same array, used by setChoose for indexOf.
        letterList = Arrays.asList(indexLetters);
    }

    public void setOnTouchingLetterChangedListener(LetterIndexListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void setTextSize(int textSize) {
        // Read in sp at each draw; nothing is redrawn here, so the new size shows on the next
        // draw.
        this.textSize = textSize;
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }
}
