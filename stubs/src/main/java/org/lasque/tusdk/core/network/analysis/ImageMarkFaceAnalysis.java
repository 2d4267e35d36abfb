// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): ImageMarkFaceAnalysis, the online face landmark analysis; written from its callers.
package org.lasque.tusdk.core.network.analysis;

import android.graphics.Bitmap;

public class ImageMarkFaceAnalysis extends ImageOnlineAnalysis {

    public interface ImageFaceMarkAnalysisListener {
        void onImageFaceAnalysisCompleted(ImageMarkFaceResult result, ImageAnalysisType type);
    }

    /** Answers NoAccessRight with no result. */
    public void analysisWithThumb(Bitmap image, final ImageFaceMarkAnalysisListener listener) {
        if (listener == null) {
            return;
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onImageFaceAnalysisCompleted(null, ImageAnalysisType.NoAccessRight);
            }
        });
    }
}
