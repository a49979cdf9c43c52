package com.belroro.elreyad;

/**
 * One price of a product: its label and its price in riyals.
 */
public class price {
    String label;
    int price;

    public price(String label, int price) {
        this.label = label;
        this.price = price;
    }
}
