// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuEditTurnAndCutOption, the settings that build a TuEditTurnAndCutFragment; written from its callers.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter settings are kept for the filter bar, which the stand-in does not draw.
 */
public class TuEditTurnAndCutOption {

    private Class<?> componentClazz;
    private int rootViewLayoutId;
    private int filterTableCellLayoutId;
    private boolean enableFilters;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private boolean renderFilterThumb;
    private boolean showResultPreview;
    private TuSdkSize cutSize;
    private List<String> filterGroup = new ArrayList<>();

    public void setComponentClazz(Class<?> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    public void setFilterTableCellLayoutId(int filterTableCellLayoutId) {
        this.filterTableCellLayoutId = filterTableCellLayoutId;
    }

    public void setEnableFilters(boolean enableFilters) {
        this.enableFilters = enableFilters;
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

    public void setRenderFilterThumb(boolean renderFilterThumb) {
        this.renderFilterThumb = renderFilterThumb;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public void setFilterGroup(List<String> filterGroup) {
        this.filterGroup = filterGroup;
    }

    public List<String> getFilterGroup() {
        return filterGroup;
    }

    /**
     * A new fragment of the component class (a TuEditTurnAndCutFragment subclass with a public
     * no-argument constructor), or of TuEditTurnAndCutFragment when none is set.
     */
    public TuEditTurnAndCutFragment fragment() {
        TuEditTurnAndCutFragment fragment;
        if (componentClazz != null && TuEditTurnAndCutFragment.class.isAssignableFrom(componentClazz)) {
            try {
                fragment = (TuEditTurnAndCutFragment) componentClazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + componentClazz.getName(), e);
            }
        } else {
            fragment = new TuEditTurnAndCutFragment();
        }
        fragment.setRootViewLayoutId(rootViewLayoutId);
        fragment.setCutSize(cutSize);
        fragment.setShowResultPreview(showResultPreview);
        return fragment;
    }
}
