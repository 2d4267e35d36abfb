// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): FilterOption, the description of one filter from which a FilterWrap is made; written from its callers.
package org.lasque.tusdk.core.seles.tusdk;

import org.lasque.tusdk.core.seles.sources.SelesOutInput;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterOption implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public boolean canDefinition;
    public boolean isInternal;
    public ArrayList<String> internalTextures;

    /** The filter stage this option stands for; none by default. */
    public SelesOutInput getFilter() {
        return null;
    }
}
