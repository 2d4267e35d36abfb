package app.pay.model;

/**
 * Contract giving an order number and an integer pay type.
 */
public interface PayInfo {
    public String getOrderNo();

    public int getPayType();
}
