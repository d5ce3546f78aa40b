/*
 * A RelativeLayout that passes its width spec as the height spec too, so it measures as a square
 * sized by its width.
 */
package com.dalnetra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SQUARE_RECYCLERVIEW extends RelativeLayout {
    public SQUARE_RECYCLERVIEW(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
