/*
 * A mutable holder that pairs a value with a display label and an enabled flag, which starts as
 * true.
 */
package app.album.logic;

/**
 * 通用的值容器
 *
 */
public class ValueHolder<T> {

    private String label;

    private T value;

    private boolean enabled = true;

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValue(T value) {
        this.value = value;
    }

}
