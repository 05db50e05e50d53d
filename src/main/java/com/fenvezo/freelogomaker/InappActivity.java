/*
 * Runs a one-product in-app purchase, then records and confirms it. onCreate starts a Remote
 * Config fetch for the checkout URL and price, and sets up the billing helper. Setup leads to an
 * inventory query, the query to the purchase flow, a successful purchase to consumption, and
 * successful consumption to firebasedb. firebasedb writes the user and transaction to the Realtime
 * Database, then posts the order to the checkout URL through JSONParser, whose reply arrives in
 * processFinish. Static fields carry the order id, price, URL, receipt and signature between these
 * callbacks.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the AsyncResponse delegate for the confirmation request, so the server reply comes back
 * through processFinish.
 */
public class InappActivity extends Activity implements AsyncResponse {

    // Debug TAG
    private static final String TAG = "com.package.inappbillng";

    String CLIENT_ID, CLIENT_SECRET, accessToken, refreshToken;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // The helper object
    IabHelper mHelper;
    /**
     * Captured once so the anonymous listeners below can hand this activity to the billing helper
     * and to the progress dialog.
     */
    Activity activity = InappActivity.this;
    public ProgressDialog progress;
    /**
     * SKU passed to the purchase flow; a finished purchase is consumed only when its SKU equals
     * this value.
     */
    String productID = "com.rightsolution.fenvezo.logo_app_upgrade";
    String prevActivity;

    private static String developerPayLoad = "";
    private static String resource_owner = "IA-Android BC";
    /**
     * Holds the order id of the completed purchase; it becomes transactionId in the database
     * record and transaction_id in the confirmation request.
     */
    private static String payment_key = "";
    private static String userId = "";
    private static String upgrade_price;
    private static String deviceId = "";
    /**
     * Set from Remote Config when the fetch completes; inAppPaymentConfirmation posts to this
     * address.
     */
    private static String OrderURL ;
    private static String paymentStatus  = "";
    SessionManager sessionManager;

    /**
     * Filled from the billing result intent in onActivityResult and sent with both the transaction
     * record and the confirmation request.
     */
    private static String receipt = "";
    private static String app_signature = "";

    DeviceUuidFactory deviceFactory;
    TelephonyManager telephonyManager;

    // remote config values
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    // Public key used by the billing helper to verify purchase signatures.
    private static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkgF9QAFfDjV1OsqSNiDfwUfF1Yiye6cA3i8z4TjiIVxk+YOIpvuauWmbr0xhgwz7i4U46U3uzlMlx+Yi1qdfKYzXvWRPPENyJu0KmdSeAIipWAbBbxwtRcXy+tRSFWpLdXwcdSLSiC/BW/rQLqujTp9BFJTkhfxxWQ6rHl9YnBikkiL7iqEyeCZk3LjKYEwLPN/Oj7k4W9VYrjK6YYxysILP0oG4MgiJ10sQlOj6/j2k0eYSfNnVDgpKld4n/sfRV2dBHsIrrXjKm55JoqDXwoCSPRlplUOO/197V8F4stv1B0xwjVhe1VRRbDkAN8238DaClgw1RonHT7KvzzfYYwIDAQAB";

