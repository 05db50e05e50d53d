/*
 * Robolectric tests for the home screen hosted by MainActivity: the company name and slogan
 * fields, which fill from and save to SessionManager, the button that opens the gallery, the
 * microphone buttons that ask a speech recogniser for text, the banners for other apps, and the
 * upgrade dialog that checks name and email before starting in-app or PayPal payment. Each test
 * builds a fresh MainActivity and drives it with clicks and shadowed results.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity start() {
        // Creates, starts and resumes MainActivity, which shows the home screen first.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showLogosOpensTheGalleryWithNameAndSlogan() {
        // A company name saved beforehand fills the field on start.
        new SessionManager(RuntimeEnvironment.getApplication()).saveCompanyName("Acme");
        MainActivity activity = start();
        EditText companyName = activity.findViewById(R.id.companyNameTxt);
        assertEquals("Acme", companyName.getText().toString());

        // A name of just a space is refused with a toast, and no gallery grid is created.
        companyName.setText(" ");
        activity.findViewById(R.id.showGalleryBtn).performClick();
        assertEquals("Please Provide Company Name", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.gridView));

        companyName.setText("Blue Fox");
        ((EditText) activity.findViewById(R.id.sloganTxt)).setText("Quick and clever");
        activity.findViewById(R.id.showGalleryBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridView);
        View firstLogo = grid.getChildAt(0);
        assertEquals("Blue Fox", ((TextView) firstLogo.findViewById(R.id.companyName)).getText().toString());
        assertEquals("Quick and clever", ((TextView) firstLogo.findViewById(R.id.slogan)).getText().toString());
        // Opening the gallery saves the name and checks Gallery in the navigation panel; back
        // returns home with both fields kept.
        assertEquals("Blue Fox", new SessionManager(activity).getCompanyName());
        assertEquals(R.id.nav_gallery, MainActivityTest.checkedItem());

        activity.onBackPressed();
        assertEquals("Blue Fox", ((EditText) activity.findViewById(R.id.companyNameTxt)).getText().toString());
        assertEquals("Quick and clever", ((EditText) activity.findViewById(R.id.sloganTxt)).getText().toString());
        assertNull(activity.findViewById(R.id.gridView));
        assertEquals(R.id.nav_home, MainActivityTest.checkedItem());
    }

    @Test
    public void micFillsTheFieldWithTheCapitalisedFirstResult() {
        MainActivity activity = start();
        activity.findViewById(R.id.mic2).performClick();
        // The mic starts recognition for a result rather than running it, so the answer is
        // delivered by hand below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        // Only the first result is used, its first letter upper-cased and the rest lower-cased, so
        // bRIGHT ideas becomes Bright ideas; mic2 fills the slogan and leaves the name empty.
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("bRIGHT ideas", "bright idea")));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        assertEquals("Bright ideas", ((EditText) activity.findViewById(R.id.sloganTxt)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.companyNameTxt)).getText().toString());
    }

    @Test
    public void micWithoutASpeechRecognizerSaysSo() {
        MainActivity activity = start();
        // checkActivities makes starting an intent no activity handles throw, as on a device
        // without a recogniser, and the mic answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.mic1).performClick();
        assertEquals("Sorry! Your device does not support speech input", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersOpenTheInstalledAppElseItsMarketPage() {
        // Registers the monogram app as installed with a launcher activity, so a launch intent for
        // that package resolves.
        PackageInfo monogram = new PackageInfo();
        monogram.packageName = "com.fenvezo.freemonogrammaker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(monogram);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = monogram.packageName;
        launcher.activityInfo.name = monogram.packageName + ".MainActivity";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(monogram.packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, launcher);
        MainActivity activity = start();

        // banner1's app is not installed, so its market page opens; banner2's app is, so that
        // package is launched.
        DesignStudioTest.tap(activity.findViewById(R.id.banner1)); // through its word, as a finger taps
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.fenvezo.freebusinesscardmaker", market.getDataString());

        DesignStudioTest.tap(activity.findViewById(R.id.banner2));
        assertEquals(monogram.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void upgradeDialogChecksNameAndEmailThenStartsThePayment() {
        MainActivity activity = start();
        activity.findViewById(R.id.upgradeBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText userName = dialog.findViewById(R.id.userName);
        EditText email = dialog.findViewById(R.id.emailAddr);

        // A two-letter name fails the name check and is shown as an error on the field.
        userName.setText("Al");
        email.setText("al@example.com");
        dialog.findViewById(R.id.inappBTN).performClick();
        assertEquals("Enter your name", userName.getError().toString());

        userName.setText("Alice");
        // A valid name clears its error, while an address with no dot after @ fails, and nothing
        // is started.
        email.setText("alice@example");
        dialog.findViewById(R.id.paypalBTN).performClick();
        assertNull(userName.getError());
        assertEquals("Enter valid email", email.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With both valid, inappBTN starts InappActivity with userName and email extras, and
        // paypalBTN starts myPayPalPayment.
        email.setText("alice@example.com");
        dialog.findViewById(R.id.inappBTN).performClick();
        Intent inapp = shadowOf(activity).getNextStartedActivity();
        assertEquals(InappActivity.class.getName(), inapp.getComponent().getClassName());
        assertEquals("Alice", inapp.getStringExtra("userName"));
        assertEquals("alice@example.com", inapp.getStringExtra("email"));

        dialog.findViewById(R.id.paypalBTN).performClick();
        assertEquals(myPayPalPayment.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no active network the in-app button starts nothing and a toast reports it.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.inappBTN).performClick();
        assertEquals("Error! No Internet Connection Detected!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upgradeOfferIsHiddenOncePaid() {
        // The payment flag saved in SessionManager hides the upgrade container.
        new SessionManager(RuntimeEnvironment.getApplication()).setPaymentStatus(true);
        assertEquals(View.GONE, start().findViewById(R.id.upgradeContainer).getVisibility());
    }
}
