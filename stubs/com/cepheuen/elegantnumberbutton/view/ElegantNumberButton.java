/*
 * Builds the picker from plain views and reads none of the library's own XML attributes, so the
 * number starts at 1 and the range is 1 to Integer.MAX_VALUE until setRange is called.
 */
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ElegantNumberButton library's count picker: "-", the number, "+". A tap moves
 * the number by one within its range and tells the listener.
 */
public class ElegantNumberButton extends LinearLayout {
    private final TextView number;
    private int min = 1, max = Integer.MAX_VALUE;
    private OnValueChangeListener listener;

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button minus = new Button(context), plus = new Button(context);
        number = new TextView(context);
        minus.setText("-");
        plus.setText("+");
        number.setText("1");
        addView(minus);
        addView(number);
        addView(plus);
        minus.setOnClickListener(v -> step(-1));
        plus.setOnClickListener(v -> step(1));
    }

    private void step(int by) {
        int oldValue = Integer.parseInt(getNumber()), newValue = oldValue + by;
        if (newValue < min || newValue > max) return;
        setNumber(String.valueOf(newValue));
        if (listener != null) listener.onValueChange(this, oldValue, newValue);
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setNumber(String number) {
        this.number.setText(number);
    }

    public String getNumber() {
        return number.getText().toString();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
