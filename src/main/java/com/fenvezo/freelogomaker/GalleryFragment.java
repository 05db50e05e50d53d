/*
 * Shows a grid of logo templates from the bundled JSONLogos.json asset, plus a full-screen payment
 * dialog whose two buttons pass the entered name and email to InappActivity or myPayPalPayment.
 * onCreateView builds the dialog and parses the JSON into parallel arrays indexed by logo
 * position. It then calls myGridView, which hands those arrays, the shared company name and
 * slogan, and a disabled flag to a galleryGridView adapter. The flag is the inverse of the payment
 * status in SessionManager; onResume re-reads that status and rebuilds the grid once it is true. A
 * static logosaved flag makes onResume swap in MyDesignsFragment.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.larvalabs.svgandroid.SVG;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {

    View view;
    Fragment frg = this;
    GridView gridView;
    galleryGridView gridAdapter;

    String userNameTxt = "", emailTxt = "";
    EditText userName, emailAddr;

    /**
     * Static flag read in onResume; when it is true at resume, it is cleared and the fragment
     * replaces itself with MyDesignsFragment, so each setting triggers the switch once.
     */
    public static  boolean logosaved = false;

    /**
     * Static, so the text is shared by every instance of this fragment; myGridView substitutes
     * "Company Name" when the name is empty, and both are reset to empty when the view or the
     * fragment is destroyed.
     */
    public static String comNameTxt = "";
    public static String sloganTxt = "";

    RelativeLayout rootLayout;
    CardView inappBTN,paypalBTN;
    SessionManager sessionManager;
    ProgressDialog progress;
    Context context = getActivity();
    Dialog paymentDialog;
    /**
     * myGridView sets isDisabled to the negation of paymentStatus; paymentStatus is a boxed
     * Boolean re-read from SessionManager on pause, on resume and on each grid rebuild.
     */
    Boolean isDisabled = false, paymentStatus;
    Activity activity = getActivity();

    double totalLogos;
    /**
     * Never changed here; it is only passed through to the adapter.
     */
    Integer currPage = 1;
    SVG svg = null;

    /**
     * Parallel arrays filled in onCreateView: entry i of each one describes the logo at JSON index
     * i, so all of them must keep the same length and order.
     */
    String[] imgPath = null, tags = null;
    Integer[] layers = null;
    String[] id = null;
    String[] comFont = null, comColor = null;
    Integer[] comSize = null;
    String[] sloganFont = null, sloganColor = null;
    Integer[] sloganSize = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_gallery, container, false);

        TextView companyNameView = (TextView) view.findViewById(R.id.companyName);
        TextView sloganView = (TextView) view.findViewById(R.id.slogan);


        sessionManager = new SessionManager(getActivity().getApplicationContext());
        gridView = (GridView) view.findViewById(R.id.gridView);

        // Created once per view; onResume dismisses it once SessionManager reports a payment.
        paymentDialog = new Dialog(super.getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);

        Window window = paymentDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clearing the dim flag keeps the content behind the dialog at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.payment_dialog);
        inappBTN = (CardView)paymentDialog.findViewById(R.id.inappBTN);
        paypalBTN = (CardView)paymentDialog.findViewById(R.id.paypalBTN);

        userName = (EditText) paymentDialog.findViewById(R.id.userName);
        emailAddr = (EditText) paymentDialog.findViewById(R.id.emailAddr);

        Typeface tfRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/oxygen_regular.ttf");

        TextView textView2 = (TextView) paymentDialog.findViewById(R.id.textView2);
        TextView textView3 = (TextView) paymentDialog.findViewById(R.id.textView3);

        textView2.setTypeface(tfRegular);
        textView3.setTypeface(tfRegular);
        userName.setTypeface(tfRegular);
        emailAddr.setTypeface(tfRegular);

        rootLayout = (RelativeLayout) paymentDialog.findViewById(R.id.rootLayout);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        // Checks connectivity first, then validates the name before the email, so only the first
        // failing field shows an error; errors left from an earlier tap are cleared each time. On
        // success, the name, the email and the origin "gallery" go to InappActivity.
        inappBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null active network means no connection at all, so it is tested first; a
                // network that is still connecting counts as online.
                Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    userName.setError(null);
                    emailAddr.setError(null);
                    userNameTxt = userName.getText().toString();
                    emailTxt = emailAddr.getText().toString();
                    if (!isValidString(userNameTxt, 2)) {
                        userName.setError("Enter your name");
                    } else if (!isValidEmail(emailTxt)) {
                        emailAddr.setError("Enter valid email");
                    } else {
                        Intent intent = new Intent(getActivity(), InappActivity.class);
                        intent.putExtra("userName", userNameTxt);
                        intent.putExtra("email", emailTxt);
                        intent.putExtra("activity", "gallery");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Error! No Internet Connection Detected!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same connectivity and validation flow as the in-app button; it differs only in launching
        // myPayPalPayment.
        paypalBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    userName.setError(null);
                    emailAddr.setError(null);
                    userNameTxt = userName.getText().toString();
                    emailTxt = emailAddr.getText().toString();
                    if (!isValidString(userNameTxt, 2)) {
                        userName.setError("Enter your name");
                    } else if (!isValidEmail(emailTxt)) {
                        emailAddr.setError("Enter valid email");
                    } else {
                        Intent intent = new Intent(getActivity(), myPayPalPayment.class);
                        intent.putExtra("userName", userNameTxt);
                        intent.putExtra("email", emailTxt);
                        intent.putExtra("activity", "gallery");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Error! No Internet Connection Detected!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        try {
            // The array length sets totalLogos, which sizes every per-logo array below.
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
            totalLogos = jsonArray.length();
            System.out.println("JSON ARRAY " + jsonArray);
            tags = new String[(int) totalLogos];
            layers = new Integer[(int) totalLogos];
            id = new String[(int) totalLogos];
            comFont = new String[(int) totalLogos];
            comColor = new String[(int) totalLogos];
            comSize = new Integer[(int) totalLogos];
            sloganFont = new String[(int) totalLogos];
            sloganColor = new String[(int) totalLogos];
            sloganSize = new Integer[(int) totalLogos];

            imgPath = new String[(int) totalLogos];
            for (int i = 0; i < totalLogos; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                System.out.println(i + " heddfsdfsdfsdf");


                layers[i] = jsonObject.getInt("layer_count");
                // The id may be stored as a JSON string or a number; either way it is kept as text
                // because it becomes part of the asset file names.
                if (jsonObject.get("id") instanceof String) {
                    id[i] = jsonObject.getString("id");
                } else {
                    id[i] = String.valueOf(jsonObject.getInt("id"));
                }
                comFont[i] = jsonObject.getString("company_font");
                sloganFont[i] = jsonObject.getString("slogan_font");
                comColor[i] = jsonObject.getString("company_color");
                sloganColor[i] = jsonObject.getString("slogan_color");
                comSize[i] = jsonObject.getInt("company_size");
                sloganSize[i] = jsonObject.getInt("slogan_size");
                // space-separated list of the logo's layer SVG asset paths
                String path = "";
                for (int j = 0; j < layers[i]; j++) {
                    // For id "7" with layer_count 2 this yields "logos/svg/7_layer_1.svg
                    // logos/svg/7_layer_2.svg " with a trailing space; layers are numbered from 1,
                    // and a layer_count of 0 leaves the path empty.
                    path = path + "logos/svg/" + id[i] + "_layer_" + (j + 1) + ".svg";
                    path = path + " ";
                }
                imgPath[i] = path;
                System.out.println("svgPath: " + path);

            }


        } catch (JSONException e) {
            // A malformed entry stops the loop there; earlier entries stay filled and later ones
            // remain null.
            e.printStackTrace();
        }


        myGridView();

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        getActivity().setTitle("Gallery");
    }

    /**
     * Reads the whole asset in one read sized by available(), decodes it as UTF-8, and returns
     * null when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("JSONLogos.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return json;
    }

    /**
     * True only for a non-null string strictly longer than limit: with limit 2, "Al" fails and
     * "Ali" passes.
     */
    public boolean isValidString(String str, Integer limit) {
        if (str == null || str.length() <= limit) return false;

        return true;
    }

    public boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Uses the given view's window token, so any view in the dialog's window will do.
     */
    public void hideKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onStop() {
        super.onStop();

        System.out.println("Gallery FRAGMENT STATUS onStop");
    }

    @Override
    public void onDestroy() {
        System.out.println("FGallery FRAGMENT STATUS onDestroy");
        super.onDestroy();
        // Resets the shared static text so the next instance starts from myGridView's defaults.
        comNameTxt = "";
        sloganTxt = "";
        gridAdapter = null;
        gridView.setAdapter(null);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        System.out.println("Gallery FRAGMENT STATUS onDestroyView");
        super.onDestroyView();
        comNameTxt = "";
        sloganTxt = "";
        gridAdapter = null;
        gridView.setAdapter(null);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {

        super.onPause();
        System.out.println("Gallery FRAGMENT STATUS onPause");
        paymentStatus = sessionManager.getPaymentStatus();
        System.out.println("PaymentStatusonPause " + paymentStatus);

    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.navigationView.getMenu().getItem(1).setChecked(true);
        System.out.println("Gallery FRAGMENT STATUS onResume");

        paymentStatus = sessionManager.getPaymentStatus();
        System.out.println("PaymentStatusonResume " + paymentStatus);

        // A true status closes the payment dialog and rebuilds the grid, so the new adapter gets
        // isDisabled false.
        if (paymentStatus) {
            paymentDialog.dismiss();
            myGridView();
        }
        // The flag is cleared before the transaction so a later resume does not navigate again;
        // drawer item 2 is checked to match MyDesignsFragment replacing this one in mainFrame.
        if(logosaved){
            logosaved = false;
            MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.mainFrame, new MyDesignsFragment());
            ft.commit();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void myGridView() {
        System.out.println("GIRD VIEW CALLED SUCESSFULLY");
        paymentStatus = sessionManager.getPaymentStatus();
        System.out.println("PaymentStatus " + paymentStatus);

        if (paymentStatus) {
            isDisabled = false;
        } else {
            isDisabled = true;
        }
        // Drops the previous adapter so a rebuild, such as the one from onResume, starts from an
        // empty grid.
        gridAdapter = null;
        gridView.setAdapter(null);


        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int displayWidth = display.getWidth();
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // Available height is the screen height minus the toolbar and a fixed 70 pixels: a
        // 1920-pixel screen with a 168-pixel toolbar gives 1682.
        int displayHeight = display.getHeight() - toolbar.getHeight() - 70;


        // An empty name falls back to "Company Name" and also blanks the slogan, so a slogan is
        // never shown without a typed name.
        if (comNameTxt.equals("")) {
            comNameTxt = "Company Name";
            sloganTxt = "";
        }

        sessionManager.saveCompanyName(comNameTxt);

        gridAdapter = new galleryGridView(frg, getActivity(), id, layers, comFont, comSize, comColor, sloganFont, sloganSize, sloganColor, imgPath, comNameTxt, sloganTxt, isDisabled, displayWidth, displayHeight, currPage);

        gridView.setAdapter(gridAdapter);

    }
}
