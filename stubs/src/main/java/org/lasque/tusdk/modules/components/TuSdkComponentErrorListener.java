// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): the component error callback shared by the component delegates; written from its callers.
package org.lasque.tusdk.modules.components;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public interface TuSdkComponentErrorListener {
    void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
}
