/*
 * Holds the chat's single media player and switches the audio route between earpiece and
 * loudspeaker through the system AudioManager.
 */
package app.sdk.ui.kit.business.session.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Sound playback of the chat and its output: earpiece or loudspeaker.
 */
public class AudioControl {
    private static AudioControl instance;
    private final AudioManager audioManager;
    private MediaPlayer player;
    private boolean earPhoneMode;

    private AudioControl(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The first caller's application context is used, so later calls share one instance whatever
     * context they pass.
     */
    public static synchronized AudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new AudioControl(context);
        }
        return instance;
    }

    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
        if (audioManager != null) {
            // Communication mode with the speakerphone off sends sound to the earpiece; normal
            // mode with the speakerphone on sends it to the loudspeaker.
            audioManager.setMode(enable ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(!enable);
        }
    }


    /** stops and frees what is playing, if anything */
    public void stopAudio() {
        if (player != null) {
            player.release();
            // Cleared so a second call does nothing.
            player = null;
        }
    }
}
