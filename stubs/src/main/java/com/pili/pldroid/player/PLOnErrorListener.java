// Stand-in for the Qiniu (Pili) player's PLOnErrorListener (the player is not served by Maven Central):
// told of an error while playing.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    /** Playback could not start: this build has no decoder. */
    int MEDIA_ERROR_UNKNOWN = -1;

    boolean onError(int errorCode);
}
