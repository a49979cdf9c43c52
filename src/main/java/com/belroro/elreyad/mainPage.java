/*
 * Shows the catalogue page: an auto-cycling slider of four bundled images above a one-column list
 * of products read live from the products node of the Firebase Realtime Database. loadOrders turns
 * each product snapshot into an order object, drops hidden ones, and hands the resulting list to
 * both the adapter and the host fragments_viewer as allSheeps. Tapping an available item stores it
 * as the host's currentOrder and switches to the order_preview screen. getStartWithPrice supplies
 * the lowest nonzero price shown on each card. The host must be fragments_viewer, and a Firebase
 * user must be signed in.
 */
package com.belroro.elreyad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

public class mainPage extends Fragment {
    /**
     * Shared by reference with ordersAdapter and later with the host, so rebuilding it in place
     * updates both.
     */
    ArrayList<order> ordersList;
    ProgressDialog pd;
    ordersAdapter ordersListAdapter;
    Activity context;
    String userId;
    SliderAdapterExample adapter;
    SliderView sliderView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main__done, container, false);
        context = getActivity();
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        pd = new ProgressDialog(context);
        pd.setMessage("جار التحميل");
        pd.setCancelable(false);
        ordersList = new ArrayList<>();
        // Read before loadOrders so the fav check can compare against it; this requires a
        // signed-in user.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ordersListAdapter = new ordersAdapter(context, ordersList);
        recyclerView.setAdapter(ordersListAdapter);
        // Shows pd and attaches the products listener before the slider is set up.
        loadOrders();
        sliderView =  v.findViewById(R.id.imageSlider);
        adapter = new SliderAdapterExample(context);
        adapter.clear();
        adapter.addItem(new SliderItemExample(R.drawable.meat1, ""));
        adapter.addItem(new SliderItemExample(R.drawable.meat2, ""));
        adapter.addItem(new SliderItemExample(R.drawable.meat3, ""));
        adapter.addItem(new SliderItemExample(R.drawable.meat4, ""));
        // Items are added and the adapter is notified before the adapter is attached to the slider
        // below.
        adapter.notifyDataSetChanged();

        sliderView.getPagerIndicator().setVisibility(View.GONE);
        sliderView.setSliderAdapter(adapter);
        // Slides move forward and then back, changing every 4 seconds, and the page indicator is
        // both hidden and disabled.
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setScrollTimeInSec(4);
        sliderView.setIndicatorEnabled(false);
        sliderView.setIndicatorMarginCustom(40, 10, 10, 160);
        sliderView.startAutoCycle();
        return v;
    }

    public void loadOrders() {
        // pd is dismissed in either callback. The listener stays attached, so later product
        // changes rebuild the list without showing pd again.
        pd.show();
        FirebaseDatabase.getInstance().getReference("products").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared in place rather than replaced, because the adapter holds this same list
                // object.
                ordersList.clear();
                for (DataSnapshot s : snapshot.getChildren()) {
                    String name = s.child("name").getValue(String.class);
                    String statue = s.child("statue").getValue(String.class);
                    // A product without a statue value is treated as hidden and is left out of the
                    // list below.
                    if(statue==null)statue="hidden";
                    String image = s.child("image").getValue(String.class);
                    ArrayList<String> cutting = new ArrayList<>();
                    // cutting, head, processing and sizes are read as the string values of their
                    // children in snapshot order, and an absent node gives an empty list.
                    for (DataSnapshot s2 : s.child("cutting").getChildren()) {
                        cutting.add(String.valueOf(s2.getValue()));
                    }
                    ArrayList<String> head = new ArrayList<>();
                    for (DataSnapshot s2 : s.child("head").getChildren()) {
                        head.add(String.valueOf(s2.getValue()));
                    }
                    ArrayList<price> prices = new ArrayList<>();
                    for (DataSnapshot dS : s.child("prices").getChildren()) {
                        String price = String.valueOf(dS.getValue());
                        // The child key is the price label, and any text before a tilde is
                        // dropped. For example, the key "2~Large" gives "Large", and with several
                        // tildes only the second segment is kept.
                        String priceLabel = String.valueOf(dS.getKey());
                        if (priceLabel.contains("~")) priceLabel = priceLabel.split("~")[1];
                        // The value must be an integer string: "150" parses, while "150.5" or a
                        // missing value (the text "null") throws NumberFormatException inside
                        // onDataChange.
                        prices.add(new price(priceLabel, Integer.parseInt(price)));
                    }
                    ArrayList<String> processing = new ArrayList<>();
                    for (DataSnapshot s2 : s.child("processing").getChildren()) {
                        processing.add(String.valueOf(s2.getValue()));
                    }
                    ArrayList<String> sizes = new ArrayList<>();
                    for (DataSnapshot s2 : s.child("sizes").getChildren()) {
                        sizes.add(String.valueOf(s2.getValue()));
                    }
                    boolean fav = false;
                    // fav becomes true when any child of fav equals the current userId.
                    for (DataSnapshot s2 : s.child("fav").getChildren()) {
                        String userId2 = String.valueOf(s2.getValue());
                        if (userId2.equals(userId)) fav = true;
                    }
                    String additionPriceMedium, additionPriceLarge;
                    // A missing addition price becomes the text "null".
                    additionPriceMedium = String.valueOf(s.child("additionPriceMedium").getValue());
                    additionPriceLarge = String.valueOf(s.child("additionPriceLarge").getValue());
                    // Only non-hidden products are listed. The key is passed as both of the first
                    // two arguments, and the name as the next two.
                    if(!statue.equals("hidden"))
                    ordersList.add(new order(s.getKey(), s.getKey(), name, name, image, statue, head, prices, cutting, processing, sizes, additionPriceMedium, additionPriceLarge, fav,getStartWithPrice(prices)));
                }
                fragments_viewer viewer = (fragments_viewer) context;
                // Hands the host the same list object, so the host also sees later rebuilds; the
                // cast requires a fragments_viewer host.
                viewer.allSheeps = ordersList;
                ordersListAdapter.notifyDataSetChanged();
                pd.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                pd.dismiss();
                // A failed or denied read only logs a warning, and the list keeps its previous
                // contents.
                Log.w("TAG", "Failed to read value.", error.toException());
            }
        });
    }
    public void loadImages()
    {
        pd.show();
        FirebaseDatabase.getInstance().getReference("sliderImages").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each update clears the slider's items, and the slider stays visible only while
                // the sliderImages node has children.
                adapter.clear();
                for (DataSnapshot s : snapshot.getChildren()) {
                }
                sliderView.setVisibility(snapshot.hasChildren() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Returns the smallest nonzero price as text, or "0" when the list is empty or all prices are
     * 0. For example, with prices 0, 300, 250 and 400, the 0 is skipped, min becomes 300, 250
     * replaces it and 400 does not, giving "250".
     */
    public static String getStartWithPrice(ArrayList<price> list) {
        int min = 0;
        for (price s : list) {
            int v = s.price;
            if (v == 0) continue;
            if (min == 0) min = s.price;
            if (v <= min) {
                min = v;
            }
        }
        return String.valueOf(min);
    }

    public static class ordersAdapter extends RecyclerView.Adapter<ordersAdapter.CustomViewHolder> {
        private ArrayList<order> orders;
        private Context context;

        ordersAdapter(Context context, ArrayList<order> orders) {
            this.context = context;
            this.orders = orders;
        }

        @NonNull
        @Override
        public ordersAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's XML layout params, so match_parent
            // width and wrap_content height are set by hand.
            View view = LayoutInflater.from(context).inflate(R.layout.item_sheep, null, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new ordersAdapter.CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ordersAdapter.CustomViewHolder holder, final int position) {
            holder.name.setText(orders.get(position).name);
            // startWithPrice was computed by getStartWithPrice when the order was built.
            holder.price.setText("يبدأ من " + orders.get(position).startWithPrice + " ر.س ");
            Glide.with(context).load(orders.get(position).image).apply(new RequestOptions().placeholder(R.drawable.so).fitCenter()).into(holder.image);
            // The card and the whole item get the same handler. Items whose statue is out or soon
            // only show a toast, and any other statue opens order_preview with this item as the
            // host's currentOrder.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orders.get(position).statue.equals("out") || orders.get(position).statue.equals("soon"))
                        Toast.makeText(context, "هذا النوع غير متوفر بعد", Toast.LENGTH_SHORT).show();
                    else {
                        fragments_viewer viewer = (fragments_viewer) context;
                        viewer.currentOrder = orders.get(position);
                        viewer.changeFrag(viewer.order_preview);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orders.get(position).statue.equals("out") || orders.get(position).statue.equals("soon"))
                        Toast.makeText(context, "هذا النوع غير متوفر بعد", Toast.LENGTH_SHORT).show();
                    else {
                        fragments_viewer viewer = (fragments_viewer) context;
                        viewer.currentOrder = orders.get(position);
                        viewer.changeFrag(viewer.order_preview);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public int getItemViewType(int i) {
            // Every position is its own view type, so RecyclerView never hands a holder made for
            // one position to another.
            return i;
        }

        /**
         * Holds the name, price, image and card views, which are looked up once per inflated item.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView name, price;
            ImageView image;
            View card;

            CustomViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                image = itemView.findViewById(R.id.image);
                card = itemView.findViewById(R.id.card);
                price = itemView.findViewById(R.id.startWithPrice);
            }
        }
    }
}
