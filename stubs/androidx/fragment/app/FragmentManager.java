// Stand-in for androidx.fragment.app.FragmentManager under the short names the app calls; the
// platform's android.app.FragmentManager does the work.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction m() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void V0() {
        manager.popBackStack();
    }

    public void Y0(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    public int m0() {
        return manager.getBackStackEntryCount();
    }
}
