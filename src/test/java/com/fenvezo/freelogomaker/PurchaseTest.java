/*
 * Tests both upgrade paths against the local CheckoutServer: Google Play billing through
 * InappActivity, and PayPal through myPayPalPayment. Each test sets the outcome before the
 * activity starts. IabHelper.answerWith or PaymentActivity.answerWith decides what the next
 * purchase returns, CheckoutServer.accept decides whether the confirmation POST is accepted, and
 * session.saveGCMRegId sets the token expected in the Firebase buyer record. A paid run must post
 * a form, record the buyer under the device id, show a toast, hide the Upgrade item and set the
 * payment flag. An empty or refused run leaves the flag false.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import checkout.CheckoutServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String PRODUCT = "com.rightsolution.fenvezo.logo_app_upgrade";
    private HttpServer server;
    private SessionManager session;

    @Before
    public void startCheckoutServer() throws Exception {
        // start() resets the server to refusing and clears lastForm, so every test begins with no
        // form until it calls accept(true).
        server = CheckoutServer.start();
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // MainActivity is built so that the static navigationView exists before assertPaid reads
        // the Upgrade item.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopCheckoutServer() {
        // stop(0) frees the port at once, so the next test's start() can bind the same address.
        server.stop(0);
    }

    /**
     * The userName and email extras are what recordedTransaction later expects as the buyer's name
     * and email.
     */
    private static Intent upgrade(Class<? extends Activity> payment) {
        return new Intent(RuntimeEnvironment.getApplication(), payment)
                .putExtra("userName", "Alice").putExtra("email", "alice@example.com").putExtra("activity", "home");
    }

    // waits for the checkout server's answer to reach the activity: it ends, or shows the server's message
    private static void awaitAnswer(Activity activity) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 seconds in all. It stops early once the activity
        // is finishing, or once the latest alert is no longer the progress dialog. On timeout it
        // returns silently, and the assertions that follow report the failure.
        for (int i = 0; i < 200 && !activity.isFinishing()
                && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
            Thread.sleep(25);
            DesignStudioTest.idle();
        }
    }

    private void assertPaid() {
        assertTrue(session.getPaymentStatus());
        assertFalse(MainActivity.navigationView.getMenu().findItem(R.id.nav_upgrade).isVisible());
        assertEquals("PaymentConfirmation Info Received : PAYMENT SUCCESSFUL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inAppPurchaseAnswersNothingBoughtAndEndsUnpaid() {
        InappActivity activity = Robolectric.buildActivity(InappActivity.class, upgrade(InappActivity.class)).setup().get();
        // With no answerWith call, the purchase flow answers user-cancelled with a null purchase,
        // so the activity ends at once. lastForm stays null because no confirmation was posted.
        assertTrue(activity.isFinishing());
        assertFalse(session.getPaymentStatus());
        assertNull(CheckoutServer.lastForm());
    }

    @Test
    public void inAppPurchaseIsConsumedRecordedConfirmedAndMarksTheAppPaid() throws Exception {
        session.saveGCMRegId("fcm-token-1");
        // answerWith is used up by the next launchPurchaseFlow, which then reports success.
        // Consuming that purchase also succeeds.
        IabHelper.answerWith(new Purchase("GPA.1234", PRODUCT));
        CheckoutServer.accept(true);
        InappActivity activity = Robolectric.buildActivity(InappActivity.class, upgrade(InappActivity.class)).setup().get();
        awaitAnswer(activity);
        assertTrue(activity.isFinishing());
        assertPaid();

        Map<String, Object> transaction = recordedTransaction(activity);
        assertEquals("GPA.1234", transaction.get("transactionId"));
        assertEquals("InApp", transaction.get("paymentSource"));

        Map<String, String> form = CheckoutServer.lastForm();
        assertEquals("inapp", form.get("payment_method"));
        assertEquals("GPA.1234", form.get("transaction_id"));
        // The form's device_id is the same DeviceUuidFactory UUID string that keys the Firebase
        // record.
        assertEquals(new DeviceUuidFactory(activity).getDeviceUuid().toString(), form.get("device_id"));
    }

    private static Object buyerRecord(Activity activity) {
        String deviceId = new DeviceUuidFactory(activity).getDeviceUuid().toString();
        // The result is null when nothing was written under this device id, which
        // payPalCancelledEndsUnpaid relies on.
        return FirebaseDatabase.getInstance().getReference("DM_FreeLogoMaker").child(deviceId).getValue();
    }

    // the buyer recorded under the device id, with the session's push token, and its one transaction
    @SuppressWarnings("unchecked")
    private Map<String, Object> recordedTransaction(Activity activity) {
        Map<String, Object> user = (Map<String, Object>) buyerRecord(activity);
        assertEquals("Alice", user.get("name"));
        assertEquals("alice@example.com", user.get("email"));
        // The expected token is compared with the session's stored value rather than a literal, so
        // the check follows whatever token the session holds.
        assertEquals(session.getGcmToken(), user.get("fcmToken"));
        assertEquals("Android", user.get("deviceType"));
        Map<String, Object> transactions = (Map<String, Object>) user.get("transaction_details");
        assertEquals(1, transactions.size());
        // The transaction's key is not known in advance, so the single entry is taken from the
        // map's values.
        Map<String, Object> transaction = (Map<String, Object>) transactions.values().iterator().next();
        assertEquals("4.99", transaction.get("amount"));
        assertEquals("USD", transaction.get("currency"));
        return transaction;
    }

    @Test
    public void aRefusedConfirmationShowsTheServersMessage() throws Exception {
        IabHelper.answerWith(new Purchase("GPA.5678", PRODUCT));
        // With accept(false) the server answers status 0 with its message. The activity must show
        // that message and finish only after its positive button is pressed.
        CheckoutServer.accept(false);
        InappActivity activity = Robolectric.buildActivity(InappActivity.class, upgrade(InappActivity.class)).setup().get();
        awaitAnswer(activity);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment could not be verified", shadowOf(alert).getMessage().toString());
        assertFalse(session.getPaymentStatus());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DesignStudioTest.idle();
        assertTrue(activity.isFinishing());
    }

    // starts myPayPalPayment, runs the checkout it asks for and hands its answer back
    private static myPayPalPayment payWithPayPal() {
        myPayPalPayment activity = Robolectric.buildActivity(myPayPalPayment.class, upgrade(myPayPalPayment.class)).setup().get();
        // The PayPal checkout is started for a result, and its request must carry the amount 4.99.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("4.99", request.getStringExtra(PaymentActivity.EXTRA_AMOUNT));
        PaymentActivity checkout = Robolectric.buildActivity(PaymentActivity.class, request).setup().get();
        // The checkout's own result code and intent are handed back to myPayPalPayment, which
        // completes the round trip a device would make.
        shadowOf(activity).receiveResult(request, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        return activity;
    }

    @Test
    public void payPalCancelledEndsUnpaid() {
        // With no PaymentActivity.answerWith call, the checkout's answer leaves the app unpaid,
        // and nothing is recorded in Firebase.
        myPayPalPayment activity = payWithPayPal();
        assertTrue(activity.isFinishing());
        assertFalse(session.getPaymentStatus());
        assertNull(buyerRecord(activity));
    }

    @Test
    public void payPalPaymentIsRecordedConfirmedAndMarksTheAppPaid() throws Exception {
        session.saveGCMRegId("fcm-token-2");
        PaymentActivity.answerWith("PAY-42");
        CheckoutServer.accept(true);
        myPayPalPayment activity = payWithPayPal();
        awaitAnswer(activity);
        assertTrue(activity.isFinishing());
        assertPaid();
        assertEquals("paypal", CheckoutServer.lastForm().get("payment_method"));
        assertEquals("PAY-42", CheckoutServer.lastForm().get("transaction_id"));
        assertEquals("4.99", CheckoutServer.lastForm().get("amount"));
        Map<String, Object> transaction = recordedTransaction(activity);
        assertEquals("PAY-42", transaction.get("transactionId"));
        assertEquals("PayPal", transaction.get("paymentSource"));
        // Only the presence of createdAt is checked, because its value differs on every run.
        assertTrue(transaction.containsKey("createdAt"));
    }
}
