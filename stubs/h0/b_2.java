// Stand-in for MultiDexApplication: on this host all classes are in one place, so it is a plain
// platform Application.
package h0;

import android.app.Application;

public class b_2 extends Application {
}
