// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): FilterLocalPackage; written from its callers.
package org.lasque.tusdk.core.seles.tusdk;

/**
 * The locally bundled filters. The stand-in bundles none, so no code has a filter.
 */
public class FilterLocalPackage {

    private static final FilterLocalPackage SHARED = new FilterLocalPackage();

    public static FilterLocalPackage shared() {
        return SHARED;
    }

    /**
     * Null when no filter has this code, which is every code here.
     */
    public FilterWrap getFilterWrap(String code) {
        return null;
    }
}
