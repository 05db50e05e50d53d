// Stand-in for the support library's android.support.v4.app.FragmentManager: shows one fragment at a time in its
// container, runs its lifecycle callbacks and keeps the back stack of the fragments it replaced, with their view state.
package android.support.v4.app;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final ArrayList<Fragment> mBackStack = new ArrayList<>();
    Fragment mShown;
    boolean mResumed;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void replace(int containerId, Fragment fragment, boolean addToBackStack) {
        if (mShown != null) {
            remove(mShown, addToBackStack);
            if (addToBackStack) {
                mBackStack.add(mShown);
            }
        }
        fragment.mActivity = mActivity;
        fragment.onAttach(mActivity);
        show(fragment, containerId);
    }

    /**
     * Pops at once and reports whether anything was popped, like the library's
     * popBackStackImmediate; the library's popBackStack returns nothing and only queues the pop.
     */
    boolean popBackStack() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        int containerId = mShown.mContainerId;
        remove(mShown, false);
        show(mBackStack.remove(mBackStack.size() - 1), containerId);
        return true;
    }

    private void show(Fragment fragment, int containerId) {
        ViewGroup container = (ViewGroup) mActivity.findViewById(containerId);
        fragment.mContainerId = containerId;
        fragment.mView = fragment.onCreateView(mActivity.getLayoutInflater(), container, null);
        // A null view from onCreateView makes addView throw here, while the library accepts
        // fragments with no view.
        container.addView(fragment.mView);
        mShown = fragment;
        fragment.onViewCreated(fragment.mView, null);
        if (fragment.mSavedViewState != null) {
            fragment.mView.restoreHierarchyState(fragment.mSavedViewState);
            fragment.mSavedViewState = null;
        }
        if (mResumed) {
            fragment.onResume();
        }
    }

    private void remove(Fragment fragment, boolean keep) {
        if (mResumed) {
            fragment.onPause();
        }
        fragment.onStop();
        if (keep) {
            fragment.mSavedViewState = new SparseArray<>();
            fragment.mView.saveHierarchyState(fragment.mSavedViewState);
        }
        fragment.onDestroyView();
        ((ViewGroup) fragment.mView.getParent()).removeView(fragment.mView);
        if (!keep) {
            fragment.onDestroy();
            fragment.onDetach();
        }
    }
}
