/*
 * Stand-in for the SmileRating library (com.hsalf.smilerating): five tappable faces shown as
 * their names. The chosen one takes the selected text colour and a tap reports it.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the faces in an array indexed by the TERRIBLE to GREAT constants, and selected starts at
 * NONE, so no face is highlighted until a tap. Each colour setter and each tap calls paint, which
 * recolours every label and always gives the Terrible face the angry background. A tap stores the
 * choice first and then notifies, with reselected true when the same face is tapped again.
 */
public class SmileRating extends LinearLayout {
    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private final TextView[] faces = new TextView[5];
    private int selected = NONE;
    private int angryColor = Color.RED;
    private int selectedColor = Color.BLACK;
    private int nonSelectedColor = Color.GRAY;
    private OnSmileySelectionListener listener;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = {"Terrible", "Bad", "Okay", "Good", "Great"};
        for (int i = 0; i < faces.length; i++) {
            final int smiley = i;
            faces[i] = new TextView(context);
            faces[i].setText(names[i]);
            faces[i].setGravity(Gravity.CENTER);
            faces[i].setPadding(8, 24, 8, 24);
            faces[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselected = selected == smiley;
                    selected = smiley;
                    paint();
                    if (listener != null) {
                        listener.onSmileySelected(smiley, reselected);
                    }
                }
            });
            addView(faces[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        paint();
    }

    public int getSelectedSmile() {
        return selected;
    }

    public void setNameForSmile(int smiley, String name) {
        faces[smiley].setText(name);
    }

    public void setAngryColor(int color) {
        angryColor = color;
        paint();
    }

    public void setShowLine(boolean showLine) {
        setShowDividers(showLine ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    public void setTextSelectedColor(int color) {
        selectedColor = color;
        paint();
    }

    public void setTextNonSelectedColor(int color) {
        nonSelectedColor = color;
        paint();
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void paint() {
        for (int i = 0; i < faces.length; i++) {
            faces[i].setTextColor(i == selected ? selectedColor : nonSelectedColor);
        }
        faces[TERRIBLE].setBackgroundColor(angryColor);
    }
}
