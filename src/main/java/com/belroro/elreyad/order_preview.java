/*
 * Builds the product page from the order that the hosting fragments_viewer holds in currentOrder,
 * so that field must be set before this fragment is shown. Each option list feeds a spinner
 * through chooser. The prices spinner lists the order's prices in list order, so its selected
 * position indexes currentOrder.prices. Pressing add turns the selections and the number picker's
 * count into a map, pushes it under the signed-in user's cart, shows a toast and switches to the
 * cart page.
 */
package com.belroro.elreyad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product page of fragments_viewer.currentOrder: its options, a count, and a button that puts
 * the choice into users/<uid>/shoppingCard.
 */
public class order_preview extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_preview, container, false);
        // The cast requires the fragment to be hosted by fragments_viewer.
        fragments_viewer viewer = (fragments_viewer) getActivity();
        order currentOrder = viewer.currentOrder;
        ((TextView) v.findViewById(R.id.name)).setText(currentOrder.name);
        ((TextView) v.findViewById(R.id.startWithPrice)).setText("يبدأ من " + currentOrder.startWithPrice + " ر.س ");
        Glide.with(this).load(currentOrder.image).apply(new RequestOptions().placeholder(R.drawable.so).fitCenter()).into((ImageView) v.findViewById(R.id.image));
        ArrayList<String> priceLabels = new ArrayList<>();
        // Labels are built in the same order as currentOrder.prices, so spinner position i stands
        // for prices.get(i).
        for (price p : currentOrder.prices) priceLabels.add(p.label + " : " + p.price + " ر.س ");
        Spinner prices = chooser(v, R.id.prices, priceLabels);
        Spinner sizes = chooser(v, R.id.sizes, currentOrder.sizes);
        Spinner cutting = chooser(v, R.id.cutting, currentOrder.cutting);
        Spinner processing = chooser(v, R.id.processing, currentOrder.processing);
        Spinner head = chooser(v, R.id.head, currentOrder.head);
        ElegantNumberButton number = v.findViewById(R.id.numberPicker);
        v.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This lookup relies on the label order above; choosing the second entry in
                // ProductsTest stores the name كبير and the price 1200.
                price chosen = currentOrder.prices.get(prices.getSelectedItemPosition());
                Map<String, Object> item = new HashMap<>();
                item.put("realName", currentOrder.realName);
                item.put("name", chosen.label);
                item.put("price", chosen.price);
                // priceAfterDiscount starts equal to price, and the cart total is computed from
                // it.
                item.put("priceAfterDiscount", chosen.price);
                // getNumber returns text, parsed here; one press of plus from the picker's
                // starting value gives a count of 2, as ProductsTest shows.
                item.put("count", Integer.parseInt(number.getNumber()));
                item.put("size", choice(sizes));
                item.put("cutting", choice(cutting));
                item.put("processing", choice(processing));
                item.put("head", choice(head));
                item.put("image", currentOrder.image);
                // Requires a signed-in user, such as the anonymous sign-in that AppTest.open
                // performs.
                String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // push makes a new child key for every add, so adding the same choice twice gives
                // two cart entries instead of a higher count.
                FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").push().setValue(item);
                Toast.makeText(viewer, "تمت اضافة المنتج الى السلة", Toast.LENGTH_SHORT).show();
                viewer.changeFrag(viewer.cartFragment);
            }
        });
        return v;
    }

    /**
     * Fills the chooser with the items, or hides it when there are none.
     */
    Spinner chooser(View v, int id, List<String> items) {
        Spinner spinner = v.findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items));
        // The adapter is still set on an empty list, so the spinner has no selected item and
        // choice returns "hidden".
        if (items.isEmpty()) spinner.setVisibility(View.GONE);
        return spinner;
    }

    /**
     * The chosen item, or "hidden" for a product without that option, which the cart then hides.
     */
    static String choice(Spinner spinner) {
        return spinner.getSelectedItem() == null ? "hidden" : String.valueOf(spinner.getSelectedItem());
    }
}
