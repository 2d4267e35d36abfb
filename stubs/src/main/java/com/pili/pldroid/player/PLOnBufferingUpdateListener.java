// Stand-in for the Qiniu (Pili) player's PLOnBufferingUpdateListener (the player is not served by Maven Central):
// told of buffering progress.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
