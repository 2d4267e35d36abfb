// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuEditCuterFragment, the crop editor with ratio buttons; written from its callers.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;

public class TuEditCuterFragment extends TuImageEditFragmentBase {

    public interface TuEditCuterFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result);

        /**
         * Called first; returning true means the delegate has handled the result itself, and
         * onTuEditCuterFragmentEdited is then not called.
         */
        boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment fragment, TuSdkResult result);
    }

    private TuEditCuterFragmentDelegate delegate;

    public void setDelegate(TuEditCuterFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuEditCuterFragmentDelegate getDelegate() {
        return delegate;
    }

    /**
     * One button of the ratio bar, labelled with the ratio type.
     */
    public TuSdkTextButton buildRatioActionButton(int index, int ratio) {
        TuSdkTextButton button = new TuSdkTextButton(getContext());
        button.setText(String.valueOf(ratio));
        button.setTag(index);
        return button;
    }

    @Override
    protected void notifyResult(TuSdkResult result) {
        if (delegate == null) {
            return;
        }
        if (!delegate.onTuEditCuterFragmentEditedAsync(this, result)) {
            delegate.onTuEditCuterFragmentEdited(this, result);
        }
    }
}
