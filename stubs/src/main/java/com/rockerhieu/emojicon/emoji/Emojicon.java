// Stand-in for Emojicon's Emojicon, from com.rockerhieu.emojicon:library, not served by Maven Central; written from its callers (class comment below).
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/**
 * Stand-in for the Emojicon library's emoji value (com.rockerhieu.emojicon, not served by Maven
 * Central): one emoji, held as the text it inserts.
 */
public class Emojicon implements Serializable {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
