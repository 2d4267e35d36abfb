/*
 * Supplies drawables for img tags in HTML rendered into a TextView. Each call returns an
 * OffsetBitmapDrawable at once and starts an asynchronous Glide load. When the bitmap arrives it
 * is scaled to maxWidth, given rounded corners and stored in the drawable, then the TextView's
 * text is reset so layout picks the image up. The getter keeps state across calls: the first image
 * gets no top offset and each later one is shifted down 10dp.
 */
package app.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivonor.moyu.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

public class HtmlImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView textView;
    //首张图片不留顶部间距，之后的图片留出间距
    private boolean hasDefaultPaddingMargin = true;
    /**
     * Target image width in pixels. It stays 0 with the two-argument constructor, and then
     * scaleBitmap returns bitmaps at their own size without rounding.
     */
    private int maxWidth;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        hasDefaultPaddingMargin = true;
    }

    public HtmlImageGetter(Context context, TextView textView, int maxWidth) {
        this.context = context;
        this.textView = textView;
        this.maxWidth = maxWidth;
    }

    //解析整数，为空或解析失败时返回0
    private static int parseIntOrZero(String value) {
        int iValue = 0;
        if (value != null && !value.isEmpty()) {
            try {
                iValue = Integer.parseInt(value);
            } catch (Exception e) {
                iValue = 0;
            }
        }
        return iValue;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Passes empty width and height, which parse to 0, so this path always takes the branch
        // that sets bounds only after loading.
        return createDrawable(source, "", "");
    }

    /**
     * Returns a placeholder immediately and fills it when the bitmap loads. If either size is
     * unusable, bounds are set only on load. If both are given, bounds are computed up front from
     * the aspect ratio, so the text lays out at its final size before the image arrives.
     */
    public Drawable createDrawable(String source, String width, String height) {
        int iWidth = parseIntOrZero(width);
        int iHeight = parseIntOrZero(height);
        Drawable drawable;
        // A missing, non-numeric or zero width or height leads here.
        if (iWidth == 0 || iHeight == 0) {

            drawable = new OffsetBitmapDrawable();
            // The offset is added to the drawable's height below, so the gap above each later
            // image takes real layout space.
            if (hasDefaultPaddingMargin) {
                ((OffsetBitmapDrawable) drawable).setOffsetY(0);
            } else {
                ((OffsetBitmapDrawable) drawable).setOffsetY(ScreenUtil.dip2px(10));
            }
            hasDefaultPaddingMargin = false;
            // Glide delivers the loaded bitmap to the target on the main thread, so the TextView
            // can be touched inside the callback.
            Glide.with(context)
                    .asBitmap()
                    .load(source)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        @RequiresApi(api = 16)
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            AbsNimLog.i("resource__", resource.getWidth() + "  " + resource.getHeight());
                            ((OffsetBitmapDrawable) drawable).setSourceBitmap(scaleBitmap(resource, maxWidth));
                            // The width is maxWidth, or the bitmap's own width when maxWidth is 0.
                            // The height is the scaled bitmap's height plus the top offset.
                            drawable.setBounds(0, 0, maxWidth == 0 ? ((OffsetBitmapDrawable) drawable).getSourceBitmap().getWidth() : maxWidth, ((OffsetBitmapDrawable) drawable).getSourceBitmap().getHeight() + ((OffsetBitmapDrawable) drawable).getOffsetY());
                            textView.invalidate();
                            // Setting the same text again makes the TextView re-measure its spans
                            // with the new bounds; invalidate alone only redraws.
                            textView.setText(textView.getText());
                        }
                    });
        } else {
            drawable = new OffsetBitmapDrawable();
            if (hasDefaultPaddingMargin) {
                ((OffsetBitmapDrawable) drawable).setOffsetY(0);
            } else {
                ((OffsetBitmapDrawable) drawable).setOffsetY(ScreenUtil.dip2px(10));
            }
            hasDefaultPaddingMargin = false;

            int iWidth2 = maxWidth;
            // The given height is scaled by maxWidth over the given width. For example, 400x300
            // with maxWidth 800 gives a divisor of 0.5 and a height of 600.
            int iHeight2 = (int) (iHeight / ((float) iWidth / (float) iWidth2));
            drawable.setBounds(0, 0, iWidth2, iHeight2 + ((OffsetBitmapDrawable) drawable).getOffsetY());
            Glide.with(context)
                    .asBitmap()
                    .load(source)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ((OffsetBitmapDrawable) drawable).setSourceBitmap(scaleBitmap(resource, maxWidth));
                            textView.invalidate();
                            textView.setText(textView.getText());
                        }
                    });

        }
        return drawable;
    }

    /**
     * Scales uniformly so the width becomes newWidth, then rounds the corners with a 7dp radius.
     * For example, 200x100 with newWidth 600 gives scale 3 and a 600x300 bitmap.
     */
    private Bitmap scaleBitmap(Bitmap bm, double newWidth) {
        float width = bm.getWidth();
        if (newWidth == 0) {
            return bm;
        }
        float height = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
        newbm = roundCorners(newbm, ScreenUtil.dip2px(7));
        return newbm;
    }

    /**
     * Copies the bitmap into a transparent ARGB_8888 bitmap of the same size, clipped to a rounded
     * rectangle. angle serves as both corner radii.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int angle) {
        Bitmap newbm;
        // 创建一个新的和SRC长度宽度一样的位图
        newbm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbm);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // 去锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, angle, angle, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle has already been drawn,
        // which is why the rectangle is painted first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return newbm;
    }
}
