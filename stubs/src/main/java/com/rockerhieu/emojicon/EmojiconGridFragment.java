// Stand-in for Emojicon's EmojiconGridFragment, from com.rockerhieu.emojicon:library, not served by Maven Central; written from its callers (class comment below).
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for the Emojicon library's grid page (not served by Maven Central); only its click
 * contract is used. EmojiconsFragment shows the grid and reports taps through it.
 */
public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
