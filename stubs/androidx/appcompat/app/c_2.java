// Stand-in for androidx.appcompat.app.AppCompatActivity: a platform activity whose
// getSupportFragmentManager() and C() give its platform fragment manager under the short names.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class c_2 extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public FragmentManager C() {
        return getSupportFragmentManager();
    }
}
