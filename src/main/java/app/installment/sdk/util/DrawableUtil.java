package app.installment.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the installment screens' images (ll_*.png) from the assets folder; the SDK uses no
 * resources. A missing file gives null, so the view is left without a background.
 */
public class DrawableUtil {

    public static Drawable getDrawable(Context context, String fileName) {
        InputStream input = null;
        try {
            input = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            LogUtil.debug("DrawableUtil", "no asset " + fileName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The pressed image while the view is pressed, the normal one otherwise.
     */
    public static Drawable getPressedDrawable(Context context, String normalFile, String pressedFile) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressed = getDrawable(context, pressedFile);
        Drawable normal = getDrawable(context, normalFile);
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}
