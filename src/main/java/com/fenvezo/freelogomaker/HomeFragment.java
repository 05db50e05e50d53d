/*
 * Runs the app's home screen, where the user enters a company name and slogan, typed or spoken,
 * before moving on to the logo gallery. onCreateView inflates the layout, loads the saved company
 * name from SessionManager, builds a full-screen payment dialog and wires every listener. All
 * later handlers use the views and dialog it creates. The gallery button saves the name and
 * replaces this fragment with GalleryFragment. The payment buttons check the network, name and
 * email before starting InappActivity or myPayPalPayment. A mic tap records its target field in
 * whatIsClicked, and onActivityResult reads that field when the recognizer returns text.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts the home form, the upgrade dialog and the two app banners, handling the upgrade and banner
 * clicks itself through onClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for speech input, so onActivityResult can tell
     * the recognizer's result apart from others.
     */
    public static final int REQ_CODE_SPEECH_INPUT = 100;
    View v;
    EditText companyNameTxt, sloganTxt;
    Button  galleryBTN;
    /**
     * Filled from the payment dialog each time a payment button is pressed and passed on as intent
     * extras, so it holds the last value that was read.
     */
    String userNameTxt = "";
    String emailTxt = "";


    //PAYMENT
    CardView inappBTN, paypalBTN;
    EditText  userName, emailAddr;
    Dialog paymentDialog;
    Boolean paymentStatus;
    int result;
    SessionManager sessionManager;
    /**
     * Set by the mic listeners to "companyNameTxt" or "sloganTxt" so the later speech result knows
     * which field to fill.
     */
    String whatIsClicked = "";

    RelativeLayout rootLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Easy Logo Maker");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);
        // Created before any field is filled because the company name set just below comes from
        // the saved session.
        sessionManager = new SessionManager(getActivity().getApplicationContext());
        companyNameTxt = (EditText) v.findViewById(R.id.companyNameTxt);
        sloganTxt = (EditText) v.findViewById(R.id.sloganTxt);
        galleryBTN = (Button) v.findViewById(R.id.showGalleryBtn);
        companyNameTxt.setText(sessionManager.getCompanyName());
        v.findViewById(R.id.showGalleryBtn).setOnClickListener(this);

    v.findViewById(R.id.upgradeBtn).setOnClickListener(this);
        v.findViewById(R.id.banner1).setOnClickListener(this);
        v.findViewById(R.id.banner2).setOnClickListener(this);

        //ALERT DIALOG
        paymentDialog = new Dialog(super.getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        Window window = paymentDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clears the dim flag so the screen behind the dialog keeps its brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added.
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.payment_dialog);
        inappBTN = (CardView) paymentDialog.findViewById(R.id.inappBTN);
        paypalBTN = (CardView) paymentDialog.findViewById(R.id.paypalBTN);
        userName = (EditText) paymentDialog.findViewById(R.id.userName);
        emailAddr = (EditText) paymentDialog.findViewById(R.id.emailAddr);

        Typeface tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/oxygen_regular.ttf");
        TextView textView2 = (TextView) paymentDialog.findViewById(R.id.textView2);
        TextView textView3 = (TextView) paymentDialog.findViewById(R.id.textView3);

        textView2.setTypeface(tfRegular);
        textView3.setTypeface(tfRegular);
        userName.setTypeface(tfRegular);
        emailAddr.setTypeface(tfRegular);

        rootLayout = (RelativeLayout)paymentDialog.findViewById(R.id.rootLayout);




        // Tapping empty space in the dialog closes the soft keyboard so the payment buttons can be
        // seen.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });


        inappBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                final ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Counts only whether a network is connected or connecting, not whether a server
                // can be reached. A null active network means offline.
                Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {

                    // Clears errors from an earlier attempt so only the current problem is shown.
                    userName.setError(null);
                    emailAddr.setError(null);

                    userNameTxt = userName.getText().toString();
                    emailTxt = emailAddr.getText().toString();

                    // The name is checked first, so an invalid name and an invalid email together
                    // show only the name error until the name is fixed.
                    if (!isValidString(userNameTxt, 2))
                        userName.setError("Enter your name");
                    else if (!isValidEmail(emailTxt))
                        emailAddr.setError("Enter valid email");
                    else  {
                        Intent intent = new Intent(getActivity(),InappActivity.class);
                        intent.putExtra("userName", userNameTxt);
                        intent.putExtra("email", emailTxt);
                        // This in-app purchase path sends "gallery" as the activity extra, while
                        // the PayPal path below sends "home".
                        intent.putExtra("activity", "gallery");
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(getActivity(), "Error! No Internet Connection Detected!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uses the same connectivity and validation steps as the in-app button, then starts
        // myPayPalPayment instead.
        paypalBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                final ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {

                    userName.setError(null);
                    emailAddr.setError(null);

                    userNameTxt = userName.getText().toString();
                    emailTxt = emailAddr.getText().toString();

                    if (!isValidString(userNameTxt, 2))
                        userName.setError("Enter your name");
                    else if (!isValidEmail(emailTxt))
                        emailAddr.setError("Enter valid email");
                    else {
                        Intent intent = new Intent(getActivity(), myPayPalPayment.class);
                        intent.putExtra("userName", userNameTxt);
                        intent.putExtra("email", emailTxt);
                        intent.putExtra("activity", "home");
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(getActivity(), "Error! No Internet Connection Detected!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Reads both text fields on click. A blank or whitespace-only company name stops here with
        // a toast and nothing is saved.
        galleryBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String comName = companyNameTxt.getText().toString();
                String slogan = sloganTxt.getText().toString();

                if (comName.trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Provide Company Name", Toast.LENGTH_SHORT).show();
                } else {
                    // MainActivity.navigationView is static, so this marks the gallery item in the
                    // drawer without needing a reference to the activity.
                    MainActivity.navigationView.setCheckedItem(R.id.nav_gallery);
                    // Passes the text through GalleryFragment's static fields before the fragment
                    // is created, so it can pick the values up when it starts.
                    GalleryFragment.comNameTxt = comName;
                    if(comName.trim() != ""){
                        GalleryFragment.sloganTxt = slogan;
                    }

                    // Stored so that the next onCreateView fills the company name field from the
                    // session.
                    sessionManager.saveCompanyName(comName);
                    Fragment frg = new GalleryFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.mainFrame, frg);
                    // Adding the transaction to the back stack lets Back return to this form.
                    // onResume then re-checks the first drawer item.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

            }

        });

        ImageView mic1 = (ImageView) v.findViewById(R.id.mic1);
        mic1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The recognizer result comes back later through onActivityResult, so setting
                // whatIsClicked just after launching it is early enough.
                promptSpeechInput();
                whatIsClicked = "companyNameTxt";

            }
        });

        ImageView mic2 = (ImageView) v.findViewById(R.id.mic2);
        mic2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                promptSpeechInput();
                whatIsClicked = "sloganTxt";

            }
        });

        // Hides the keyboard when focus leaves the field, for example when the user moves to the
        // slogan field or a button.
        companyNameTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                    hideKeyboard(v);
            }
        });

        sloganTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                    hideKeyboard(v);
            }
        });

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/oxygen_regular.ttf");
        companyNameTxt.setTypeface(tf);
        sloganTxt.setTypeface(tf);
        ((Button) v.findViewById(R.id.showGalleryBtn)).setTypeface(tf);
        ((TextView) v.findViewById(R.id.webLink)).setTypeface(tf);
        ((TextView) v.findViewById(R.id.upgradeBtn)).setTypeface(tf);
        userName.setTypeface(tf);
        emailAddr.setTypeface(tf);


        // Read once per view creation, so a purchase made elsewhere shows here only after the view
        // is rebuilt.
        paymentStatus = sessionManager.getPaymentStatus();


        System.out.println("PaymentStatus " + paymentStatus);
        // Hide the upgrade offer once the user has paid
        if (paymentStatus) {
            v.findViewById(R.id.upgradeContainer).setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.upgradeContainer).setVisibility(View.VISIBLE);
        }



        return v;


    }

    @Override
    public void onClick(View v) {

        // Handles the upgrade button and both banners set to this fragment in onCreateView, and
        // shows the company name check for the gallery button.
        switch (v.getId()) {
            case R.id.showGalleryBtn:
                String comName = companyNameTxt.getText().toString();
                sessionManager.saveCompanyName(comName);
                if (comName.trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Provide Company Name", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upgradeBtn:
                paymentDialog.show();
                break;
            case R.id.banner1:
                boolean isInstalled1 = appInstalledOrNot("com.fenvezo.freebusinesscardmaker");
                if (isInstalled1) {
                    //This intent will help you to launch if the package is already installed
                    Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.fenvezo.freebusinesscardmaker");
                    startActivity(LaunchIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.fenvezo.freebusinesscardmaker"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.banner2:
                boolean isInstalled2 = appInstalledOrNot("com.fenvezo.freemonogrammaker");
                if (isInstalled2) {
                    //This intent will help you to launch if the package is already installed
                    Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.fenvezo.freemonogrammaker");
                    startActivity(LaunchIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.fenvezo.freemonogrammaker"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }


    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form language model with the device's default locale, so speech is recognized as
        // normal speech in the user's language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say something");
        try {
            // Started from the fragment so the result is delivered back to this fragment's
            // onActivityResult with REQ_CODE_SPEECH_INPUT.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // A device without a speech recognizer gets a toast here instead of a crash.
            Toast.makeText(getActivity(), "Sorry! Your device does not support speech input", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only whether getPackageInfo throws matters, so the returned info is ignored.
     * NameNotFoundException means the package is not installed and yields false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = getActivity().getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Requires length strictly greater than limit, so with limit 2 "Al" (2 characters) fails and
     * "Ali" (3) passes. Null returns false.
     */
    public boolean isValidString(String str, Integer limit) {
        if (str != null && str.length() > limit) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Uses the token of the given view's window, so the view passed in must be attached to the
     * window that shows the keyboard.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onStop() {
        System.out.println("HOME FRAGMENT STATUS : onStop()");

        super.onStop();
    }

    public void onResume() {
        // Marks the first drawer item each time the fragment resumes, including a return from the
        // gallery through the back stack.
        MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
        System.out.println("HOME FRAGMENT STATUS : onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        System.out.println("HOME FRAGMENT STATUS : onPause");

        super.onPause();
    }

    @Override
    public void onDestroy() {
        System.out.println("HOME FRAGMENT STATUS : onDestroy");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult : "+"requestCode= "+requestCode +"resultCode = "+ resultCode +"data = "+ data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognizer or a null intent leaves both fields unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    // The recognizer lists its candidates with the most likely first, and only
                    // that first one is used.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (whatIsClicked == "companyNameTxt"){
                        String name = result.get(0);
                        // Capitalizes the first letter and lower-cases the rest, so "hello WORLD"
                        // becomes "Hello world".
                        name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                        companyNameTxt.setText(name);
                    }else if(whatIsClicked == "sloganTxt"){
                        String name = result.get(0);
                        name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                        sloganTxt.setText(name);

                    }
                }
                break;
            }

        }
    }
}
