/*
 * Carries one product from the "products" node to the product list and the product page. It holds
 * the product's names, image and statue, the option lists each chooser offers, and its prices as
 * label and price pairs. It also holds the two added-price strings, a favourite flag and the
 * starting price shown in the list.
 */
package com.belroro.elreyad;

import java.util.ArrayList;

/**
 * A product as mainPage reads it from "products", with the options order_preview offers.
 */
public class order {
    String key, productKey, name, realName, image, statue;
    /**
     * An empty list makes order_preview hide that option's chooser and store "hidden" in the cart.
     */
    ArrayList<String> head, cutting, processing, sizes;
    ArrayList<price> prices;
    String additionPriceMedium, additionPriceLarge;
    boolean fav;
    String startWithPrice;

    public order(String key, String productKey, String name, String realName, String image, String statue,
                 ArrayList<String> head, ArrayList<price> prices, ArrayList<String> cutting,
                 ArrayList<String> processing, ArrayList<String> sizes, String additionPriceMedium,
                 String additionPriceLarge, boolean fav, String startWithPrice) {
        this.key = key;
        this.productKey = productKey;
        this.name = name;
        this.realName = realName;
        this.image = image;
        this.statue = statue;
        this.head = head;
        this.prices = prices;
        this.cutting = cutting;
        this.processing = processing;
        this.sizes = sizes;
        this.additionPriceMedium = additionPriceMedium;
        this.additionPriceLarge = additionPriceLarge;
        this.fav = fav;
        this.startWithPrice = startWithPrice;
    }
}
