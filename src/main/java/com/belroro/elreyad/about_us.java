/*
 * Shows the about_us layout as a fragment, with no behaviour of its own.
 */
package com.belroro.elreyad;

import androidx.fragment.app.Fragment;

/**
 * The about page.
 */
public class about_us extends Fragment {
    public about_us() {
        super(R.layout.about_us);
    }
}
