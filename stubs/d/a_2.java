// Stand-in for AppCompatResources.getColorStateList; androidx.core does the work.
package d;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

public class a_2 {
    public static ColorStateList a(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }
}
