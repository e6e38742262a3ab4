/*
 * An immutable order. Nothing checks the values, so a zero price or ratio reaches the plug-in as
 * given.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * One order: its id, the price in yuan and how many coins one yuan buys.
 */
public class PayParams {
    private final String orderID;
    /**
     * With ratio 10, a price of 6.0 is recharged as 60.
     */
    private final double price;
    private final int ratio;

    public PayParams(String orderID, double price, int ratio) {
        this.orderID = orderID;
        this.price = price;
        this.ratio = ratio;
    }

    public String getOrderID() {
        return orderID;
    }

    public double getPrice() {
        return price;
    }

    public int getRatio() {
        return ratio;
    }
}
