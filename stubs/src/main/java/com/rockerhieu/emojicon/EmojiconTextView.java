// Stand-in for Emojicon's EmojiconTextView, from com.rockerhieu.emojicon:library, not served by Maven Central; written from its callers (class comment below).
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the Emojicon library's text view (not served by Maven Central). The platform
 * draws emoji itself, so this is a plain text view under the library's name.
 */
public class EmojiconTextView extends AppCompatTextView {
    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
