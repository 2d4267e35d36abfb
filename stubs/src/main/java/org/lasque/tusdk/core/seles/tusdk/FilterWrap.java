// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): FilterWrap, one filter ready to render; written from its callers.
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

/**
 * The stand-in has no renderer: process hands the input back unchanged.
 */
public class FilterWrap {

    private SelesParameters parameter;
    private FilterOption option;
    private SelesOutInput filter;

    /** A wrap of the filter the option describes. */
    public static FilterWrap creat(FilterOption option) {
        FilterWrap wrap = new FilterWrap();
        wrap.option = option;
        return wrap;
    }

    /** A new wrap of the same option, with a filter of its own. */
    @Override
    public FilterWrap clone() {
        FilterWrap copy = creat(option);
        copy.parameter = parameter;
        return copy;
    }

    /** The option's filter stage, made on first use; null without an option. */
    public SelesOutInput getFilter() {
        if (filter == null && option != null) {
            filter = option.getFilter();
        }
        return filter;
    }

    /**
     * Null restores the filter's default values.
     */
    public void setFilterParameter(SelesParameters parameter) {
        this.parameter = parameter;
    }

    public Bitmap process(Bitmap bitmap, ImageOrientation orientation, float degree) {
        return bitmap;
    }
}
