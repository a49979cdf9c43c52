/*
 * Shows one page view at a time and swaps it without the library's animated, swipeable pager, and
 * its page indicator is a plain empty view.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the autoimageslider library's SliderView: shows its adapter's current page and,
 * once auto cycling starts, moves one page every scroll time.
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;
    private final View pagerIndicator;
    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private View page;
    private int position, step = 1, scrollTimeInSec = 2;
    private boolean backAndForth;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagerIndicator = new View(context);
        addView(pagerIndicator);
    }

    public View getPagerIndicator() {
        return pagerIndicator;
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) adapter;
        adapter.sliderView = this;
        showPage();
    }

    public void setAutoCycleDirection(int direction) {
        backAndForth = direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setIndicatorEnabled(boolean enabled) {
        pagerIndicator.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setIndicatorMarginCustom(int left, int top, int right, int bottom) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        pagerIndicator.setLayoutParams(params);
    }

    public void startAutoCycle() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = adapter.getCount();
                if (backAndForth && (position + step < 0 || position + step >= count)) step = -step;
                position = count == 0 ? 0 : Math.floorMod(position + step, count);
                showPage();
                postDelayed(this, scrollTimeInSec * 1000L);
            }
        }, scrollTimeInSec * 1000L);
    }

    void showPage() {
        removeView(page);
        page = null;
        if (position >= adapter.getCount()) return;
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        page = holder.itemView;
        addView(page, 0);
    }
}
