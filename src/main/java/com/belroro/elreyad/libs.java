package com.belroro.elreyad;

import android.content.Context;

/**
 * Helpers bound to a Context; shopping_bag_adapter makes one.
 */
public class libs {
    Context context;

    public libs(Context context) {
        this.context = context;
    }
}
