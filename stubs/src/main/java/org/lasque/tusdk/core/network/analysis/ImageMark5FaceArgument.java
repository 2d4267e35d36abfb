// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): ImageMark5FaceArgument, the five face landmarks of a face analysis; written from its callers.
package org.lasque.tusdk.core.network.analysis;

public class ImageMark5FaceArgument {

    /** One face found in the picture. */
    public static class ImageItems {
        public ImageMarks marks;
    }

    /** The eyes, the nose and the corners of the mouth. */
    public static class ImageMarks {
        public ImagePoint eye_left;
        public ImagePoint eye_right;
        public ImagePoint nose;
        public ImagePoint mouth_left;
        public ImagePoint mouth_right;
    }

    public static class ImagePoint {
        public float x;
        public float y;
    }
}
