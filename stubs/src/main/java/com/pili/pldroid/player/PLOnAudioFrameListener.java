// Stand-in for the Qiniu (Pili) player's PLOnAudioFrameListener (the player is not served by Maven Central):
// told of each decoded audio frame.
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int datawidth, long ts);
}
