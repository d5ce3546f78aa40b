package com.dalnetra;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.i1_2;

public class AUTOSIZE_TEXTVIEW extends i1_2 {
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
