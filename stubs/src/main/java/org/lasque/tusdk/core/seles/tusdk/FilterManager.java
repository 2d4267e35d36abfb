// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): FilterManager; written from its callers.
package org.lasque.tusdk.core.seles.tusdk;

/**
 * The filter manager. The stand-in bundles no filter packages, so it is ready as soon as asked.
 */
public class FilterManager {

    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }

    private static final FilterManager SHARED = new FilterManager();

    public static FilterManager shared() {
        return SHARED;
    }
}
