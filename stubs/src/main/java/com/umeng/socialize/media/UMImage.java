// Stand-in for Umeng share's UMImage (Umeng share is not served by Maven Central): an image to
// share, given by URL or by local file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private final File file;

    public UMImage(Context context, String imageUrl) {
        super(imageUrl);
        this.file = null;
    }

    public UMImage(Context context, File file) {
        super(file == null ? null : file.getAbsolutePath());
        this.file = file;
    }

    public File asFileImage() {
        return file;
    }
}
