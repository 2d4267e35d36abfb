// Stand-in for the Qiniu (Pili) player's PLVideoView (the player is not served by Maven Central).
// The player engine is not rebuilt: this is a plain view that keeps the path, the listeners and
// the cover and buffering views. It decodes nothing, so start() with a path reports
// PLOnErrorListener.MEDIA_ERROR_UNKNOWN to the error listener (on the main thread) and playback
// stays stopped.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

/**
 * Keeps the path, views, controller and listeners that callers set, but of the listeners only the
 * error one is ever called; the info, completion, buffering, size and frame listeners are stored
 * and never invoked, whereas the real view reports playback events to them.
 */
public class PLVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private String videoPath;
    private View bufferingIndicator;
    private View coverView;
    private IMediaController mediaController;
    private int displayAspectRatio;
    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnVideoFrameListener onVideoFrameListener;
    private PLOnAudioFrameListener onAudioFrameListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        this.coverView = view;
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(videoPath != null);
        }
    }

    /**
     * Nothing here reads the stored ratio; the real view sizes the picture by it.
     */
    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
        requestLayout();
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        this.onVideoFrameListener = listener;
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
        this.onAudioFrameListener = listener;
    }

    @Override
    public void start() {
        if (videoPath == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(PLOnErrorListener.MEDIA_ERROR_UNKNOWN);
                }
            }
        });
    }

    @Override
    public void pause() {
    }

    public void stopPlayback() {
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    /** Nothing was fetched, so there is no server response to show. */
    public String getResponseInfo() {
        return "";
    }

    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }

    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    /**
     * From here on each query gives a fixed 0 or false and seekTo does nothing, where the real
     * view reports and moves the playing stream.
     */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(int pos) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
