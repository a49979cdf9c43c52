/*
 * Shows the contact_us layout, which androidx Fragment's layout-id constructor inflates.
 */
package com.belroro.elreyad;

import androidx.fragment.app.Fragment;

/**
 * The contact page.
 */
public class contact_us extends Fragment {
    public contact_us() {
        super(R.layout.contact_us);
    }
}
