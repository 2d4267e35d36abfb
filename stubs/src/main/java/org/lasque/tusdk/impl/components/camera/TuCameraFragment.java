// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuCameraFragment, the filter camera screen; written from its callers. The camera itself is not rebuilt: the screen stays empty.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;

public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate extends TuSdkComponentErrorListener {
    }

    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuCameraFragmentDelegate getDelegate() {
        return delegate;
    }
}
