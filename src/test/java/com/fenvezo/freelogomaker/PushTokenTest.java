/*
 * Checks that the instance-id event resolves to exactly one service in this package,
 * MyInstanceIDListenerService. It then starts that service with the event and expects the
 * session's stored token to equal FirebaseInstanceId's current token.
 */
package com.fenvezo.freelogomaker;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void aRefreshedTokenIsStoredInTheSession() {
        // setPackage limits the query to this app's own services, so other receivers of the event
        // are not counted.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(MyInstanceIDListenerService.class.getName(), services.get(0).serviceInfo.name);

        // startCommand with flags 0 and start id 1 delivers the event, as the system would when
        // the token is refreshed.
        Robolectric.buildService(MyInstanceIDListenerService.class, event).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), new SessionManager(RuntimeEnvironment.getApplication()).getGcmToken());
    }
}
