/*
 * Stand-in for the HTextView library (com.hanks.htextview): a plain TextView whose
 * animateText shows the new text at once, without the library's animation.
 */
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText(text);
    }
}
