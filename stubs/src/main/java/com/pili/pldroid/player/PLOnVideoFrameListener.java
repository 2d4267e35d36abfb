// Stand-in for the Qiniu (Pili) player's PLOnVideoFrameListener (the player is not served by Maven Central):
// told of each decoded video frame.
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
