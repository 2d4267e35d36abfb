// Stand-in for the Qiniu (Pili) player's PLOnVideoSizeChangedListener (the player is not served by Maven Central):
// told of a new video size.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
