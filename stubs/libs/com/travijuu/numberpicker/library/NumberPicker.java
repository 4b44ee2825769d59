/*
 * Stand-in for the travijuu NumberPicker library: a row of a minus button, the value and a plus
 * button. It starts at 1, goes down to 0 and up without a limit; each change calls the listener.
 */
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

/**
 * Routes every change, setValue included, through change, which updates the display before it
 * tells the listener. Only the minus button keeps the floor of 0, so setValue takes any int.
 */
public class NumberPicker extends LinearLayout {
    private final TextView display;
    private int value = 1;
    private ValueChangedListener listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        display = new TextView(context);
        display.setGravity(Gravity.CENTER);
        display.setMinEms(2);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(display);
        addView(plus);
        display.setText(String.valueOf(value));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (value > 0) {
                    change(value - 1, ActionEnum.DECREMENT);
                }
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(value + 1, ActionEnum.INCREMENT);
            }
        });
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        change(value, ActionEnum.MANUAL);
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    private void change(int newValue, ActionEnum action) {
        value = newValue;
        display.setText(String.valueOf(value));
        if (listener != null) {
            listener.valueChanged(value, action);
        }
    }
}
