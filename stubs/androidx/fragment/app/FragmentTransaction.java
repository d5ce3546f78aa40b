// Stand-in for androidx.fragment.app.FragmentTransaction under the short names the app calls; the
// platform's android.app.FragmentTransaction does the work.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction g(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransaction o(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public int h() {
        return transaction.commit();
    }
}
