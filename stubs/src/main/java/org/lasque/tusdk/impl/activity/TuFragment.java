// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuFragment, the base of the SDK's screens; written from its callers.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Inflates the root layout (an empty frame when none is set), then calls initCreateView,
 * loadView and viewDidLoad in that order.
 */
public class TuFragment extends Fragment {

    private int rootViewLayoutId;

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root;
        View inflated = rootViewLayoutId != 0 ? inflater.inflate(rootViewLayoutId, container, false) : null;
        if (inflated instanceof ViewGroup) {
            root = (ViewGroup) inflated;
        } else {
            root = new FrameLayout(inflater.getContext());
            if (inflated != null) {
                root.addView(inflated);
            }
        }
        initCreateView();
        loadView(root);
        viewDidLoad(root);
        return root;
    }

    public void initCreateView() {
    }

    public void loadView(ViewGroup view) {
    }

    public void viewDidLoad(ViewGroup view) {
    }

    /**
     * Closes the SDK's progress hub; the stand-in shows none.
     */
    public void hubDismissRightNow() {
    }
}
