// Stand-in for RongCloud IMKit's ProviderContainerView (the RongCloud SDK is not served by Maven
// Central): holds the view a provider made, making a new one only when the provider changes.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {

    private IContainerItemProvider<?> current;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider<?> provider) {
        if (provider != current || getChildCount() == 0) {
            removeAllViews();
            current = provider;
            addView(provider.newView(getContext(), this));
        }
        return getChildAt(0);
    }
}
