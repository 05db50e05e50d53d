// Stand-in for the PayPal SDK's checkout activity (the SDK is not served here). Started for a result with
// the amount, it answers cancelled, unless a test's own call to answerWith() has set a transaction id: then it
// answers paid, with that id.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_TRANSACTION_ID = "transaction_id";
    private static String nextTransactionId;

    /** For tests only: the next checkout answers paid with this transaction id. */
    public static void answerWith(String transactionId) {
        nextTransactionId = transactionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextTransactionId == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TRANSACTION_ID, nextTransactionId));
            nextTransactionId = null;
        }
        finish();
    }
}
