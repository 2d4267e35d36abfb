// Stand-in for android-gif-drawable's GifDrawable: the served library decodes through a native
// library that this host can't load. Shows the file's first frame, decoded by Android's own
// BitmapFactory; a file that isn't an image fails as the library's constructor does.
package pl.droidsonroids.gif;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(String filePath) throws IOException {
        super(null, BitmapFactory.decodeFile(filePath));
        if (getBitmap() == null) {
            throw new IOException("not a picture: " + filePath);
        }
    }
}
