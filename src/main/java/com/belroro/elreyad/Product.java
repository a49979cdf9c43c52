package com.belroro.elreyad;

/**
 * One entry of the user's cart, as shopping_bag reads it from users/<uid>/shoppingCard.
 */
public class Product {
    String productKey, realName, name, size, cutting, processing, head, image;
    int price, priceAfterDiscount, count;
}
