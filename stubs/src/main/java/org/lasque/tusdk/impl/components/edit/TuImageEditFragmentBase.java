// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): the shared part of the crop editors TuEditCuterFragment and TuEditTurnAndCutFragment; written from their callers.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.view.TuSdkTouchImageView;
import org.lasque.tusdk.core.view.widget.TuMaskRegionView;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * Shows an image that can be turned and mirrored; completing cuts it to the cut size (centre crop,
 * then scale) and hands the result to the subclass's delegate.
 */
public abstract class TuImageEditFragmentBase extends TuFragment {

    /**
     * cut scales to cutSize and crops the centre, and it never reads the image view's pan and zoom
     * or cutRegionView. The SDK's cutter instead returns the region the user framed. For example,
     * cutting 4000x3000 to 100x100 gives a ratio of 1, below 4000/3000, so cropW is round(3000 *
     * 1) = 3000 from x = 500; that area is then scaled to 100x100.
     */
    private Bitmap image;
    private TuSdkSize cutSize;
    private boolean showResultPreview;
    private TuSdkTouchImageView imageView;
    private TuMaskRegionView cutRegionView;

    public void setImage(Bitmap image) {
        this.image = image;
        showImage();
    }

    public Bitmap getImage() {
        return image;
    }

    public View getImageView() {
        return imageView;
    }

    public TuMaskRegionView getCutRegionView() {
        return cutRegionView;
    }

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public boolean isShowResultPreview() {
        return showResultPreview;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    /**
     * Finds the image view, the cut region and the title bar in the layout (adding an image view
     * when the layout has none) and wires the buttons the subclass hands in.
     */
    @Override
    public void loadView(ViewGroup view) {
        super.loadView(view);
        imageView = findFirst(view, TuSdkTouchImageView.class);
        if (imageView == null) {
            imageView = new TuSdkTouchImageView(view.getContext());
            imageView.setAdjustViewBounds(true);
            view.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        cutRegionView = findFirst(view, TuMaskRegionView.class);
        TuSdkNavigatorBar bar = findFirst(view, TuSdkNavigatorBar.class);
        if (bar != null) {
            navigatorBarLoaded(bar);
        }
        View complete = getCompleteButton();
        if (complete != null) {
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCompleteButton();
                }
            });
        }
        View trun = getTrunButton();
        if (trun != null) {
            trun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTrunButton();
                }
            });
        }
        View mirror = getMirrorButton();
        if (mirror != null) {
            mirror.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMirrorButton();
                }
            });
        }
        showImage();
    }

    public void navigatorBarLoaded(TuSdkNavigatorBar navigatorBar) {
    }

    public TextView getCompleteButton() {
        return null;
    }

    public ImageView getTrunButton() {
        return null;
    }

    public ImageView getMirrorButton() {
        return null;
    }

    /**
     * Turns the image a quarter turn clockwise.
     */
    public void handleTrunButton() {
        transform(90, false);
    }

    /**
     * Mirrors the image left to right.
     */
    public void handleMirrorButton() {
        transform(0, true);
    }

    public void handleCompleteButton() {
        TuSdkResult result = new TuSdkResult();
        result.image = cut(image);
        notifyResult(result);
    }

    /**
     * Gives the result to the delegate.
     */
    protected abstract void notifyResult(TuSdkResult result);

    private void transform(float degrees, boolean mirror) {
        if (image == null) {
            return;
        }
        Matrix matrix = new Matrix();
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(degrees);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        showImage();
    }

    private Bitmap cut(Bitmap source) {
        if (source == null || cutSize == null || cutSize.width <= 0 || cutSize.height <= 0) {
            return source;
        }
        float targetRatio = cutSize.width / (float) cutSize.height;
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = h;
        if (w / (float) h > targetRatio) {
            cropW = Math.round(h * targetRatio);
        } else {
            cropH = Math.round(w / targetRatio);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, cutSize.width, cutSize.height, true);
    }

    private void showImage() {
        if (imageView != null && image != null) {
            imageView.setImageBitmap(image, ImageOrientation.Up);
        }
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
