// Stand-in for the support library's android.support.v4.app.FragmentTransaction: one replace, carried out on commit.
package android.support.v4.app;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private int mContainerId;
    private Fragment mFragment;
    private boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mContainerId = containerViewId;
        mFragment = fragment;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    public int commit() {
        // Replaces at once, where the library's commit only schedules the transaction.
        mManager.replace(mContainerId, mFragment, mAddToBackStack);
        return 0;
    }
}
