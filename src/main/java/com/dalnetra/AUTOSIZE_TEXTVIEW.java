/*
 * A text view that, after each layout, sets its text size in pixels (unit 0) to its measured
 * height minus the top and bottom compound padding, so the text fills the box from top to bottom.
 */
package com.dalnetra;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AUTOSIZE_TEXTVIEW extends AppCompatTextView {
    public AUTOSIZE_TEXTVIEW(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setTop(top - getCompoundPaddingTop());
        setTextSize(0, (getMeasuredHeight() - getCompoundPaddingTop()) - getCompoundPaddingBottom());
    }
}
