// Stand-in for Emojicon's EmojiconEditText, from com.rockerhieu.emojicon:library, not served by Maven Central; written from its callers (class comment below).
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the Emojicon library's input field (not served by Maven Central). The platform
 * draws emoji itself, so this is a plain edit text under the library's name.
 */
public class EmojiconEditText extends AppCompatEditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
