package app.pay;

/**
 * Marker interface with no methods.
 */
public interface PayTarget {
}
