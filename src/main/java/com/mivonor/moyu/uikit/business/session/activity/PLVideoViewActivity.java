/*
 * Plays a video or stream whose path and live flag arrive as intent extras. It uses a PLVideoView
 * that onCreate wires to a buffering indicator, a cover view, a media controller and a set of
 * player listeners. Lifecycle callbacks drive the player: playback starts in onResume, pauses in
 * onPause and stops in onDestroy. Most listeners only log. The info listener hides the loading
 * view on the first rendered video frame and refreshes the bitrate/fps label, the error listener
 * closes the screen, and the video-frame listener pulls a text payload out of SEI frames and logs
 * it.
 */
package com.mivonor.moyu.uikit.business.session.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivonor.moyu.uikit.R;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;

public class PLVideoViewActivity extends AppCompatActivity {
    private static final String TAG = PLVideoViewActivity.class.getSimpleName();

    private PLVideoView videoView;
    private MediaController mediaController;
    private View loadingView;
    private TextView statInfoTextView;
    private ImageView backButton;

    /**
     * Passed to setDisplayAspectRatio; starts at 1 and is cycled through 0 to 4 by
     * onClickSwitchScreen.
     */
    private int aspectRatioIndex = 1;
    /**
     * Decides the media controller's mode and whether progress is refreshed when playback
     * completes.
     */
    private boolean liveStreaming;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_view);
        String videoPath = getIntent().getStringExtra("videoPath");
        // A missing extra defaults to 1, so the source is treated as live unless the caller passes
        // another value.
        liveStreaming = getIntent().getIntExtra("liveStreaming", 1) == 1;

        videoView = findViewById(R.id.VideoView);
        backButton = findViewById(R.id.ic_back);

        // Set Buffering Indicator
        loadingView = findViewById(R.id.LoadingView);
        videoView.setBufferingIndicator(loadingView);

        // Set Cover
        View coverView = findViewById(R.id.CoverView);
        videoView.setCoverView(coverView);

        statInfoTextView = findViewById(R.id.StatInfoTextView);

        int codec = getIntent().getIntExtra("mediaCodec", 0);
        backButton.setOnClickListener(clickListener);

        videoView.setOnInfoListener(onInfoListener);
        videoView.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        videoView.setOnBufferingUpdateListener(onBufferingUpdateListener);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnVideoFrameListener(onVideoFrameListener);
        videoView.setOnAudioFrameListener(onAudioFrameListener);
        videoView.setVideoPath(videoPath);
        mediaController = new MediaController(this, !liveStreaming, liveStreaming);
        // Nothing starts playback here; onResume, which always follows onCreate, calls start.
        videoView.setMediaController(mediaController);
    }

    /**
     * 切换画面比例
     *
     * @param view
     */
    public void onClickSwitchScreen(View view) {
        // Wraps after 4: from the initial 1, successive clicks give 2, 3, 4, 0, 1.
        aspectRatioIndex = (aspectRatioIndex + 1) % 5;
        videoView.setDisplayAspectRatio(aspectRatioIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller's popup window is dismissed before pausing, so it is not left showing
        // over a paused screen.
        mediaController.getWindow().dismiss();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch this begins playback; after a pause it resumes the player.
        videoView.start();
    }

    private PLOnInfoListener onInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            // Only the first-video-frame case and the bitrate/fps cases change the UI; the rest
            // log or do nothing.
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    //开始缓冲
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    //缓冲结束
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    //视频第一帧数据渲染，播放开始
                    loadingView.setVisibility(View.GONE);
                    Log.i(TAG, "Response: " + videoView.getResponseInfo());
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                    //音频第一帧数据渲染
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_GOP_TIME:
                    //频的GOP时间
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_SWITCHING_SW_DECODE:
                    //软解
                    break;
                // A bitrate change and an fps change both rebuild the whole label, since it shows
                // both values.
                case PLOnInfoListener.MEDIA_INFO_VIDEO_BITRATE:
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FPS:
                    updateStatInfo();
                    break;
                case PLOnInfoListener.MEDIA_INFO_CONNECTED:
                    Log.i(TAG, "Connected !");
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_METADATA:
                    Log.i(TAG, videoView.getMetadata().toString());
                    break;
            }
        }
    };

    private PLOnErrorListener onErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Any error closes the viewer instead of retrying; the code is only logged.
            finish();
            return true;
        }
    };

    private PLOnCompletionListener onCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.i(TAG, "Play Completed !");
            // Progress is refreshed only when the source is not live.
            if (!liveStreaming) {
                mediaController.refreshProgress();
            }
        }
    };

    private PLOnBufferingUpdateListener onBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int precent) {
            Log.i(TAG, "onBufferingUpdate: " + precent);
        }
    };

    private PLOnVideoSizeChangedListener onVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private PLOnVideoFrameListener onVideoFrameListener = new PLOnVideoFrameListener() {

        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            // Logs the whole frame buffer as a decimal byte list on every callback.
            Log.i(TAG, "onVideoFrameAvailable: " + "format=" + format + ", size=" + size + ", data-length=" + data.length + ", " + width + " x " + height + ", time=" + ts+" ,data="+Arrays.toString(data));
            // Only frames reported with format 2 and a positive size are parsed for an SEI
            // payload.
            if (format == 2 && size > 0) {
                //解析方式：
                //SEI: 数据大小(1至多字节：直到值不是0xFF为止，每个字节值相加) + 16字节UUID + 数据负载
                int sei_len_sum = 0;

                int i = 2;//跳过前两个字节
                // Reads the size field. Each byte is added to the running total until a byte that
                // is not 0xFF ends the field. For bytes FF 14 the sum is 255 + 20 = 275, and the
                // UUID begins right after the 0x14.
                while (i < data.length) {
                    int data_len = data[i] & 0xFF;
                    sei_len_sum += data_len;
                    i++;

                    // data[i - 1] is the byte just added, because i has already been advanced.
                    if (data[i - 1] != (byte) (0xFF)) {//数据大小结束

                        //16字节UUID
                        int contentStart = i + 16;
                        byte[] custom_data = Arrays.copyOfRange(data, i, contentStart);
                        bytesToHex(custom_data);
                        //去掉UUID后的负载长度
                        sei_len_sum -= 16;

                        // Example: a size byte 0x14 at index 2 gives a sum of 20, i = 3,
                        // contentStart 19 and a payload length of 4. Bytes 19 to 22 are decoded
                        // only if the buffer holds at least 23 bytes. A size of 16 or less leaves
                        // no payload, so nothing is logged.
                        if (contentStart >= 0 && sei_len_sum > 0 && contentStart + sei_len_sum <= data.length) {
                            // Decoded with the platform default charset.
                            String msg = new String(data, contentStart, sei_len_sum);
                            Log.i(TAG, " SEI data size:" + data.length + " content: " + msg+" length = " + sei_len_sum);
                        }

                        // Only the first SEI message is read; if every byte to the end is 0xFF,
                        // the loop runs out without logging.
                        return;
                    }
                }
            }
        }
    };


    private PLOnAudioFrameListener onAudioFrameListener = new PLOnAudioFrameListener() {

        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int datawidth, long ts) {
            Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + sampleRate + ", " + channels + ", " + datawidth + ", " + ts);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Closes the screen, then reports the click to the Sensors Data tracker.
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    };

    /**
     * byte数组转hex
     * @param bytes
     * @return
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = "0123456789ABCDEF".toCharArray();
        char[] hexarr = new char[bytes.length*2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF keeps bytes 0x80 and above positive, so both nibble lookups stay
            // within 0 to 15.
            int v = bytes[j] & 0xFF;
            // High nibble first: 0x3C becomes '3' then 'C', so the result is twice the input
            // length.
            hexarr[j * 2] = hexChars[v >>> 4];
            hexarr[j * 2 + 1] = hexChars[v & 0x0F];
        }
        return new String(hexarr);
    }

    private void updateStatInfo() {
        // Integer division by 1024 truncates: 2,100,000 becomes 2050.
        long bitrate = videoView.getVideoBitrate() / 1024;
        final String stat = bitrate + "kbps, " + videoView.getVideoFps() + "fps";
        // The TextView is updated through runOnUiThread, so the change lands on the main thread
        // whichever thread delivered the info event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statInfoTextView.setText(stat);
            }
        });
    }
}
