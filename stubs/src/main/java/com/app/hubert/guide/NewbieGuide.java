// Stand-in for NewbieGuide's NewbieGuide, from com.app.hubert:guide, not served by Maven Central; written from its callers (class comment below).
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * Stand-in for NewbieGuide's entry point (com.app.hubert:guide, not served by Maven Central):
 * starts a guide builder for an activity.
 */
public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
