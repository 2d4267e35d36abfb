// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuCameraOption, the settings that build a TuCameraFragment; written from its callers.
package org.lasque.tusdk.impl.components.camera;

/**
 * Keeps the camera settings given through its setters, but fragment() returns a plain new
 * TuCameraFragment that is handed none of them.
 */
public class TuCameraOption {

    public boolean enableFaceDetection;

    private boolean saveToAlbum;
    private boolean enableFilters;
    private boolean showFilterDefault;
    private boolean enableFilterConfig;
    private boolean saveLastFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private boolean enableLongTouchCapture;

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void setEnableFilters(boolean enableFilters) {
        this.enableFilters = enableFilters;
    }

    public void setShowFilterDefault(boolean showFilterDefault) {
        this.showFilterDefault = showFilterDefault;
    }

    public void setEnableFilterConfig(boolean enableFilterConfig) {
        this.enableFilterConfig = enableFilterConfig;
    }

    public void setSaveLastFilter(boolean saveLastFilter) {
        this.saveLastFilter = saveLastFilter;
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) {
        this.autoSelectGroupDefaultFilter = autoSelectGroupDefaultFilter;
    }

    public void setEnableFiltersHistory(boolean enableFiltersHistory) {
        this.enableFiltersHistory = enableFiltersHistory;
    }

    public void setEnableOnlineFilter(boolean enableOnlineFilter) {
        this.enableOnlineFilter = enableOnlineFilter;
    }

    public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
        this.displayFiltersSubtitles = displayFiltersSubtitles;
    }

    public void setEnableLongTouchCapture(boolean enableLongTouchCapture) {
        this.enableLongTouchCapture = enableLongTouchCapture;
    }

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
