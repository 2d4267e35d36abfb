// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuSDKSkinWhiteningFilter, the skin smoothing and whitening filter; written from its callers.
package org.lasque.tusdk.core.seles.tusdk.filters.skins;

import android.graphics.PointF;

import org.lasque.tusdk.core.seles.sources.SelesOutInput;

/**
 * The GPU filter is not rebuilt: the stand-in keeps its settings, and FilterWrap.process hands
 * the picture back unchanged.
 */
public class TuSDKSkinWhiteningFilter implements SelesOutInput {
    private float smoothing;
    private float whitening;
    private float skinColor;
    private float eyeEnlargeSize;
    private float chinSize;
    private PointF[] facePositions;

    public void setSmoothing(float smoothing) {
        this.smoothing = smoothing;
    }

    public void setWhitening(float whitening) {
        this.whitening = whitening;
    }

    public void setSkinColor(float skinColor) {
        this.skinColor = skinColor;
    }

    public void setEyeEnlargeSize(float eyeEnlargeSize) {
        this.eyeEnlargeSize = eyeEnlargeSize;
    }

    public void setChinSize(float chinSize) {
        this.chinSize = chinSize;
    }

    public void setFacePositions(PointF[] facePositions) {
        this.facePositions = facePositions;
    }
}
