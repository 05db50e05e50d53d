// Stand-in for the support library's android.support.v4.app.FragmentActivity: hosts the fragments of its
// FragmentManager, hands its lifecycle, the back key and the results of their requests on to them.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragmentManager = new FragmentManager(this);
    private final SparseArray<Fragment> mRequests = new SparseArray<>();

    public FragmentManager getSupportFragmentManager() {
        return mFragmentManager;
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // The code goes out unchanged and is keyed by itself, so a later request with the same
        // code replaces the fragment; the library instead packs the fragment's index into the
        // upper 16 bits.
        startActivityForResult(intent, requestCode);
        mRequests.put(requestCode, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = mRequests.get(requestCode);
        mRequests.remove(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragmentManager.mResumed = true;
        if (mFragmentManager.mShown != null) {
            mFragmentManager.mShown.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragmentManager.mResumed = false;
        if (mFragmentManager.mShown != null) {
            mFragmentManager.mShown.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mFragmentManager.mShown != null) {
            mFragmentManager.mShown.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        Fragment shown = mFragmentManager.mShown;
        if (shown != null) {
            shown.onDestroyView();
            shown.onDestroy();
            shown.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mFragmentManager.popBackStack()) {
            super.onBackPressed();
        }
    }
}
