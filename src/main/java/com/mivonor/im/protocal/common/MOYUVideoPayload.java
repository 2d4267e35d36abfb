/*
 * Describes a video message's payload: the outer object wraps one VideoInfoBean, which holds a
 * path, the video and snapshot URLs, the frame size and the duration.
 * MOYUMessageBuilder.createVideoMsg serializes the bean alone, so a built message's payload has
 * these fields at top level.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** Payload of a "video" message (the upload answer carries the same shape). */
public class MOYUVideoPayload implements Serializable {
    private VideoInfoBean videoInfo;

    /**
     * Static, so it can be built and serialized on its own, with no enclosing MOYUVideoPayload
     * instance.
     */
    public static class VideoInfoBean implements Serializable {
        private String path;
        private String videoUrl;
        private String snapshotUrl;
        /**
         * Width and height stay 0 if the JSON leaves them out.
         */
        private int width;
        private int height;
        private long duration;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }

        public void setSnapshotUrl(String snapshotUrl) {
            this.snapshotUrl = snapshotUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
