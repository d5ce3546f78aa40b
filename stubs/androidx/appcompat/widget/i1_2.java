// Stand-in for androidx.appcompat.widget.AppCompatTextView: a plain platform TextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class i1_2 extends TextView {
    public i1_2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
