// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): ImageAutoColorAnalysis, the online automatic colour correction; written from its callers.
package org.lasque.tusdk.core.network.analysis;

import android.graphics.Bitmap;

import java.io.File;

public class ImageAutoColorAnalysis extends ImageOnlineAnalysis {

    public interface ImageAutoColorAnalysisListener {
        void onImageAutoColorAnalysisCompleted(Bitmap image, ImageAnalysisType type);
    }

    public interface ImageAutoColorAnalysisCopyListener {
        void onImageAutoColorAnalysisCopyCompleted(File image);
    }

    /**
     * Answers NoAccessRight with no corrected picture; the copy listener is not called.
     */
    public void analysisWithThumb(Bitmap image, File imageFile, Object options,
                                  final ImageAutoColorAnalysisListener listener,
                                  ImageAutoColorAnalysisCopyListener copyListener) {
        if (listener == null) {
            return;
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onImageAutoColorAnalysisCompleted(null, ImageAnalysisType.NoAccessRight);
            }
        });
    }
}
