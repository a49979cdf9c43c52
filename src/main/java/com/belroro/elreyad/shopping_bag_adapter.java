/*
 * Shows each product in the shopping bag as a row with its names, price and image, and lets the
 * user change its count or remove it. Both edits are written straight to the Firebase Realtime
 * Database under users, then the user id, then shoppingCard, then the product's productKey. The
 * adapter itself only reads itemsList. After a count is written, the OnPriceChange callback asks
 * the owner to recompute prices. The user id is read once in the constructor, so a user must
 * already be signed in when the adapter is built.
 */
package com.belroro.elreyad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class shopping_bag_adapter extends RecyclerView.Adapter<shopping_bag_adapter.CustomViewHolder> {

    /**
     * Backing list for the rows; its size is the item count and its order is the row order.
     */
    private ArrayList<Product> itemsList;

    private Context context;
    private OnPriceChange onPriceChange;
    libs libs;
    String userId;

    public shopping_bag_adapter(Context context, ArrayList<Product> itemsList, OnPriceChange onPriceChange) {
        this.context = context;
        this.itemsList = itemsList;
        this.onPriceChange = onPriceChange;
        libs = new libs(context);
        // Cached for the lifetime of the adapter; every database write in the row listeners goes
        // under this uid.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's own root params, so the next lines give
        // the row full width and its own height.
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_bag_item, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        final Product current_item = itemsList.get(position);

        holder.product_name.setText(current_item.realName);
        holder.cutting.setText(current_item.cutting);
        holder.size.setText(current_item.name);
        holder.processing.setText(current_item.processing);
        // Acts only when the finger lifts, and returns true for every event, so the touch is
        // consumed and no other click handling runs on the icon.
        holder.remove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Deletes the whole cart entry for this product, not just its count.
                    FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").child(current_item.productKey).removeValue();
                    Toast.makeText(context, "تم حذف المنتج بنجاح", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
                return true;
            }
        });
        holder.head.setText(current_item.head);
        // Fields marked "hidden" are not shown for this product
        if (current_item.head.equals("hidden")) {
            holder.head.setVisibility(View.GONE);
        } else {
            holder.head.setVisibility(View.VISIBLE);
        }
        if (current_item.cutting.equals("hidden")) {
            holder.cutting.setVisibility(View.GONE);
        } else {
            holder.cutting.setVisibility(View.VISIBLE);
        }
        if (current_item.processing.equals("hidden")) {
            holder.processing.setVisibility(View.GONE);
        } else {
            holder.processing.setVisibility(View.VISIBLE);
        }
        holder.numberTextView.setText(String.valueOf(current_item.count));
        // The lower bound of 1 keeps the count from reaching zero; taking an item out goes through
        // the remove icon instead.
        holder.number.setRange(1, 10000000);
        holder.price.setText("السعر : " + current_item.priceAfterDiscount + " ر.س ");
        // Shows the stored count on the picker so the first press starts from it; for a count of
        // 3, pressing plus gives 4.
        holder.number.setNumber(String.valueOf(current_item.count));
        holder.number.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                // Reads the picker's current value as text and parses it to an int; with the
                // example above it writes 4 into this product's count node.
                FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").child(current_item.productKey).child("count").setValue(Integer.parseInt(holder.number.getNumber()));
                // Lets the owner refresh totals once the new count has been sent.
                onPriceChange.onPriceChange();
            }
        });
        // Glide loads the product's image source asynchronously into the row's image view.
        Glide.with(context).load(current_item.image).into(holder.product_image);
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    /**
     * Looks up each row's views once at creation so a rebind only sets values.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ElegantNumberButton number;
        TextView product_name, cutting, size, processing, head, numberTextView, price;
        LinearLayout sizeView;
        ImageView remove, product_image;

        CustomViewHolder(View itemView) {
            super(itemView);
            this.number = itemView.findViewById(R.id.numberPicker);
            this.product_name = itemView.findViewById(R.id.realName);
            this.cutting = itemView.findViewById(R.id.cutting);
            this.size = itemView.findViewById(R.id.size);
            this.sizeView = itemView.findViewById(R.id.sizeView);
            this.processing = itemView.findViewById(R.id.processing);
            this.remove = itemView.findViewById(R.id.remove);
            this.head = itemView.findViewById(R.id.head);
            this.numberTextView = itemView.findViewById(R.id.number);
            this.product_image = itemView.findViewById(R.id.image);
            this.price = itemView.findViewById(R.id.price);

        }
    }
}
