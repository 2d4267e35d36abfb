// Stand-in for the Qiniu (Pili) player's PLOnCompletionListener (the player is not served by Maven Central):
// told of the end of playback.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
