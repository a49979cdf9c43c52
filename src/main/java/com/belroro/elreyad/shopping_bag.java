/*
 * Shows the signed-in user's cart and keeps it in step with the database. The list object belongs
 * to fragments_viewer and is shared with shopping_bag_adapter. Each database change therefore
 * clears and refills that list in place instead of replacing it, then notifies the adapter and
 * recomputes the total. The fragment is also the adapter's OnPriceChange, so a count changed from
 * a row recomputes the total the same way.
 */
package com.belroro.elreyad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The cart: users/<uid>/shoppingCard read live into fragments_viewer.shopping_cart_list, its total,
 * and a button on to data_sheet.
 */
public class shopping_bag extends Fragment implements OnPriceChange {
    ArrayList<Product> shopping_cart_list;
    shopping_bag_adapter adapter;
    TextView total;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shopping_bag, container, false);
        fragments_viewer viewer = (fragments_viewer) getActivity();
        // This is the same list instance as the activity's, so the activity sees what this page
        // loads; CartTest reads the cart size from the viewer.
        shopping_cart_list = viewer.shopping_cart_list;
        total = v.findViewById(R.id.total);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewer));
        adapter = new shopping_bag_adapter(viewer, shopping_cart_list, this);
        recyclerView.setAdapter(adapter);
        v.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewer.changeFrag(viewer.data_sheet);
            }
        });
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each event carries the whole cart, so the old entries are dropped before
                // refilling.
                shopping_cart_list.clear();
                for (DataSnapshot s : snapshot.getChildren()) {
                    Product product = new Product();
                    // The push key identifies this entry under shoppingCard.
                    product.productKey = s.getKey();
                    product.realName = s.child("realName").getValue(String.class);
                    product.name = s.child("name").getValue(String.class);
                    product.size = s.child("size").getValue(String.class);
                    product.cutting = s.child("cutting").getValue(String.class);
                    product.processing = s.child("processing").getValue(String.class);
                    product.head = s.child("head").getValue(String.class);
                    product.image = s.child("image").getValue(String.class);
                    // Numbers go through String.valueOf and parseInt because the database can
                    // return them as Long; a missing child becomes "null", which parseInt rejects
                    // with a NumberFormatException.
                    product.price = Integer.parseInt(String.valueOf(s.child("price").getValue()));
                    product.priceAfterDiscount = Integer.parseInt(String.valueOf(s.child("priceAfterDiscount").getValue()));
                    product.count = Integer.parseInt(String.valueOf(s.child("count").getValue()));
                    shopping_cart_list.add(product);
                }
                adapter.notifyDataSetChanged();
                // Called directly so the total follows the refreshed list even when no row changed
                // a count.
                onPriceChange();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        return v;
    }

    @Override
    public void onPriceChange() {
        int sum = 0;
        // Sums price after discount times count; the test cart of 1200×2 and 900×1 gives 3300.
        for (Product product : shopping_cart_list) sum += product.priceAfterDiscount * product.count;
        total.setText("الاجمالي : " + sum + " ر.س ");
    }
}
