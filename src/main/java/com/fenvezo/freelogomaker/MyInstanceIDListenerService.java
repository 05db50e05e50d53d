package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the Firebase instance ID token in SessionManager whenever it is issued or refreshed.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    SessionManager sessionManager; Activity activity;
    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {

        CommonModelClass commonModelClass = CommonModelClass.getSingletonObject();
        // Held only to be printed below.
        activity = commonModelClass.getbaseActivity();
        sessionManager = new SessionManager(getApplicationContext());
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the token in the local session.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.i(TAG, "GCM Registration Token: " + token);
        // Nothing is sent over the network; the token is only stored locally.
        sessionManager.saveGCMRegId(token);
        System.out.println("activity: "+activity);
    }
}
