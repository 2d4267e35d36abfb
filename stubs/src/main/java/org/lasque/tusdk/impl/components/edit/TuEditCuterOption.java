// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): TuEditCuterOption, the settings that build a TuEditCuterFragment; written from its callers.
package org.lasque.tusdk.impl.components.edit;

/**
 * Ratio types are kept for the ratio bar, which the stand-in does not draw.
 */
public class TuEditCuterOption {

    private Class<?> componentClazz;
    private int rootViewLayoutId;
    private boolean enableTrun;
    private boolean enableMirror;
    private boolean onlyReturnCuter;
    private int ratioType;
    private int[] ratioTypeList;

    public void setComponentClazz(Class<?> componentClazz) {
        this.componentClazz = componentClazz;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    public void setEnableTrun(boolean enableTrun) {
        this.enableTrun = enableTrun;
    }

    public void setEnableMirror(boolean enableMirror) {
        this.enableMirror = enableMirror;
    }

    public void setOnlyReturnCuter(boolean onlyReturnCuter) {
        this.onlyReturnCuter = onlyReturnCuter;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void setRatioTypeList(int[] ratioTypeList) {
        this.ratioTypeList = ratioTypeList;
    }

    /**
     * A new fragment of the component class (a TuEditCuterFragment subclass with a public
     * no-argument constructor), or of TuEditCuterFragment when none is set.
     */
    public TuEditCuterFragment fragment() {
        TuEditCuterFragment fragment;
        if (componentClazz != null && TuEditCuterFragment.class.isAssignableFrom(componentClazz)) {
            try {
                fragment = (TuEditCuterFragment) componentClazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + componentClazz.getName(), e);
            }
        } else {
            fragment = new TuEditCuterFragment();
        }
        fragment.setRootViewLayoutId(rootViewLayoutId);
        return fragment;
    }
}
