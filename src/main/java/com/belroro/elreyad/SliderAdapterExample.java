/*
 * Backs an image slider with a list of slides that its owner fills through clear and addItem. The
 * slider library asks getCount for the number of slides and inflates one image_slider_layout_item
 * through onCreateViewHolder. It then fills that layout from the item at the same position.
 */
package com.belroro.elreyad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Makes mainPage's slides: each shows its image and description.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private final Context context;
    /**
     * Starts empty, so the slider shows nothing until addItem is called.
     */
    private final ArrayList<SliderItemExample> items = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
    }

    public void addItem(SliderItemExample item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(context).inflate(R.layout.image_slider_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // image holds a drawable resource id, not a URL, so it is set directly with no loading
        // step.
        viewHolder.image.setImageResource(items.get(position).image);
        viewHolder.description.setText(items.get(position).description);
    }

    /**
     * Looks up the image and description views once per inflated slide, so binding only sets their
     * contents.
     */
    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView image;
        TextView description;

        SliderAdapterVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            description = itemView.findViewById(R.id.description);
        }
    }
}
