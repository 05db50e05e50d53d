// Stand-in for the support library's android.support.v4.app.Fragment (no registry here serves support-v4
// of API 23 or later): the calls and callbacks this app's fragments use, driven by FragmentManager.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;
    View mView;
    int mContainerId;
    SparseArray<Parcelable> mSavedViewState;

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public final FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    public void startActivity(Intent intent) {
        // Before the manager attaches the fragment, mActivity is null, so this throws
        // NullPointerException where the library throws IllegalStateException.
        mActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityFromFragment(this, intent, requestCode);
    }

    public void onAttach(Context context) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
