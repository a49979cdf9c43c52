package com.belroro.elreyad;

/**
 * Told when a cart entry's count changes, so the total can be worked out again.
 */
public interface OnPriceChange {
    void onPriceChange();
}
