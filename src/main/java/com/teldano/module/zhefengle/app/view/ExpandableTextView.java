/*
 * Collapses a text view to a fixed number of lines and toggles it through a separate button. The
 * text view and the button are looked up lazily: findChildren runs after inflation and on each
 * setText. findButton also runs on attach, because a button beside this block can only be reached
 * through the parent once this view is attached. Every state change ends in applyState, which sets
 * the line limit and decides whether the button shows from the text's laid-out line count. The
 * listener hears of each toggle made by a click, but not of the reset to collapsed that setText
 * does.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

/**
 * Text block that shows at most MAX_COLLAPSED_LINES lines until its expand button is tapped; the
 * button toggles between the collapsed and the full text and is hidden when the text fits.
 * The text view is the child with id expandable_text (made when the layout has none); the button
 * is the expand_collapse view inside this block or beside it.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Lines shown while collapsed. It is also the most lines a text may have for the button to
     * stay hidden.
     */
    public static final int MAX_COLLAPSED_LINES = 9;

    public TextView mTv;
    protected View mButton;

    /**
     * Starts collapsed, and setText resets it to collapsed for every new text.
     */
    private boolean mCollapsed = true;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findButton();
    }

    private void findChildren() {
        if (mTv == null) {
            mTv = (TextView) findViewById(R.id.expandable_text);
        }
        // An existing child with the id is used; otherwise a full-width text view is created and
        // put first, so any children from the layout, such as a button, stay below it.
        if (mTv == null) {
            mTv = new TextView(getContext());
            mTv.setId(R.id.expandable_text);
            addView(mTv, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        findButton();
    }

    private void findButton() {
        // Once a button is found it is kept, so the later calls from every setText and each attach
        // return here at once.
        if (mButton != null) {
            return;
        }
        View button = findViewById(R.id.expand_collapse);
        // Searching the parent finds a button placed beside this block; getParent returns a
        // ViewParent, so the instanceof check guards the cast.
        if (button == null && getParent() instanceof View) {
            button = ((View) getParent()).findViewById(R.id.expand_collapse);
        }
        if (button != null) {
            mButton = button;
            mButton.setOnClickListener(this);
            applyState();
        }
    }

    public void setText(CharSequence text) {
        findChildren();
        mCollapsed = true;
        mTv.setText(text);
        // An empty or null text hides the whole block.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // getLineCount reports 0 until the text has been laid out, so the immediate applyState
        // below cannot judge the fit; the posted call runs later and sees the laid-out count.
        mTv.post(new Runnable() {
            @Override
            public void run() {
                applyState();
            }
        });
        applyState();
    }

    public CharSequence getText() {
        // Returns an empty string while there is no text view yet.
        return mTv == null ? "" : mTv.getText();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mTv == null) {
            return;
        }
        // The state is flipped first and then applied and reported, so the listener receives the
        // new state (true when the text is now expanded).
        mCollapsed = !mCollapsed;
        applyState();
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    /** Line limit and button visibility for the current text and state. */
    private void applyState() {
        if (mTv == null) {
            return;
        }
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        if (mButton != null) {
            int lines = mTv.getLineCount();
            // The button is hidden only while collapsed with 1 to 9 lines. For example, 5 lines
            // collapsed hides it, 0 lines (not yet laid out) shows it, and once expanded it always
            // shows so the text can be collapsed again.
            boolean fits = lines > 0 && lines <= MAX_COLLAPSED_LINES && mCollapsed;
            mButton.setVisibility(fits ? View.GONE : View.VISIBLE);
            if (mButton instanceof ImageButton) {
                // An ImageButton shows the state through its selected flag, which is set while
                // expanded.
                mButton.setSelected(!mCollapsed);
            }
        }
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