    String userName,email;
    AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp);
        // Expects userName and email extras; both are stored in the user node and sent to the
        // server.
        Bundle extras = getIntent().getExtras();
        userName = extras.getString("userName");
        email = extras.getString("email");
        System.out.println("userName : "+userName+" email : "+email);
        deviceFactory = new DeviceUuidFactory(this);
        // The device UUID becomes the database key for the user node and its transactions, and the
        // device_id request parameter.
        deviceId = deviceFactory.getDeviceUuid().toString();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        sessionManager = new SessionManager(getApplicationContext());

        //In App remoteconfig
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode stays off, so fetches are throttled by the cache expiration below.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // cacheExpiration is 21600 seconds... so by default it's 6 hours before refetching
        long cacheExpiration = 3600 * 6;
        // Developer mode is disabled just above, so this branch is normally skipped and the
        // 21600-second cache stays; with it on, every fetch would go to the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                }
                // Read even when the fetch failed, so these fall back to the last activated values
                // or the library defaults.
                OrderURL = mFirebaseRemoteConfig.getString("url_for_checkout");
                upgrade_price = mFirebaseRemoteConfig.getString("upgrade_price");
                System.out.println("Paypal RemoteConfigURL: " +OrderURL);
            }
        });


        System.out.println("myTOkens: " +accessToken+ " refresh token: "+refreshToken);
        // Create a list that contains the SKU's (SKU = product ID) of all the products.
        List<String > additionalSkuList = new ArrayList<>();
        additionalSkuList.add(productID);

        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        Log.d(TAG, "Starting setup.");
        // Setup completes asynchronously; on failure the chain stops with only a log line and the
        // activity stays open.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);

            }
        });


    }


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
          
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");

            // The purchase starts as soon as the inventory query succeeds, without inspecting the
            // returned inventory; the string is the developer payload, and RC_REQUEST lets
            // onActivityResult route the result back to the helper.
            mHelper.launchPurchaseFlow(activity, productID, RC_REQUEST, mPurchaseFinishedListener, "testing_my_inapp");

        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing111: " + result);
                //finish activity removing dialog box of purchaseflow
                finish();
            }
            else {
                int responseCode = purchase.getPurchaseState();
                // Purchase state 0 means purchased in the billing API; any other state does
                // nothing further and leaves the activity open.
                if(responseCode == 0)
                {
                    payment_key = purchase.getOrderId();
                    paymentStatus = "Success";
                    // The dialog stays up through consumption, the database writes and the server
                    // call; processFinish dismisses it on status 1.
                    progress = new ProgressDialog(activity);
                    progress.setTitle("Verifying Transaction");
                    progress.setMessage("Please wait...");
                    progress.show();

                    Log.d(TAG, "Logo Purchase successful. Now Consume it");
                    Log.d(TAG, "Logo Purchase successful. purchase.getPurchaseState()" + purchase);
                    if (purchase.getSku().equals(productID)) {
                        // Consuming the item lets the same product be bought again; the database
                        // record is written only after consumption succeeds.
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                }
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                // successfully consumed, so record the transaction
                Log.d(TAG, "Consumption successful. Provisioning." + result);
                Log.d(TAG, "Consumption successful222. " + purchase.getOrderId());
                // Starts the record-and-confirm chain; a failed consumption only logs, so no
                // record is written and the progress dialog remains.
                firebasedb();


            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // let's see if the result is from the purchase activity:
        if (mHelper == null) return;
        // handleActivityResult returns false for request codes it does not own, and those go to
        // the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }else{
            Log.d(TAG, "onActivityResult handled by IABUtil.");
            // Keeps the raw purchase data and its signature from the result intent so firebasedb
            // and inAppPaymentConfirmation can send them.
            receipt = data.getStringExtra("INAPP_PURCHASE_DATA");
            app_signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            Log.d(TAG, "receipt: " + receipt);
            Log.d(TAG, "app_signature: " + app_signature);
        }
    }

    public void firebasedb() {
    //Firebase field
    String date_time = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
    TimeZone tz = TimeZone.getDefault();
    Calendar cal = GregorianCalendar.getInstance(tz);
    int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
    // Builds an hours:minutes offset from the zone offset in milliseconds. For example, 19800000
    // gives 5 and 330 % 60 = 30, producing GMT+05:30. An offset of -12600000 gives abs(-3) and
    // abs(-210 % 60) = 30, producing GMT-03:30. Both parts are made absolute, so the sign is added
    // on the next line.
    String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
    offset = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;
    String MyDate = date_time+" "+offset;
    System.out.println("MyDate : "+MyDate);

    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("DM_FreeLogoMaker");
    Map<String, Object> newUserMap = new HashMap<String, Object>();
    newUserMap.put("name", userName);
    newUserMap.put("email", email);
    newUserMap.put("fcmToken", sessionManager.getGcmToken());
    newUserMap.put("deviceType", "Android");
    System.out.println("nodeId: "+deviceId);
    String nodeId = deviceId;
    // updateChildren merges these fields into the device node and leaves other children such as
    // transaction_details in place.
    mDatabase.child(nodeId).updateChildren(newUserMap);

    //create a new entry in Transaction_details after generating a unique id
    final java.util.Map<String, Object> transDetailsItems = new HashMap<String, Object>();
    transDetailsItems.put("transactionId",payment_key);
    transDetailsItems.put("amount",upgrade_price);
    transDetailsItems.put("currency","USD");
    transDetailsItems.put("paymentSource","InApp");
    transDetailsItems.put("receipt", receipt);
    transDetailsItems.put("createdAt",MyDate);
    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("DM_FreeLogoMaker").child(deviceId).child("transaction_details");
    // push() creates a child with a generated unique key, so each purchase adds a new transaction
    // entry instead of replacing earlier ones.
    DatabaseReference myPushRef = databaseReference.push();
    myPushRef.updateChildren(transDetailsItems);
    // The confirmation request goes out right after the writes are issued; it does not wait for
    // their returned tasks to complete.
    inAppPaymentConfirmation();

}


    protected void inAppPaymentConfirmation() {

        // Form-encoded body: each variable value goes through encodeParam, while the fixed values
        // are written literally.
        String paramsList = "email=" + encodeParam(email) + "&device_id=" + encodeParam(deviceId) + "&device_type=android&transaction_id=" + encodeParam(payment_key)
                + "&amount=" + encodeParam(upgrade_price) + "&currency=USD&payment_method=inapp&receipt=" + encodeParam(receipt) + "&app_signature=" + encodeParam(app_signature) +"&name=" + encodeParam(userName) + "&app_name=FreeLogoMaker";
        System.out.println("com.package.inappbillngPaypal ParamsList : " + paramsList);

        // Executed with the URL as its argument; the delegate set here receives the reply in
        // processFinish, tagged checkoutJSON.
        JSONParser asyncTask = new JSONParser(InappActivity.this, paramsList, "checkoutJSON");
        asyncTask.delegate = InappActivity.this;
        asyncTask.execute(OrderURL);

    }

    private static String encodeParam(String value) {
        try {
            // A null value is sent as the text null, because String.valueOf turns null into that
            // string. UTF-8 is a charset every Java platform must support, so the catch is not
            // expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // very important:
        Log.d(TAG, "Destroying helper.");
        // Disposing and nulling the helper makes each listener's null check return early if a
        // callback arrives after destruction.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // server-side payment confirmation result
    @Override
    public void processFinish(String jObj, int respCode, String service) {
        System.out.println("output in inApp: " +jObj);

        JSONObject obj;
        try {
            // A reply that is not a JSON object lands in the catch below, which only prints the
            // stack trace.
            obj = new JSONObject(jObj);

            final  String status  = obj.optString("status");

            // Status 1 marks the user as paid in the session, hides the upgrade entry in
            // MainActivity's navigation menu and closes. Status 0 shows the server message and
            // closes when OK is tapped. Any other value leaves the activity open.
            if(status.equals("1")) {
                System.out.println("In App Payment Status on on Payment Sucessful");
                sessionManager.setPaymentStatus(true);
                System.out.println("Payment Status on on Payment Sucessful: "+sessionManager.getPaymentStatus());
                Toast.makeText(getApplicationContext(),"PaymentConfirmation Info Received : PAYMENT SUCCESSFUL",Toast.LENGTH_LONG).show();
                progress.dismiss();
                MainActivity.navigationView.getMenu().findItem(R.id.nav_upgrade).setVisible(false);
                finish();

            }
            else if(status.equals("0")) {
                System.out.println("In App Payment Status on on Payment unSucessful");
                String message = obj.optString("message");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.show();

            }


        } catch (JSONException e) {
            e.printStackTrace();

        }


    }

}
