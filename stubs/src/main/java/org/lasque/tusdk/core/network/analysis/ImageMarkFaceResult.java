// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): ImageMarkFaceResult, the faces found by a face analysis; written from its callers.
package org.lasque.tusdk.core.network.analysis;

import java.util.ArrayList;
import java.util.List;

public class ImageMarkFaceResult {
    public int count;
    public List<ImageMark5FaceArgument.ImageItems> items = new ArrayList<>();
}
