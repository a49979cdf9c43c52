package com.belroro.elreyad;

import androidx.fragment.app.Fragment;

/**
 * The page shown after an order is sent, with a way back to the products.
 */
public class done extends Fragment {
    public done() {
        super(R.layout.done);
    }
}
