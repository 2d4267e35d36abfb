// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuEditTurnAndCutFragment, the turn-and-cut editor with a filter bar; written from its callers.
package org.lasque.tusdk.impl.components.edit;

import android.widget.ImageView;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.modules.components.TuSdkComponentErrorListener;

/**
 * The filter bar itself is not part of the stand-in: getGroupFilterBar and getFilterButton give
 * none unless a subclass supplies them.
 */
public class TuEditTurnAndCutFragment extends TuImageEditFragmentBase {

    public interface TuEditTurnAndCutFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        /**
         * Called first; returning true means the delegate has handled the result itself, and
         * onTuEditTurnAndCutFragmentEdited is then not called.
         */
        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);
    }

    private TuEditTurnAndCutFragmentDelegate delegate;

    public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuEditTurnAndCutFragmentDelegate getDelegate() {
        return delegate;
    }

    public TuNormalFilterView getGroupFilterBar() {
        return null;
    }

    public ImageView getFilterButton() {
        return null;
    }

    @Override
    protected void notifyResult(TuSdkResult result) {
        if (delegate == null) {
            return;
        }
        if (!delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result)) {
            delegate.onTuEditTurnAndCutFragmentEdited(this, result);
        }
    }
}
