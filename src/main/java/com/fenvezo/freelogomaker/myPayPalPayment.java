/*
 * Runs the PayPal upgrade purchase: onCreate reads the buyer's name and email, starts a Remote
 * Config fetch and launches PayPal's PaymentActivity for the upgrade price. An OK result keeps the
 * transaction id, shows a progress dialog and records the buyer and transaction in Firebase
 * Realtime Database, then posts the details to the checkout URL through JSONParser. processFinish
 * reads the server's status: 1 marks the session paid, hides the upgrade menu item and finishes; 0
 * shows the server's message and finishes on OK. The static fields carry price, URL, device id and
 * transaction id between these steps.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class myPayPalPayment extends Activity implements AsyncResponse {

    static final int REQUEST_CODE_PAYMENT = 1;

    public ProgressDialog progress;
    private static String payment_key = "";
    private static String upgrade_price;
    private static String deviceId = "";
    private static String OrderURL;
    SessionManager sessionManager;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    String userName, email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp);
        Bundle extras = getIntent().getExtras();
        // Expects extras holding userName and email; with no extras getExtras returns null and
        // this line throws.
        userName = extras.getString("userName");
        email = extras.getString("email");
        // The device UUID becomes the buyer's database key and is sent to the server.
        deviceId = new DeviceUuidFactory(this).getDeviceUuid().toString();
        sessionManager = new SessionManager(getApplicationContext());

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Cached values younger than 21600 seconds (6 hours) are used without a new network fetch.
        mFirebaseRemoteConfig.fetch(3600 * 6).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // The strings below are read even when the fetch fails, so they come from the
                    // last activated values or defaults.
                    mFirebaseRemoteConfig.activateFetched();
                }
                OrderURL = mFirebaseRemoteConfig.getString("url_for_checkout");
                upgrade_price = mFirebaseRemoteConfig.getString("upgrade_price");
            }
        });

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_AMOUNT, upgrade_price);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, including a cancel or missing data, closes this activity without
        // recording anything.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            payment_key = data.getStringExtra(PaymentActivity.EXTRA_TRANSACTION_ID);
            progress = new ProgressDialog(this);
            progress.setTitle("Verifying Transaction");
            progress.setMessage("Please wait...");
            progress.show();
            firebasedb();
        } else {
            finish();
        }
    }

    // records the buyer and this PayPal transaction as InappActivity.firebasedb() does, then asks the checkout server
    protected void firebasedb() {
        int offsetInMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Appends the zone as GMT+hh:mm; e.g. an offset of 19800000 ms gives 5 hours and 330
        // minutes, 330 % 60 = 30, so GMT+05:30. For negative offsets abs keeps both fields
        // positive after the sign.
        String createdAt = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " GMT" + (offsetInMillis >= 0 ? "+" : "-")
                + String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));

        DatabaseReference buyer = FirebaseDatabase.getInstance().getReference("DM_FreeLogoMaker").child(deviceId);
        Map<String, Object> newUserMap = new HashMap<String, Object>();
        newUserMap.put("name", userName);
        newUserMap.put("email", email);
        newUserMap.put("fcmToken", sessionManager.getGcmToken());
        newUserMap.put("deviceType", "Android");
        // updateChildren merges these keys into the node and keeps its other children, such as
        // earlier transaction_details.
        buyer.updateChildren(newUserMap);

        Map<String, Object> transDetailsItems = new HashMap<String, Object>();
        transDetailsItems.put("transactionId", payment_key);
        transDetailsItems.put("amount", upgrade_price);
        transDetailsItems.put("currency", "USD");
        transDetailsItems.put("paymentSource", "PayPal");
        transDetailsItems.put("createdAt", createdAt);
        // push() makes a child with a new unique key, so each purchase adds an entry instead of
        // replacing the last.
        buyer.child("transaction_details").push().updateChildren(transDetailsItems);
        paypalPaymentConfirmation();
    }

    protected void paypalPaymentConfirmation() {
        // The user and transaction values are URL-encoded; the fixed parts, including the empty
        // receipt and app_signature, are sent as written.
        String paramsList = "email=" + encodeParam(email) + "&device_id=" + encodeParam(deviceId) + "&device_type=android&transaction_id=" + encodeParam(payment_key)
                + "&amount=" + encodeParam(upgrade_price) + "&currency=USD&payment_method=paypal&receipt=&app_signature=&name=" + encodeParam(userName) + "&app_name=FreeLogoMaker";

        JSONParser asyncTask = new JSONParser(myPayPalPayment.this, paramsList, "checkoutJSON");
        asyncTask.delegate = myPayPalPayment.this;
        asyncTask.execute(OrderURL);
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text null before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // server-side payment confirmation result
    @Override
    public void processFinish(String jObj, int respCode, String service) {
        try {
            // An empty or non-JSON body, which JSONParser returns on failure, throws JSONException
            // and is only logged.
            JSONObject obj = new JSONObject(jObj);
            // optString gives an empty string when status is missing; that matches neither branch,
            // so nothing more happens.
            String status = obj.optString("status");
            if (status.equals("1")) {
                sessionManager.setPaymentStatus(true);
                Toast.makeText(getApplicationContext(), "PaymentConfirmation Info Received : PAYMENT SUCCESSFUL", Toast.LENGTH_LONG).show();
                progress.dismiss();
                MainActivity.navigationView.getMenu().findItem(R.id.nav_upgrade).setVisible(false);
                finish();
            } else if (status.equals("0")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(obj.optString("message"));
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
