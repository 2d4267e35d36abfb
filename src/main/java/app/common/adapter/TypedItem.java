/*
 * Pairs a data object with an integer view type an adapter can switch on. The negative constants
 * mark placeholder rows.
 */
package app.common.adapter;

/**
 * 包装class，用于提供type给adapter
 */
public class TypedItem<T> {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_LOADING = -2;
    public static final int TYPE_ERROR = -3;

    private int type;
    private T data;

    public T getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * Leaves data null and sets the type to TYPE_NONE rather than 0.
     */
    public TypedItem() {type = TYPE_NONE;}

    public TypedItem(int type) {
        this.type = type;
    }

    public TypedItem(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
