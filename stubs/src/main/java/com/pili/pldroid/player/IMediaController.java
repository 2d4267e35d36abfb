// Stand-in for the Qiniu (Pili) player's IMediaController (the player is not served by Maven
// Central): a playback control bar that PLVideoView attaches to itself.
package com.pili.pldroid.player;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show();

    void hide();

    boolean isShowing();
}
