/*
 * BitmapDrawable that draws a separately held bitmap shifted down by offsetY pixels, leaving a
 * blank band above it within its bounds. It draws nothing until a bitmap is set.
 */
package app.ui.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

public class OffsetBitmapDrawable extends BitmapDrawable {
    /**
     * Stays at 10dp unless setOffsetY replaces it.
     */
    private int offsetY = ScreenUtil.dip2px(10);
    private Bitmap bitmap;

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;

    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getOffsetY() {
        return this.offsetY;
    }


    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, offsetY, getPaint());
        }
    }
}
