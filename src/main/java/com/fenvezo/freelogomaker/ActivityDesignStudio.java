/*
 * Runs the logo editor screen. It loads the chosen logo's layered SVG files into a ClipArt view on
 * the logoView canvas and places the company name and slogan in two textBox views below it. The
 * user can restyle text (font, size, bold, italic, color), recolor logo layers or shapes, add
 * shapes and text boxes, reorder, resize, reset the design and save the canvas as an image. Logo,
 * shape and font data come from three JSON assets, which are read again whenever a handler needs
 * them. State shared by the handlers: editTextId names the selected text view; logoClicked,
 * shapeClicked and myShapeId name the selected clip art; fontPaths, fontBold and fontItalic are
 * keyed by text view id. Text boxes are resized by copying the text into the "testing" field,
 * waiting for a layout pass and applying its measured size.
 */
package com.fenvezo.freelogomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field used by the layout-declared click handlers (ResetDesign, loadLogo, loadShape,
 * addTextField and the rest) is assigned in onCreate, so those handlers may only run after
 * onCreate has completed.
 */
public class ActivityDesignStudio extends AppCompatActivity {

    WebView webview;
    Button toFrontBTN, toBackBTN, textToFrontBTN, textToBackBTN;
    /**
     * The main logo view, always tagged "0". ResetDesign and loadLogo replace it with a new
     * instance, so listeners read this field each time rather than keeping their own copy.
     */
    ClipArt clipArt;
    RelativeLayout display,logoView, galleryOptions, settingsPanel, textPanel, colorPicker, rootLayout;
    RelativeLayout layerColorPicker;
    Spinner fontSpinner, fontSize;
    /**
     * testing receives a copy of the selected text's content, size and typeface; its measured size
     * after layout becomes the size of the selected text box.
     */
    EditText textField, widthEditText, heightEditText, colorEditText, emailAddr, userName, testing;
    /**
     * layer1 to layer3 are the color swatches for up to three logo layers. Their tags "layer1" to
     * "layer3" are how changeColor tells them apart.
     */
    ImageButton colorBTN, layer1, layer2, layer3;
    LinearLayout mainLayout, galleryClicked, settingsClicked;
    GridView logoGrid;
    ImageView imageView1, imageView2, imageView3;
    /**
     * Number of SVG layers in the current logo, read from the logos JSON. The layer-loading loops
     * unbox it, so it must be set before they run.
     */
    Integer layerCount;
    AssetManager assets;
    galleryDialogAdapter galleryAdapter;
    SessionManager sessionManager;
    Button download, addTextField, resetBTN, bold, italic,cancelShapesBTN;
    /**
     * Scratch slot for the most recently parsed SVG. Every loader overwrites it before use.
     */
    SVG svg = null;
    /**
     * Request code passed with the storage permission request. Both request paths use this same
     * code.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT= 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    boolean shapeColorflag = false;
    /**
     * Used only as the saved file's extension. The bitmap is always compressed as PNG.
     */
    String dwnldExt = "PNG";
    ArrayAdapter<String> spinnerArrayAdapter;
    ArrayList<String> fonts;
    ArrayList<Integer> font_size;
    /**
     * fontPaths, fontBold and fontItalic are all keyed by String.valueOf(text view id), for
     * example "1" for the company name. Each text view gets an entry in all three maps when it is
     * created, and the bold and italic toggles unbox those entries without a null check.
     */
    LinkedHashMap<String,String> fontPaths = new LinkedHashMap<>();
    LinkedHashMap<String,Boolean> fontBold = new LinkedHashMap<>();
    LinkedHashMap<String,Boolean> fontItalic = new LinkedHashMap<>();
    /**
     * Maps a shape's tag, of the form "<shapeId>_<viewId>", to its current color as "#"-prefixed
     * hex. loadShape seeds it with black and changeColor updates it.
     */
    LinkedHashMap<String,String> shapeColor = new LinkedHashMap<>();
    /**
     * True while the text color gradient picker is shown in place of the hex color field and the
     * text reorder buttons.
     */
    Boolean isColorPickerVisible = false;
    private GradientView mTop, mBottom;
    private GradientView layerColorTop, layerColorBottom;
    Activity activity = this;
    Context context = this;
    /**
     * Last color reported by either gradient picker.
     */
    int col = 0;
    Boolean mSDcheck;
    /**
     * The selection mode. Clicking the logo sets logoClicked true and shapeClicked false, and
     * clicking a shape sets the reverse. Resize, reorder and recolor act only when the two flags
     * disagree.
     */
    Boolean logoClicked = true;
    Boolean shapeClicked = false;
    String tag = "";
    /**
     * isDisabled is always the inverse of paymentStatus and is passed to the gallery adapter.
     * onResume can clear it but never sets it back.
     */
    Boolean paymentStatus = false;
    Boolean isDisabled = false;
    /**
     * Parallel arrays with one entry per logo in the logos JSON (layer file paths, id, layer
     * count). They are built in onCreate and handed to the gallery adapter.
     */
    String[] imgPath;
    String[] tags;
    Integer[] layersArr;
    ProgressDialog progress;
    CardView inappBTN,paypalBTN;
    int windowWidth;
    int windowHeight;
    DeviceUuidFactory deviceFactory;
    String deviceId;

    /**
     * Hides the soft keyboard for each of the three input fields. userName and emailAddr live in
     * the payment dialog's window and textField lives in the activity, so each needs its own
     * window token.
     */
    public void hideKeyboard(){
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(userName.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(emailAddr.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(textField.getWindowToken(), 0);
    }

    /**
     * True only for a non-null string longer than limit. With limit 2, "Al" fails and "Ali"
     * passes.
     */
    public boolean isValidString(String str, Integer limit) {
        return null != str && str.length() > limit;
    }
    public boolean isValidEmail(String email) {
        //Initialize reg ex for email.
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Accepts "#" followed by exactly 6 or 8 hex digits, which are the forms Color.parseColor
     * reads. "#ff0000" passes, while "#f00" and "ff0000" fail, so parseColor does not throw after
     * this check.
     */
    public boolean isValidColor(String color) {
        //Initialize reg ex for color.
        String COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        Pattern pattern = Pattern.compile(COLOR_PATTERN);
        Matcher matcher = pattern.matcher(color);
        return matcher.matches();
    }
    /**
     * Full-screen payment dialog built once in onCreate. loadLogo shows it for locked gallery
     * items and onResume dismisses it.
     */
    Dialog paymentDialog;
    /**
     * myId is the id of the logo now on the canvas and is changed by loadLogo. myShapeId is the
     * tag of the selected shape.
     */
    String myId,myShapeId;
    String comNameTxt,sloganTxt;
    String userNameTxt= "",emailTxt = "";
    /**
     * Holds the length of whichever JSON array was parsed last (logos, then shapes, then logos
     * again). It is cast to int for array sizes.
     */
    double totalLogos;
    /**
     * Builds the whole editor in a fixed order. First come the payment dialog, the canvas with the
     * clip art and two text boxes, and the panel listeners. Then the gallery and shapes data are
     * loaded. The logo's own text style is read before its fonts are applied, and the font and
     * size spinners are set up last. fontPaths must hold entries for both text views before any
     * text listener can fire, and the intent must carry "id", "comNameTxt" and "sloganTxt".
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        System.out.println("ActivityDesignStudio onCreate");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_design_studio);
        deviceFactory = new DeviceUuidFactory(this);
        deviceId = deviceFactory.getDeviceUuid().toString();

        progress = new ProgressDialog(activity);
        progress.setCancelable(false);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");

        // The toolbar's back arrow goes through onBackPressed, so it gets the same exit
        // confirmation as the hardware back key.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        /**
         * Payment Dialog
         */

        paymentDialog = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        Window window = paymentDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Clears only the dim-behind bit and leaves the other window flags as they were, so the
        // screen behind the payment dialog stays undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // The no-title feature must be requested before the dialog's content view is set.
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.payment_dialog);
        // These views belong to the dialog's layout, so they are looked up through the dialog; the
        // activity's findViewById would not find them.
        inappBTN = (CardView) paymentDialog.findViewById(R.id.inappBTN);
        paypalBTN = (CardView) paymentDialog.findViewById(R.id.paypalBTN);
        userName = (EditText) paymentDialog.findViewById(R.id.userName);
        emailAddr = (EditText) paymentDialog.findViewById(R.id.emailAddr);

        //TextView
        Typeface tfRegular = Typeface.createFromAsset(getAssets(), "fonts/oxygen_regular.ttf");
        TextView textView2 = (TextView) paymentDialog.findViewById(R.id.textView2);
        TextView textView3 = (TextView) paymentDialog.findViewById(R.id.textView3);
        textView2.setTypeface(tfRegular);
        textView3.setTypeface(tfRegular);
        userName.setTypeface(tfRegular);
        emailAddr.setTypeface(tfRegular);

        rootLayout = (RelativeLayout) paymentDialog.findViewById(R.id.rootLayout);
        // Tapping empty space in the payment dialog dismisses the keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        // Checks connectivity first. It then validates the name (more than 2 characters) and the
        // email, and shows only the first failing field's error. When both pass, it starts the
        // in-app purchase screen with the name, the email and the source marker "studio".
        inappBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();
                if(isConnected)
                {
                    // Errors from a previous attempt are cleared first, so a field that has since
                    // been corrected no longer shows one.
                    userName.setError(null);
                    emailAddr.setError(null);
                    userNameTxt = userName.getText().toString();
                    emailTxt = emailAddr.getText().toString();
                    if (!isValidString(userNameTxt,2))
                    {
                        userName.setError("Enter your name");
                    }
                    else if(!isValidEmail(emailTxt))
                    {
                        emailAddr.setError("Enter valid email");
                    }
                    else
                    {
                        Intent intent = new Intent(ActivityDesignStudio.this, InappActivity.class);
                        intent.putExtra("userName", userNameTxt);
                        intent.putExtra("email",emailTxt);
                        intent.putExtra("activity","studio");
                        startActivity(intent);
                    }
                }
                else
                {
                    Toast.makeText(ActivityDesignStudio.this,"Error! No Internet Connection Detected!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow as the in-app button (connectivity check, then name and email validation) but
        // it opens the other payment activity with the same three extras.
        paypalBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();
                if(isConnected)
                {
                    userName.setError(null);
                    emailAddr.setError(null);
                    userNameTxt = userName.getText().toString();
                    emailTxt = emailAddr.getText().toString();
                    if (!isValidString(userNameTxt,2))
                    {
                        userName.setError("Enter your name");
                    }
                    else if(!isValidEmail(emailTxt))
                    {
                        emailAddr.setError("Enter valid email");
                    }
                    else
                    {
                        Intent myIntent = new Intent(ActivityDesignStudio.this, myPayPalPayment.class);
                        myIntent.putExtra("userName", userNameTxt);
                        myIntent.putExtra("email",emailTxt);
                        myIntent.putExtra("activity","studio");
                        startActivity(myIntent);
                    }
                }
                else
                {
                    Toast.makeText(ActivityDesignStudio.this,"Error! No Internet Connection Detected!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*Resolution*/
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        windowWidth = metrics.widthPixels;//fetching width of screen in px
        windowHeight = metrics.heightPixels;

        /*Resolution Ends Here*/

        testing = (EditText) findViewById(R.id.testing);
        logoView   = (RelativeLayout)findViewById(R.id.logoView);
        clipArt = new ClipArt(this, activity);
        // The main logo is tagged "0", while shapes get tags of the form "<shapeId>_<viewId>". The
        // shape-lookup loops rely on this to never match the main logo.
        clipArt.setTag("0");
        imageView1 = clipArt.image;
        imageView2 = clipArt.image2;
        imageView3 = clipArt.image3;
        // Index 0 puts the logo first among logoView's children, so it is drawn beneath everything
        // added later.
        logoView.addView(clipArt,0);

        widthEditText = (EditText) findViewById(R.id.widthEditText);
        heightEditText = (EditText) findViewById(R.id.heightEditText);

        // The size fields start at the default clip art size from resources.
        widthEditText.setText(String.valueOf(context.getResources().getInteger(R.integer.clipArtWidth)));
        heightEditText.setText(String.valueOf(context.getResources().getInteger(R.integer.clipArtHeight)));

        // The company name box gets view id 1 and the slogan box id 2, and textFieldId ends at 3.
        // These ids are also the keys of the font maps. editTextId starts at 1, so the text panel
        // first targets the company name.
        final textBox obj1 = new textBox(this,activity);
        obj1.textView.setTag("1");
        editTextId = 1;
        obj1.textView.setId(textFieldId);
        textFieldId++;
        logoView.addView(obj1);

        final textBox obj2 = new textBox(this,activity);
        obj2.textView.setTag("2");
        obj2.textView.setId(textFieldId);
        textFieldId++;
        logoView.addView(obj2);

        // The three control views of both text boxes stay hidden, and the backgrounds transparent,
        // until a box is selected.
        obj1.btndel.setVisibility(View.GONE);
        obj1.btnrot.setVisibility(View.GONE);
        obj1.btnscl.setVisibility(View.GONE);
        obj1.setBackgroundColor(Color.parseColor("#00ffffff"));

        obj2.btndel.setVisibility(View.GONE);
        obj2.btnrot.setVisibility(View.GONE);
        obj2.btnscl.setVisibility(View.GONE);
        obj2.setBackgroundColor(Color.parseColor("#00ffffff"));

        resetBTN = (Button) findViewById(R.id.resetBTN);
        display = (RelativeLayout) findViewById(R.id.display);

        // getExtras and the three keys must be present. logoId stays fixed for the activity's life
        // and selects the default text style, while myId follows the logo loaded on the canvas.
        Bundle bundle = getIntent().getExtras();
        logoId = bundle.getString("id");
        comNameTxt = bundle.getString("comNameTxt");
        sloganTxt = bundle.getString("sloganTxt");

        System.out.println("id in studio: "+logoId + " " + comNameTxt + " " + sloganTxt);
        myId = logoId;
        // Records whether external storage is mounted. takeScreenshot checks this again before
        // saving.
        mSDcheck = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        sessionManager = new SessionManager(getApplicationContext());

        toFrontBTN = (Button) findViewById(R.id.toFrontBTN);
        toBackBTN = (Button) findViewById(R.id.toBackBTN);
        textToFrontBTN = (Button) findViewById(R.id.textToFrontBTN);
        textToBackBTN = (Button) findViewById(R.id.textToBackBTN);
        galleryOptions = (RelativeLayout) findViewById(R.id.galleryOptions);
        galleryClicked = (LinearLayout) findViewById(R.id.galleryClicked);
        settingsClicked = (LinearLayout)findViewById(R.id.settingsClicked);
        settingsPanel = (RelativeLayout)findViewById(R.id.settingsPanel);
        logoGrid  = (GridView)findViewById(R.id.galleryGrid);
        textPanel = (RelativeLayout) findViewById(R.id.textPanel);
        textField = (EditText) findViewById(R.id.textField);

        fontSpinner = (Spinner) findViewById(R.id.fontSpinner);
        fontSize = (Spinner) findViewById(R.id.fontSize);
        bold = (Button) findViewById(R.id.bold);
        italic = (Button) findViewById(R.id.italic);
        addTextField = (Button) findViewById(R.id.addTextFieldBTN);
        colorBTN = (ImageButton) findViewById(R.id.colorBTN);
        colorPicker = (RelativeLayout) findViewById(R.id.colorPicker);
        // The text color gradient starts hidden, with the hex field and its label shown instead.
        colorPicker.setVisibility(View.GONE);
        colorCode = (TextView) findViewById(R.id.colorCode);
        colorEditText = (EditText) findViewById(R.id.color);
        colorCode.setVisibility(View.VISIBLE);
        colorEditText.setVisibility(View.VISIBLE);

        // When Done is pressed in the height field, this picks the target: the shape whose tag
        // equals myShapeId in shape mode, or the main logo in logo mode. Nothing is resized if
        // neither mode applies. The resize itself waits for the next global layout callback.
        heightEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    ClipArt finalObj = null;
                    if(shapeClicked && !logoClicked){
                        // Casts every child to RelativeLayout and keeps the last child whose tag
                        // matches.
                        for( int i=0; i<logoView.getChildCount(); i++)
                        {
                            View v1 = logoView.getChildAt(i);
                            RelativeLayout parent = (RelativeLayout)v1;
                            if(parent instanceof ClipArt)
                            {
                                System.out.println("parent may be a shape: " + parent + "  " +parent.getTag().toString());
                                String shapeTag = parent.getTag().toString();
                                if(shapeTag.equals(myShapeId))
                                {
                                    finalObj = (ClipArt)parent;
                                }
                            }
                        }
                    }
                    else if(!shapeClicked && logoClicked)
                    {
                        finalObj = clipArt;
                    }
                    if (finalObj != null)
                    {

                        final ClipArt finalObj1 = finalObj;
                        ViewTreeObserver vto = finalObj1.getViewTreeObserver();
                        // The callback removes itself at the end, so the clamp and resize run once
                        // per Done press.
                        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener ()
                        {

                            @SuppressWarnings("deprecation")
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout ()
                            {
                                // Clamps the entered value to the minLogo to maxLogo range.
                                // "99999999999" is all digits but overflows int, so it becomes
                                // maxLogo. "abc" becomes "" and then minLogo. "0" and "-5" parse
                                // but are at most 0, so they become minLogo. Both fields end with
                                // the same value, which keeps the clip art square.
                                String height = heightEditText.getText().toString();
                                try
                                {
                                    Integer.parseInt(height);
                                } catch (NumberFormatException e)
                                {
                                    height = height.matches("\\d+") ? String.valueOf(context.getResources().getInteger(R.integer.maxLogo)) : "";
                                }
                                if (height.isEmpty() || Integer.parseInt(height)<= 0)
                                {
                                    heightEditText.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                    widthEditText.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                    height = heightEditText.getText().toString();
                                }else
                                {
                                    if (Integer.parseInt(height) < context.getResources().getInteger(R.integer.minLogo))
                                    {
                                        height = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                        widthEditText.setText(height);
                                        heightEditText.setText(height);
                                    }
                                    else if (Integer.parseInt(height) > context.getResources().getInteger(R.integer.maxLogo))
                                    {
                                        height = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                        widthEditText.setText(height);
                                        heightEditText.setText(height);
                                    }else
                                    {
                                        widthEditText.setText(height);
                                        heightEditText.setText(height);
                                    }
                                }
                                // A new params object is built with the clamped size for both
                                // dimensions. Only the four margins are copied from the old
                                // params, so the view keeps its offset.
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finalObj1.getLayoutParams();
                                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Integer.parseInt(height), Integer.parseInt(height));
                                lp1.leftMargin = lp.leftMargin;
                                lp1.topMargin = lp.topMargin;
                                lp1.bottomMargin = lp.bottomMargin;
                                lp1.rightMargin = lp.rightMargin;
                                finalObj1.setLayoutParams(lp1);
                                finalObj1.invalidate();

                                // Without removing the listener it would run again on every later
                                // layout pass. removeOnGlobalLayoutListener exists from Jelly Bean
                                // on; older versions only have the deprecated spelling.
                                ViewTreeObserver obs = finalObj1.getViewTreeObserver();

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    {
                                        obs.removeOnGlobalLayoutListener(this);
                                    } else
                                    {
                                        obs.removeGlobalOnLayoutListener(this);
                                    }

                            }
                        });

                    }
                }
                return false;
            }
        });
        // Mirrors the height handler. The clamped width becomes both dimensions and both fields
        // are rewritten with it, using the same rules for overflow, non-numeric, zero and
        // out-of-range input.
        widthEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClipArt finalObj = null;
                    if(shapeClicked && !logoClicked){
                        for( int i=0; i<logoView.getChildCount(); i++)
                        {
                            View v1 = logoView.getChildAt(i);
                            RelativeLayout parent = (RelativeLayout)v1;
                            if(parent instanceof ClipArt)
                            {
                                System.out.println("parent may be a shape: " + parent + "  " +parent.getTag().toString());
                                String shapeTag = parent.getTag().toString();
                                if(shapeTag.equals(myShapeId))
                                {
                                    finalObj = (ClipArt)parent;
                                }
                            }
                        }
                    }
                    else if(!shapeClicked && logoClicked)
                    {
                        finalObj = clipArt;
                    }
                    if (finalObj != null)
                    {

                        final ClipArt finalObj1 = finalObj;
                        ViewTreeObserver vto = finalObj1.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener ()
                        {

                            @SuppressWarnings("deprecation")
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout ()
                            {
                                String width = widthEditText.getText().toString();
                                try
                                {
                                    Integer.parseInt(width);
                                } catch (NumberFormatException e)
                                {
                                    width = width.matches("\\d+") ? String.valueOf(context.getResources().getInteger(R.integer.maxLogo)) : "";
                                }
                                if (width.isEmpty() || Integer.parseInt(width)<= 0)
                                {
                                    heightEditText.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                    widthEditText.setText(String.valueOf(context.getResources().getInteger(R.integer.minLogo)));
                                    width = widthEditText.getText().toString();
                                }else {
                                    if (Integer.parseInt(width) < context.getResources().getInteger(R.integer.minLogo)) {
                                        width = String.valueOf(context.getResources().getInteger(R.integer.minLogo));
                                        widthEditText.setText(width);
                                        heightEditText.setText(width);
                                    } else if (Integer.parseInt(width) > context.getResources().getInteger(R.integer.maxLogo)) {
                                        width = String.valueOf(context.getResources().getInteger(R.integer.maxLogo));
                                        widthEditText.setText(width);
                                        heightEditText.setText(width);
                                    } else {
                                        widthEditText.setText(width);
                                        heightEditText.setText(width);
                                    }
                                }
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finalObj1.getLayoutParams();
                                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Integer.parseInt(width), Integer.parseInt(width));
                                lp1.leftMargin = lp.leftMargin;
                                lp1.topMargin = lp.topMargin;
                                lp1.bottomMargin = lp.bottomMargin;
                                lp1.rightMargin = lp.rightMargin;
                                finalObj1.setLayoutParams(lp1);
                                finalObj1.invalidate();

                                ViewTreeObserver obs = finalObj1.getViewTreeObserver();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                {
                                    obs.removeOnGlobalLayoutListener(this);
                                } else
                                {
                                    obs.removeGlobalOnLayoutListener(this);
                                }
                            }
                        });
                    }
                }
                return false;
            }
        });

        // Leaving the text field dismisses the keyboard.
        textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                {
                    hideKeyboard();
                }
            }
        });


        // On Done, a valid hex color is applied to the swatch and to the selected text view's text
        // and hint color. An invalid value only shows a toast and changes nothing.
        colorEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if(isValidColor(colorEditText.getText().toString()))
                    {

                        System.out.println("color is: "+ Color.parseColor(colorEditText.getText().toString()));
                        colorBTN.setBackgroundColor(Color.parseColor(colorEditText.getText().toString()));
                        // The selected text view is found by editTextId, the view id it was given
                        // from textFieldId when created.
                        EditText editText = (EditText) activity.findViewById(editTextId);
                        editText.setTextColor(Color.parseColor(colorEditText.getText().toString()));
                        editText.setHintTextColor(Color.parseColor(colorEditText.getText().toString()));

                    }else
                    {
                        Toast.makeText(ActivityDesignStudio.this, "This is not a valid color", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // mTop and mBottom pick the text color; layerColorTop and layerColorBottom pick logo layer
        // and shape colors.
        mTop = (GradientView) findViewById(R.id.top);
        mBottom = (GradientView) findViewById(R.id.bottom);
        layerColorTop = (GradientView) findViewById(R.id.layerColorTop);
        layerColorBottom = (GradientView) findViewById(R.id.layerColorBottom);
        layerColorPicker = (RelativeLayout) findViewById(R.id.layerColorPicker);
        layer1 = (ImageButton) findViewById(R.id.layer1);
        layer2 = (ImageButton) findViewById(R.id.layer2);
        layer3 = (ImageButton) findViewById(R.id.layer3);
        // The tags are read by changeColor to decide which layer's SVG and color to use.
        layer1.setTag("layer1");
        layer2.setTag("layer2");
        layer3.setTag("layer3");
        layer1.setOnClickListener(changeColor);
        layer2.setOnClickListener(changeColor);
        layer3.setOnClickListener(changeColor);

        // The swatches stay hidden until initSettingsPanel shows one per logo layer, or loadShape
        // shows the first for a shape.
        layer1.setVisibility(View.GONE);
        layer2.setVisibility(View.GONE);
        layer3.setVisibility(View.GONE);

        textPanel.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.GONE);
        logoGrid.setVisibility(View.VISIBLE);
        galleryOptions.setVisibility(View.VISIBLE);
        galleryClicked.setVisibility(View.VISIBLE);
        settingsClicked.setVisibility(View.GONE);

        clipArt.btndel.setVisibility(View.GONE);
        clipArt.btnrot.setVisibility(View.GONE);
        clipArt.btnscl.setVisibility(View.GONE);
        clipArt.setBackgroundColor(Color.parseColor("#00ffffff"));

        // Tapping the text panel closes an open text color picker, restores the hex field and
        // reorder buttons, and hides the keyboard.
        textPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                System.out.println("textPanel.setOnClickListener  CALLED ");
                if(isColorPickerVisible) {
                    colorPicker.setVisibility(View.GONE);
                    colorCode.setVisibility(View.VISIBLE);
                    colorEditText.setVisibility(View.VISIBLE);
                    textToFrontBTN.setVisibility(View.VISIBLE);
                    textToBackBTN.setVisibility(View.VISIBLE);
                    isColorPickerVisible =false;
                }
                hideKeyboard();
            }
        });

        // Tapping the settings panel closes the layer color picker and brings back the reorder
        // buttons that changeColor hid.
        settingsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layerColorPicker.setVisibility(View.GONE);
                toFrontBTN.setVisibility(View.VISIBLE);
                toBackBTN.setVisibility(View.VISIBLE);
            }
        });

        // Deselects everything so no highlight or control view appears in the saved image, then
        // saves right away or goes through the storage permission flow first.
        download = (Button)findViewById(R.id.downloadBTN);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each canvas child is assumed to wrap an inner RelativeLayout whose first three
                // children are control views. A text box has a fourth child, its EditText, and a
                // child count of 4 is what identifies it.
                for( int i=0; i<logoView.getChildCount(); i++)
                {
                    View v1 = logoView.getChildAt(i);
                    v1.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout parent = (RelativeLayout)v1;
                    parent  = (RelativeLayout)parent.getChildAt(0);
                    parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                    parent.getChildAt(0).setVisibility(View.GONE);
                    parent.getChildAt(1).setVisibility(View.GONE);
                    parent.getChildAt(2).setVisibility(View.GONE);
                    if(parent.getChildCount() == 4)
                    {
                        EditText editText = (EditText) parent.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                        // Clearing ellipsize lets the full text be drawn in the export rather than
                        // cut off with an ellipsis.
                        editText.setEllipsize(null);
                    }
                }

                int permissionCheck = ContextCompat.checkSelfPermission(ActivityDesignStudio.this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                System.out.println("permissionCheck :  " + permissionCheck);

                // Runtime permission checks exist only from Marshmallow on. Earlier versions grant
                // storage at install, so those save directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(ActivityDesignStudio.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Three cases. If a rationale should be shown, the permission is requested
                        // again. If SessionManager records an earlier request and no rationale is
                        // due, which the platform also reports after the user chose not to be
                        // asked again, the user is sent to the app's settings page. Otherwise this
                        // is the first request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityDesignStudio.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            ActivityCompat.requestPermissions(ActivityDesignStudio.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                        } else if (sessionManager.getPermissionStatus()) {
                            // Redirect to Settings after showing Information about why you need the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDesignStudio.this);
                            builder.setTitle("Need Storage Permission");
                            builder.setMessage("This app needs storage permission.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();
                                    // Sets a shared static flag on SessionManager before leaving
                                    // for the system settings page.
                                    SessionManager.sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                    Toast.makeText(getBaseContext(), "Go to Permissions And Grant Storage Permission", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else {
                            //just request the permission
                            ActivityCompat.requestPermissions(ActivityDesignStudio.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                        }
                        // Recorded after every request path, so a later denial without a rationale
                        // leads to the settings dialog instead of a repeat request.
                        sessionManager.setPermissionStatus(true);
                    } else {
                        //You already have the permission, just go ahead.
                        takeScreenshot();
                    }

                }else
                    {
                        takeScreenshot();
                    }
            }
        });

        fonts = new ArrayList<>();
        font_size = new ArrayList<>();
        try
        {
            // Each logo's path entry lists its layer files separated by spaces, with a trailing
            // space. For id "12" with layer_count 2 it is "logos/svg/12_layer_1.svg
            // logos/svg/12_layer_2.svg ". The JSON id may be a string or a number, and both become
            // a String.
            JSONArray jsonArray = new JSONArray(loadJSONLogoFromAsset());
            totalLogos = jsonArray.length();
            imgPath = new String[(int) totalLogos];
            tags = new String[(int) totalLogos];
            layersArr = new Integer[(int) totalLogos];
            for(int i=0; i < totalLogos ; i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id;
                if (jsonObject.get("id") instanceof String) {
                    id = jsonObject.getString("id");
                } else {
                    id = String.valueOf(jsonObject.getInt("id"));
                }
                int layers = jsonObject.getInt("layer_count");
                String path = "";
                for(int j=0; j<layers; j++)
                {
                    path = path + "logos/svg/"+id+"_layer_"+(j+1)+".svg";
                    path = path + " ";
                }
                System.out.println("path in studio: " + path);
                imgPath[i] = path;
                tags[i] = id;
                layersArr[i] = layers;
            }


        }catch (JSONException e)
        {
            e.printStackTrace();
        }


        // Unpaid users get a disabled gallery. onResume rebuilds the adapter once a payment is
        // recorded.
        paymentStatus = sessionManager.getPaymentStatus();
        if(paymentStatus)
        {
            isDisabled = false;

        }else
        {
            isDisabled = true;


        }
        galleryAdapter = new galleryDialogAdapter(activity, context, imgPath, tags, layersArr, isDisabled);
        logoGrid.setAdapter(galleryAdapter);

        // The shapes picker is a separate dialog anchored to the right edge, with a transparent
        // background and its own animation. loadShape dismisses it.
        shapesDialog= new Dialog(context);
        window = shapesDialog.getWindow();
        wlp = window.getAttributes();
        wlp.gravity = Gravity.RIGHT;
        window.setAttributes(wlp);
        shapesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shapesDialog.setContentView(R.layout.shapes);
        shapesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        shapesDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        shapesGrid = (GridView) shapesDialog.findViewById(R.id.shapesGrid);

        cancelShapesBTN = (Button)shapesDialog.findViewById(R.id.closeBTN);
        cancelShapesBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shapesDialog.dismiss();
            }
        });

        // The shape arrays start empty so the adapter still receives non-null arrays if the shapes
        // JSON fails to parse.
        String[] shapesPath = new String[0], shapesTags=new String[0];
        try
        {
            JSONArray jsonArray = new JSONArray(loadJSONShapesFromAsset());
            totalLogos = jsonArray.length();
            shapesPath = new String[(int) totalLogos];
            shapesTags = new String[(int) totalLogos];

            for(int i=0; i < totalLogos ; i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Integer id = jsonObject.getInt("id");
                // Shapes are single-file SVGs, so id 7 maps to "logos/svg/7.svg".
                String path = "logos/svg/"+id+".svg";
                System.out.println("path in studio: " + path);
                shapesPath[i] = path;
                shapesTags[i] = id.toString();
            }

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        shapesAdapter shapes_Adapter = new shapesAdapter(activity, context, shapesPath, shapesTags);
        shapesGrid.setAdapter(shapes_Adapter);

        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);

        // Clicking the logo switches to logo mode and clears every child's highlight and control
        // views. It then highlights the logo, shows its own controls, opens the settings panel
        // with refreshed swatches, and copies the logo's layout width and height into the size
        // fields.
        clipArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("clipArt.setOnClickListener : logo Clicked oncreate");
                logoClicked = true;
                shapeClicked = false;
                toFrontBTN.setVisibility(View.VISIBLE);
                toBackBTN.setVisibility(View.VISIBLE);
                for (int i = 0; i < logoView.getChildCount(); i++) {
                    View v1 = logoView.getChildAt(i);
                    v1.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout parent = (RelativeLayout) v1;
                    parent = (RelativeLayout) parent.getChildAt(0);
                    parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                    parent.getChildAt(0).setVisibility(View.GONE);
                    parent.getChildAt(1).setVisibility(View.GONE);
                    parent.getChildAt(2).setVisibility(View.GONE);
                    if(parent.getChildCount() == 4)
                    {
                        EditText editText = (EditText) parent.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + logoView.getChildAt(2));
                }
                v.setBackgroundResource(R.drawable.rectangle);
                clipArt.btndel.setVisibility(View.VISIBLE);
                clipArt.btnrot.setVisibility(View.VISIBLE);
                clipArt.btnscl.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                logoGrid.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                initSettingsPanel();
                layerColorPicker.setVisibility(View.GONE);
                galleryOptions.setVisibility(View.VISIBLE);
                galleryClicked.setVisibility(View.GONE);
                settingsClicked.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
                widthEditText.setText(String.valueOf(lp1.width));
                heightEditText.setText(String.valueOf(lp1.height));
            }
        });


        // A second pass over the logos JSON finds the entry for logoId. Each text style value is
        // stored twice: once as the current value and once as the default that ResetDesign
        // restores. If several entries share the id, the last one wins.
        try
        {
            JSONArray jsonArray = new JSONArray(loadJSONLogoFromAsset());
            totalLogos = jsonArray.length();
            for(int i=0; i < totalLogos ; i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id;
                if (jsonObject.get("id") instanceof String) {
                    id = jsonObject.getString("id");
                } else {
                    id = String.valueOf(jsonObject.getInt("id"));
                }
                if(logoId.equals(id))
                {
                    layerCount = jsonObject.getInt("layer_count");
                    comNamefontPath = jsonObject.getString("company_font");
                    defaultComFont = jsonObject.getString("company_font");
                    companyColor = jsonObject.getString("company_color");
                    defaultComColor = jsonObject.getString("company_color");
                    companySize = jsonObject.getInt("company_size");
                    defaultComSize = jsonObject.getInt("company_size");
                    sloganfontPath = jsonObject.getString("slogan_font");
                    defaultSloganFont = jsonObject.getString("slogan_font");
                    sloganColor = jsonObject.getString("slogan_color");
                    defaultSloganColor = jsonObject.getString("slogan_color");
                    sloganSize = jsonObject.getInt("slogan_size");
                    defaultSloganSize = jsonObject.getInt("slogan_size");

                }
            }

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        // For each layer i, parses "logos/svg/<logoId>_layer_<i+1>.svg" and shows it in the view
        // whose id is named "clipart<i+1>", resolved by name at runtime. The lookup works through
        // the activity because clipArt is already in its view hierarchy. A logo with more layers
        // than clipart views would find no view.
        assets = getAssets();
        try {
            for (int i = 0; i < layerCount; i++)
            {
                svg = SVGParser.getSVGFromAsset(assets, "logos/svg/"+logoId+"_layer_" + (i + 1) + ".svg");
                int resId = clipArt.getResources().getIdentifier("clipart" + (i + 1), "id", activity.getPackageName());
                ImageView thmbLogo = (ImageView) findViewById(resId);
                thmbLogo.setImageDrawable(svg.createPictureDrawable());
                // A software layer is set so the picture drawable renders; hardware-accelerated
                // canvases do not draw pictures on older platform versions.
                thmbLogo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Pins the logo to the top center of the canvas. The text boxes are positioned relative to
        // its height below.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clipArt.setLayoutParams(lp);

        // Heights are only known after layout, so placement waits for the first layout pass. With
        // a logo 300 px tall and a company box 80 px tall, the company box gets a top margin of
        // 300 and the slogan box 380, both centered horizontally.
        ViewTreeObserver vto1 = clipArt.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener ()
        {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout ()
            {
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp1.setMargins(0, clipArt.getHeight(), 0, 0);
                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                obj1.setLayoutParams(lp1);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.setMargins(0, clipArt.getHeight()+obj1.getHeight(), 0, 0);
                lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                obj2.setLayoutParams(lp2);

                ViewTreeObserver obs = clipArt.getViewTreeObserver();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        obs.removeOnGlobalLayoutListener(this);
                    } else
                    {
                        obs.removeGlobalOnLayoutListener(this);
                    }

            }
        });

        // Font file names in the logos JSON are relative to the assets' "fonts/" folder. The full
        // asset path is what goes into fontPaths.
        String comfontPath = "fonts/"+comNamefontPath;
        String slogfontPath = "fonts/"+sloganfontPath;

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), comfontPath);
        obj1.textView.setTypeface(tf);
        tf = Typeface.createFromAsset(activity.getAssets(), slogfontPath);
        obj2.textView.setTypeface(tf);

        fontPaths.put(String.valueOf(obj1.textView.getId()),comfontPath);
        fontPaths.put(String.valueOf(obj2.textView.getId()),slogfontPath);

        fontBold.put(String.valueOf(obj1.textView.getId()),false);
        fontBold.put(String.valueOf(obj2.textView.getId()),false);

        fontItalic.put(String.valueOf(obj1.textView.getId()),false);
        fontItalic.put(String.valueOf(obj2.textView.getId()),false);

        obj1.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, companySize);
        obj2.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sloganSize);

        // The JSON stores colors without a leading "#", so "ff0000" becomes "#ff0000" for
        // parseColor.
        obj1.textView.setTextColor(Color.parseColor("#"+companyColor));
        obj2.textView.setTextColor(Color.parseColor("#"+sloganColor));
        obj1.textView.setHintTextColor(Color.parseColor("#"+companyColor));
        obj2.textView.setHintTextColor(Color.parseColor("#"+sloganColor));

        obj1.textView.setText(comNameTxt);
        obj2.textView.setText(sloganTxt);

        obj1.textView.setEllipsize(null);
        obj2.textView.setEllipsize(null);

        obj1.textView.setOnClickListener(textFieldListener);
        obj2.textView.setOnClickListener(textFieldListener);

        // An empty slogan removes its box from the canvas, while its entries in the font maps
        // stay.
        if(sloganTxt.isEmpty() || sloganTxt == null || sloganTxt.equals(""))
        {
            logoView.removeView(obj2);
        }

        // Tapping outside the canvas removes all highlights and control views and hides the
        // keyboard. The current editTextId is left unchanged.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for( int i=0; i<logoView.getChildCount(); i++)
                {
                    View v1 = logoView.getChildAt(i);
                    v1.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout parent = (RelativeLayout)v1;
                    parent  = (RelativeLayout)parent.getChildAt(0);
                    parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                    parent.getChildAt(0).setVisibility(View.GONE);
                    parent.getChildAt(1).setVisibility(View.GONE);
                    parent.getChildAt(2).setVisibility(View.GONE);
                    if(parent.getChildCount() == 4)
                    {
                        EditText editText = (EditText) parent.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + logoView.getChildAt(2));
                }
                hideKeyboard();
            }
        });

        // Mirrors typed text into the selected text view, then resizes that view's box. testing
        // gets the same text, size and font. Once it has been laid out, its measured size plus
        // textBoxPadding becomes the box's new size.
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, final int start, int before, int count) {


                final EditText editText = (EditText) activity.findViewById(editTextId);
                // The target is a different view from textField, so setting its text does not call
                // this watcher again.
                editText.setText(textField.getText().toString());
                editText.setClickable(false);
                testing.setText(editText.getText().toString());
                float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
                // getTextSize returns pixels, and dividing by scaledDensity gives sp. For example,
                // 45 px at a scaledDensity of 3.0 is 15 sp, which testing then uses.
                float fontSizeinSP = editText.getTextSize() / scaledDensity;
                testing.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeinSP);
                String myFontPath = fontPaths.get(String.valueOf(editTextId));
                Typeface tf = Typeface.createFromAsset(getAssets(), myFontPath);
                testing.setTypeface(tf);
                final ViewTreeObserver observer = testing.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = testing.getWidth() + context.getResources().getInteger(R.integer.textBoxPadding);
                        int height =testing.getHeight() + context.getResources().getInteger(R.integer.textBoxPadding);
                        System.out.println("fontSize in spinner testing width and height: "+ testing.getWidth() + "  " +testing.getHeight());
                        System.out.println("fontSize in spinner testing width and height + addon: "+ width + "  " +height);
                        // The EditText's grandparent is the outer box that gets resized. Only its
                        // four margins are kept from the old params, so the box grows or shrinks
                        // in place.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams();
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width,height);
                        lp1.leftMargin = lp.leftMargin;
                        lp1.topMargin = lp.topMargin;
                        lp1.rightMargin = lp.rightMargin;
                        lp1.bottomMargin = lp.bottomMargin;
                        ((RelativeLayout)editText.getParent().getParent()).setLayoutParams(lp1);
                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: "+ ((RelativeLayout)editText.getParent()).getWidth() + "   " +((RelativeLayout)editText.getParent()).getHeight());
                        ((RelativeLayout)editText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = testing.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            obs.removeOnGlobalLayoutListener(this);
                        } else
                        {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Font names go into the spinner list in JSON order. The adapter's view overrides index
        // the same JSON array by position, so the list and the JSON must stay in the same order.
        try
        {
            JSONArray jsonArray = new JSONArray(loadJSONFontFromAsset());
                System.out.println("jsonArray.length() "+jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String fontName = obj.getString("name");
                    System.out.println("fontName: "+fontName);
                    fonts.add(fontName);
                }
            spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fonts)
            {

                // Parsed once when the adapter is created, then reused by every getView and
                // getDropDownView call.
                JSONArray jsonArray = new JSONArray(loadJSONFontFromAsset());
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    try
                    {
                        JSONObject obj = jsonArray.getJSONObject(position);
                        // Each row is drawn in its own font, loaded from the asset named by the
                        // entry's font_path.
                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + obj.getString("font_path"));
                        v.setTypeface(tf);
                        v.setTextSize(15);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        return v;

                }

                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                    try
                    {
                        JSONObject obj = jsonArray.getJSONObject(position);

                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + obj.getString("font_path"));
                        v.setTypeface(tf);
                        v.setTextSize(15);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return v;
                }
            };

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fontSpinner.setAdapter(spinnerArrayAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The size spinner offers 1 to 99 sp, so position p means size p + 1. Position 14 is 15
        // sp.
        for(int i=0; i<99; i++)
        {
            font_size.add(i+1);
        }

        ArrayAdapter<Integer> spinnerArrayAdapter1 = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,font_size);
        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSize.setAdapter(spinnerArrayAdapter1);


        // Selects the first font without animation before the listener is attached.
        fontSpinner.setSelection(0,false);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the chosen name in the fonts JSON and applies that font while keeping
                // the text's bold and italic flags. The two flags combine with bitwise OR: bold
                // alone gives BOLD, and bold plus italic gives BOLD | ITALIC, the same value as
                // BOLD_ITALIC. The new path goes into fontPaths, and the box is resized through
                // testing as in the text watcher.
                final String selectedFont = fontSpinner.getSelectedItem().toString();
                System.out.println("selected Font: "+selectedFont);
                try {

                    JSONArray jsonArray = new JSONArray(loadJSONFontFromAsset());
                        System.out.println("jsonArray.length() "+jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++)
                    {

                        JSONObject obj = jsonArray.getJSONObject(i);
                        String fontName = obj.getString("name");
                            System.out.println("fontName: "+fontName);
                                if(fontName.equals(selectedFont) && editTextId!=null)
                                {
                                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+obj.getString("font_path"));
                                    final EditText editText = (EditText) activity.findViewById(editTextId);
                                    int style = (Boolean.TRUE.equals(fontBold.get(String.valueOf(editTextId))) ? Typeface.BOLD : Typeface.NORMAL)
                                            | (Boolean.TRUE.equals(fontItalic.get(String.valueOf(editTextId))) ? Typeface.ITALIC : Typeface.NORMAL);
                                    editText.setTypeface(tf, style);
                                    fontPaths.remove(String.valueOf(editTextId));
                                    fontPaths.put(String.valueOf(editTextId),"fonts/"+obj.getString("font_path"));
                                    testing.setText(editText.getText().toString());
                                    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
                                    float fontSizeinSP = editText.getTextSize() / scaledDensity;
                                    testing.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeinSP);
                                    testing.setTypeface(tf, style);
                                    final ViewTreeObserver observer = testing.getViewTreeObserver();
                                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            int width = testing.getWidth() + context.getResources().getInteger(R.integer.textBoxPadding);
                                            int height =testing.getHeight() + context.getResources().getInteger(R.integer.textBoxPadding);
                                            System.out.println("fontSize in spinner testing width and height: "+ testing.getWidth() + "  " +testing.getHeight());
                                            System.out.println("fontSize in spinner testing width and height + addon: "+ width + "  " +height);
                                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams();
                                            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width,height);
                                            lp1.leftMargin = lp.leftMargin;
                                            lp1.topMargin = lp.topMargin;
                                            lp1.rightMargin = lp.rightMargin;
                                            lp1.bottomMargin = lp.bottomMargin;
                                            ((RelativeLayout)editText.getParent().getParent()).setLayoutParams(lp1);
                                            System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
                                            System.out.println("fontSize in spinner actual width and height: "+ ((RelativeLayout)editText.getParent()).getWidth() + "   " +((RelativeLayout)editText.getParent()).getHeight());
                                            ((RelativeLayout)editText.getParent().getParent()).invalidate();
                                            ViewTreeObserver obs = testing.getViewTreeObserver();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                            {
                                                obs.removeOnGlobalLayoutListener(this);
                                            } else
                                            {
                                                obs.removeGlobalOnLayoutListener(this);
                                            }
                                        }
                                    });
                                }

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Attached separately because textFieldListener detaches and reattaches this same listener
        // while syncing the size spinner.
        fontSize.setOnItemSelectedListener(fontSizeListener);

        // Toggles bold on the selected text. The typeface is rebuilt from the stored font path
        // each time, so the style applies to the plain font rather than stacking on a styled one.
        // Italic is kept. A toggle button at alpha 0.3 means its style is on, and 1.0 means off.
        // The box is then resized to fit the restyled text.
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final EditText editText = (EditText) activity.findViewById(editTextId);
                System.out.println("bold or italic text: "+editText.getTypeface().isBold());
                String myFontPath = fontPaths.get(String.valueOf(editTextId));
                testing.setText(editText.getText().toString());
                float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
                float fontSizeinSP = editText.getTextSize() / scaledDensity;
                testing.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeinSP);

                // Unboxes the map entry directly, which relies on every text view id having been
                // given a fontBold entry when the view was created.
                if(fontBold.get(String.valueOf(editTextId)).booleanValue())
                {
                    System.out.println("inside bold if: ");
                    v.setAlpha(1.0f);
                    if( fontItalic.get(String.valueOf(editTextId)).booleanValue())
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(), myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(),Typeface.ITALIC);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(),Typeface.ITALIC);
                        italic.setAlpha(0.3f);
                    }else
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(),myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(), Typeface.NORMAL);
                        italic.setAlpha(1.0f);
                    }
                    // The flag flips only after the typeface is applied, so the branches above
                    // read the old state.
                    fontBold.remove(String.valueOf(editTextId));
                    fontBold.put(String.valueOf(editTextId),false);

                }else
                {
                    System.out.println("inside bold else: ");

                    v.setAlpha(0.3f);

                    if( fontItalic.get(String.valueOf(editTextId)).booleanValue())
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(), myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(),Typeface.BOLD_ITALIC);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(),Typeface.BOLD_ITALIC);
                        italic.setAlpha(0.3f);
                    }else
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(),myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(), Typeface.BOLD);
                        italic.setAlpha(1.0f);
                    }

                    fontBold.remove(String.valueOf(editTextId));
                    fontBold.put(String.valueOf(editTextId),true);
                }

                final ViewTreeObserver observer = testing.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = testing.getWidth() + context.getResources().getInteger(R.integer.textBoxPadding);
                        int height =testing.getHeight() + context.getResources().getInteger(R.integer.textBoxPadding);
                        System.out.println("fontSize in spinner testing width and height: "+ testing.getWidth() + "  " +testing.getHeight());
                        System.out.println("fontSize in spinner testing width and height + addon: "+ width + "  " +height);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams();
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width,height);
                        lp1.leftMargin = lp.leftMargin;
                        lp1.topMargin = lp.topMargin;
                        lp1.rightMargin = lp.rightMargin;
                        lp1.bottomMargin = lp.bottomMargin;
                        ((RelativeLayout)editText.getParent().getParent()).setLayoutParams(lp1);
                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: "+ ((RelativeLayout)editText.getParent()).getWidth() + "   " +((RelativeLayout)editText.getParent()).getHeight());
                        ((RelativeLayout)editText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = testing.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            obs.removeOnGlobalLayoutListener(this);
                        } else
                        {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });

            }
        });

        // Mirror image of the bold toggle. It flips italic, keeps bold, rebuilds the typeface from
        // the stored path, updates both buttons' alpha and resizes the box.
        italic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final EditText editText = (EditText) activity.findViewById(editTextId);
                String myFontPath = fontPaths.get(String.valueOf(editTextId));
                testing.setText(editText.getText().toString());
                float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
                float fontSizeinSP = editText.getTextSize() / scaledDensity;
                testing.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeinSP);

                if(fontItalic.get(String.valueOf(editTextId)).booleanValue())
                {
                    v.setAlpha(1.0f);

                    if( fontBold.get(String.valueOf(editTextId)).booleanValue())
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(), myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(),Typeface.BOLD);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(),Typeface.BOLD);
                        bold.setAlpha(0.3f);
                    }else
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(),myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(), Typeface.NORMAL);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(), Typeface.NORMAL);
                        bold.setAlpha(1.0f);
                    }
                    fontItalic.remove(String.valueOf(editTextId));
                    fontItalic.put(String.valueOf(editTextId),false);

                }else
                {
                    v.setAlpha(0.3f);

                    if( fontBold.get(String.valueOf(editTextId)).booleanValue())
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(), myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(),Typeface.BOLD_ITALIC);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(),Typeface.BOLD_ITALIC);
                        bold.setAlpha(0.3f);
                    }else
                    {
                        Typeface tf = Typeface.createFromAsset(getAssets(),myFontPath);
                        editText.setTypeface(tf);
                        editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                        testing.setTypeface(tf);
                        testing.setTypeface(testing.getTypeface(), Typeface.ITALIC);
                        bold.setAlpha(1.0f);
                    }

                    fontItalic.remove(String.valueOf(editTextId));
                    fontItalic.put(String.valueOf(editTextId),true);
                }

                final ViewTreeObserver observer = testing.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = testing.getWidth() + context.getResources().getInteger(R.integer.textBoxPadding);
                        int height =testing.getHeight() + context.getResources().getInteger(R.integer.textBoxPadding);
                        System.out.println("fontSize in spinner testing width and height: "+ testing.getWidth() + "  " +testing.getHeight());
                        System.out.println("fontSize in spinner testing width and height + addon: "+ width + "  " +height);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams();
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width,height);
                        lp1.leftMargin = lp.leftMargin;
                        lp1.topMargin = lp.topMargin;
                        lp1.rightMargin = lp.rightMargin;
                        lp1.bottomMargin = lp.bottomMargin;
                        ((RelativeLayout)editText.getParent().getParent()).setLayoutParams(lp1);
                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: "+ ((RelativeLayout)editText.getParent()).getWidth() + "   " +((RelativeLayout)editText.getParent()).getHeight());
                        ((RelativeLayout)editText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = testing.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            obs.removeOnGlobalLayoutListener(this);
                        } else
                        {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        });



        // Swaps between the hex field and the gradient picker. When the picker opens, it is seeded
        // with the selected text's current color, and a new listener is installed that writes each
        // picked color to the swatch, the hex field and the text view.
        colorBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(isColorPickerVisible)
                {
                    colorPicker.setVisibility(View.GONE);
                    colorEditText.setVisibility(View.VISIBLE);
                    colorCode.setVisibility(View.VISIBLE);
                    isColorPickerVisible = false;
                    textToFrontBTN.setVisibility(View.VISIBLE);
                    textToBackBTN.setVisibility(View.VISIBLE);
                }else
                {
                    colorPicker.setVisibility(View.VISIBLE);
                    colorEditText.setVisibility(View.GONE);
                    colorCode.setVisibility(View.GONE);
                    textToFrontBTN.setVisibility(View.GONE);
                    textToBackBTN.setVisibility(View.GONE);

                    isColorPickerVisible = true;
                }
                if(isColorPickerVisible)
                {
                    // The bottom view is linked to the top view so the two work as one picker, the
                    // bottom one reporting picked colors.
                    mTop.setBrightnessGradientView(mBottom);
                    EditText editText = (EditText) activity.findViewById(editTextId);
                    mTop.setColor(editText.getCurrentTextColor());
                    mBottom.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(GradientView view, int color) {
                            col = color;
                            colorBTN.setBackgroundColor(color);
                            System.out.println("color: " + color);
                            System.out.println("color hex: " + Integer.toHexString(color));
                            EditText editText = (EditText) activity.findViewById(editTextId);
                            // Integer.toHexString of an opaque ARGB color gives eight digits.
                            // Opaque red, 0xFFFF0000, becomes "#ffff0000", which parseColor reads
                            // back.
                            colorEditText.setText("#" + Integer.toHexString(color));
                            System.out.println("colorEditText text: " + colorEditText.getText().toString());

                            editText.setTextColor(Color.parseColor(colorEditText.getText().toString()));
                            editText.setHintTextColor(Color.parseColor(colorEditText.getText().toString()));

                        }
                    });


                }
            }
        });

    }


    /**
     * Sets the selected text to position + 1 sp, so position 0 is 1 sp. testing is then set to the
     * same text, size and font, and the box is resized to its measured size plus textBoxPadding
     * after layout.
     */
    public AdapterView.OnItemSelectedListener fontSizeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            System.out.println("index; "+position);
            final EditText editText = (EditText) activity.findViewById(editTextId);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, position+1);
            testing.setText(editText.getText().toString());
            testing.setTextSize(TypedValue.COMPLEX_UNIT_SP, position+1);
            String myFontPath = fontPaths.get(String.valueOf(editTextId));
            Typeface tf = Typeface.createFromAsset(getAssets(), myFontPath);
            testing.setTypeface(tf);
            ViewTreeObserver observer = testing.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        int width = testing.getWidth()+context.getResources().getInteger(R.integer.textBoxPadding);
                        int height =testing.getHeight()+context.getResources().getInteger(R.integer.textBoxPadding);
                        System.out.println("fontSize in spinner testing width and height: "+ testing.getWidth() + "  " +testing.getHeight());
                        System.out.println("fontSize in spinner testing width and height + addon: "+ width + "  " +height);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)((RelativeLayout)editText.getParent().getParent()).getLayoutParams();
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width,height);
                        lp1.leftMargin = lp.leftMargin;
                        lp1.topMargin = lp.topMargin;
                        lp1.rightMargin = lp.rightMargin;
                        lp1.bottomMargin = lp.bottomMargin;
                        ((RelativeLayout)editText.getParent().getParent()).setLayoutParams(lp1);
                        System.out.println("((RelativeLayout)editText.getParent().getParent()): " + editText.getParent().getParent());
                        System.out.println("fontSize in spinner actual width and height: "+ ((RelativeLayout)editText.getParent()).getWidth() + "   " +((RelativeLayout)editText.getParent()).getHeight());
                        ((RelativeLayout)editText.getParent().getParent()).invalidate();
                        ViewTreeObserver obs = testing.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            obs.removeOnGlobalLayoutListener(this);
                        } else
                        {
                            obs.removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Handles a click on a layer swatch. The old listener is cleared first, so a previously chosen
     * layer or shape stops being recolored. The handler finds the SVG path, swatch, image view and
     * original layer color for the swatch's tag in logo mode, or for the selected shape in shape
     * mode. If all three are found, the layer picker opens seeded with the swatch's current color.
     */
    View.OnClickListener changeColor = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            toFrontBTN.setVisibility(View.GONE);
            toBackBTN.setVisibility(View.GONE);
            layerColorBottom.setOnColorChangedListener(null);
            final  String tag = v.getTag().toString();
            String svgPath = "";
            ImageButton btn = null;
            ImageView imageView = null;
            // Stays an empty object if no logo entry matches myId, in which case optString returns
            // "".
            JSONObject myJsonObject = new JSONObject();
            String SvgLayerColor = "1";

            try {
                JSONArray jsonArray = new JSONArray(loadJSONLogoFromAsset());
                    System.out.println("jsonArray.length() "+jsonArray.length());
                    System.out.println("jsonArray: "+jsonArray.toString());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jObj = jsonArray.getJSONObject(j);
                        String id;
                        if (jObj.get("id") instanceof String) {
                            id = jObj.getString("id");
                        } else {
                            id = String.valueOf(jObj.getInt("id"));
                        }
                        if(id.equals(myId) )
                        {
                            myJsonObject = jObj;
                        }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        // In logo mode the tag picks one of the three layer files of logo myId. The original layer
        // color comes from the JSON's layerN_color with "#" prepended.
        if(logoClicked && !shapeClicked)
            {
                if (tag.equals("layer1")) {
                    svgPath = "logos/svg/" + myId + "_layer_1.svg";
                    btn = layer1;
                    imageView = clipArt.image;
                    SvgLayerColor = myJsonObject.optString("layer1_color");
                    SvgLayerColor = "#"+SvgLayerColor;
                } else if (tag.equals("layer2")) {

                    svgPath = "logos/svg/"+myId+"_layer_2.svg";
                    btn = layer2;
                    imageView = clipArt.image2;
                    SvgLayerColor = myJsonObject.optString("layer2_color");
                    SvgLayerColor = "#"+SvgLayerColor;
                } else if (tag.equals("layer3")) {
                    svgPath = "logos/svg/"+myId+"_layer_3.svg";
                    btn = layer3;
                    imageView = clipArt.image3;
                    SvgLayerColor = myJsonObject.optString("layer3_color");
                    SvgLayerColor = "#"+SvgLayerColor;
                }
            }
        else if(shapeClicked)
            {
                // Shape tags look like "7_4", and the part before the underscore is the shape id,
                // so this uses "logos/svg/7.svg". Black is the color to replace, which is the
                // color loadShape gives every new shape.
                String [] temp = myShapeId.split("_");
                svgPath = "logos/svg/"+temp[0]+".svg";
                btn = layer1;
                SvgLayerColor = "#000000";
                for( int i=0; i<logoView.getChildCount(); i++)
                {
                    View v1 = logoView.getChildAt(i);
                    RelativeLayout parent = (RelativeLayout)v1;
                    if(parent instanceof ClipArt)
                    {
                        System.out.println("parent may be a shape: " + parent + "  " +parent.getTag().toString());
                        String shapeTag = parent.getTag().toString();
                        if(shapeTag.equals(myShapeId))
                        {
                            ClipArt shape = (ClipArt)parent;
                            imageView = shape.image;
                        }
                    }
                }
            }

        if(imageView != null && btn != null && !svgPath.isEmpty())
        {
            final ImageView finalImageView = imageView;
            final ImageButton finalBtn = btn;

            final String finalSvgPath = svgPath;
            final String finalSvgLayerColor = SvgLayerColor;
            // The swatch background must be a ColorDrawable. initSettingsPanel and loadShape
            // guarantee this by calling setBackgroundColor.
            int clr = ((ColorDrawable) btn.getBackground()).getColor();
            layerColorPicker.setVisibility(View.VISIBLE);
            layerColorTop.setBrightnessGradientView(layerColorBottom);
            layerColorTop.setColor(clr);
            layerColorBottom.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
                @Override
                public void onColorChanged(GradientView view, int color) {
                    col = color;
                    finalBtn.setBackgroundColor(color);
                    System.out.println("color: " + color);
                    System.out.println("color hex: " + Integer.toHexString(color));
                    // Stored without "#" so initSettingsPanel can prepend it the same way it does
                    // for JSON colors.
                    String newColor = Integer.toHexString(color);

                        if (tag.equals("layer1"))
                        {
                            System.out.println("What Is Clicked : LOGO Clicked " + logoClicked + " Shape Clicked :  " + shapeClicked);
                            // A shape shows only the layer1 swatch, so shape colors are recorded
                            // only in this branch, under the shape's tag.
                            if(logoClicked)
                            {
                                layer1a_color = newColor;
                            }else if(shapeClicked)
                            {
                                String [] temp = myShapeId.split("_");
                                System.out.println("INSIDE SHAPES CLICKED" + temp[0] + " " + myShapeId);
                                shapeColor.remove(myShapeId);
                                shapeColor.put(myShapeId,"#"+newColor);
                            }
                        } else if (tag.equals("layer2"))
                        {
                            layer2a_color = newColor;

                        } else if (tag.equals("layer3"))
                        {
                            layer3a_color = newColor;
                        }


                    newColor = "#"+Integer.toHexString(color);
                    try {
                        // The SVG is parsed again from the asset with a search-and-replace color.
                        // Every change starts from the original file, so the original layer color
                        // is always the one replaced, never the previous pick.
                        svg = SVGParser.getSVGFromAsset(assets, finalSvgPath, Color.parseColor(finalSvgLayerColor),Color.parseColor(newColor));
                        // The old image is cleared before the new picture drawable is set.
                        finalImageView.setImageBitmap(null);
                        finalImageView.setImageDrawable(svg.createPictureDrawable());
                        finalImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("exception: " + e.toString());
                    }

                }
            });

        }

        }
    };

    /**
     * Reads the whole logos asset into a buffer sized by available() and decodes it as UTF-8.
     * Returns null if the asset cannot be opened or read. Every caller passes the result straight
     * to new JSONArray.
     */
    public  String loadJSONLogoFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("JSONLogos.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Same read as the logos loader, for the shapes asset.
     */
    public  String loadJSONShapesFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("JSONShapes.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Same read again, for the fonts asset that fills the font spinner.
     */
    public String loadJSONFontFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("JSONFont.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Shows one swatch per layer of logo myId and colors it. It uses the JSON layer color first,
     * then the color picked in changeColor when the matching layerNa_color no longer holds its "0"
     * placeholder. layer1_color is read with getString and must exist; the second and third layer
     * colors may be missing, and missing ones are left alone.
     */
    public void initSettingsPanel()
    {
        try
        {
            JSONArray jsonArray = new JSONArray(loadJSONLogoFromAsset());
            System.out.println("jsonArray.length() "+jsonArray.length());
            System.out.println("jsonArray: "+jsonArray.toString());
            for (int j = 0; j < jsonArray.length(); j++)
            {
                JSONObject jObj = jsonArray.getJSONObject(j);
                String id;
                if (jObj.get("id") instanceof String)
                {
                    id = jObj.getString("id");
                } else
                {
                    id = String.valueOf(jObj.getInt("id"));
                }
                if(id.equals(myId) )
                {
                    int layer_count = jObj.getInt("layer_count");

                    String layer1_color = jObj.getString("layer1_color");
                    String layer2_color = jObj.optString("layer2_color");
                    String layer3_color = jObj.optString("layer3_color");

                    for(int i=0; i<layer_count; i++)
                    {
                        // Swatch ids "layer1" to "layer3" are resolved by name, so layer_count
                        // must not exceed three.
                        int resId = getResources().getIdentifier("layer" + (i + 1), "id", getPackageName());
                        ImageButton colorbtn = (ImageButton) findViewById(resId);
                        colorbtn.setVisibility(View.VISIBLE);
                    }

                    if(!layer1_color.equals(""))
                    {
                        layer1.setBackgroundColor(Color.parseColor("#"+layer1_color));
                        if(layer1a_color != "0")
                        {
                            layer1.setBackgroundColor(Color.parseColor("#"+layer1a_color));
                        }

                    }

                    if(!layer2_color.equals(""))
                    {
                        layer2.setBackgroundColor(Color.parseColor("#"+layer2_color));
                        if(layer2a_color != "0")
                        {
                            layer2.setBackgroundColor(Color.parseColor("#"+layer2a_color));
                        }
                    }

                    if(!layer3_color.equals(""))
                    {
                        layer3.setBackgroundColor(Color.parseColor("#"+layer3_color));
                        if(layer3a_color != "0")
                        {
                            layer3.setBackgroundColor(Color.parseColor("#"+layer3a_color));
                        }
                    }
                }
            }

        }
        catch (JSONException e)
            {
                e.printStackTrace();
            }

    }

    /**
     * Layout click handler that restores the start state. The canvas is emptied, which removes
     * shapes and added text, and a new logo view is built for myId. Two text boxes are rebuilt
     * with the default style from the entry read in onCreate. The user's layer colors, the font
     * maps and the text id counter are reset, and the gallery panel is shown again.
     */
    public void ResetDesign(View view)
    {
        layer1a_color = "0";
        layer2a_color = "0";
        layer3a_color = "0";

        // The old images are cleared before the views are discarded.
        imageView1.setImageDrawable(null);
        imageView2.setImageDrawable(null);
        imageView3.setImageDrawable(null);
        logoView.removeAllViews();
        clipArt = new ClipArt(this,activity);
        clipArt.setTag("0");
        imageView1 = clipArt.image;
        imageView2 = clipArt.image2;
        imageView3 = clipArt.image3;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clipArt.setLayoutParams(lp);
        logoView.addView(clipArt,0);
        clipArt.setBackgroundColor(Color.parseColor("#00ffffff"));
        clipArt.btnscl.setVisibility(View.GONE);
        clipArt.btnrot.setVisibility(View.GONE);
        clipArt.btndel.setVisibility(View.GONE);
        // The new logo instance needs its own click listener, which works like the one set in
        // onCreate.
        clipArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("clipArt.setOnClickListener reset design");
                logoClicked = true;
                shapeClicked = false;
                for( int i=0; i<logoView.getChildCount(); i++)
                {
                    View v1 = logoView.getChildAt(i);
                    v1.setBackgroundColor(Color.parseColor("#00ffffff"));
                    RelativeLayout parent = (RelativeLayout)v1;
                    parent  = (RelativeLayout)parent.getChildAt(0);
                    parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                    parent.getChildAt(0).setVisibility(View.GONE);
                    parent.getChildAt(1).setVisibility(View.GONE);
                    parent.getChildAt(2).setVisibility(View.GONE);
                    if(parent.getChildCount() == 4)
                    {
                        EditText editText = (EditText) parent.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + logoView.getChildAt(2));
                }
                v.setBackgroundResource(R.drawable.rectangle);
                clipArt.btndel.setVisibility(View.VISIBLE);
                clipArt.btnrot.setVisibility(View.VISIBLE);
                clipArt.btnscl.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                logoGrid.setVisibility(View.GONE);
                settingsPanel.setVisibility(View.VISIBLE);
                initSettingsPanel();
                layerColorPicker.setVisibility(View.GONE);
                galleryOptions.setVisibility(View.VISIBLE);
                galleryClicked.setVisibility(View.GONE);
                settingsClicked.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
                widthEditText.setText(String.valueOf(lp1.width));
                heightEditText.setText(String.valueOf(lp1.height));

            }
        });

        // Reloads the layers of the logo now on the canvas (myId), which can differ from the one
        // the activity opened with.
        try
        {
            System.out.println("layerCount in reset: " + layerCount);
            for (int i = 0; i < layerCount; i++)
            {
                System.out.println("layer i: " + i);
                svg = SVGParser.getSVGFromAsset(assets, "logos/svg/"+myId+"_layer_" + (i + 1) + ".svg");
                int resId = clipArt.getResources().getIdentifier("clipart" + (i + 1), "id", activity.getPackageName());
                ImageView thmbLogo = (ImageView) findViewById(resId);
                thmbLogo.setImageDrawable(svg.createPictureDrawable());
                thmbLogo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            clipArt.invalidate();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // The counter restarts at 1 so the rebuilt boxes get ids 1 and 2, matching the map keys
        // added below.
        textFieldId = 1;
        fontBold.clear();
        fontItalic.clear();
        fontPaths.clear();

        final textBox obj1 = new textBox(this,activity);
        obj1.textView.setId(textFieldId);
        obj1.textView.setTag(String.valueOf(textFieldId));
        textFieldId++;
        logoView.addView(obj1);
        obj1.textView.setOnClickListener(textFieldListener);

        final textBox obj2 = new textBox(this,activity);
        obj2.textView.setId(textFieldId);
        obj2.textView.setTag(String.valueOf(textFieldId));
        textFieldId++;
        logoView.addView(obj2);
        obj2.textView.setOnClickListener(textFieldListener);

        obj1.btndel.setVisibility(View.GONE);
        obj1.btnrot.setVisibility(View.GONE);
        obj1.btnscl.setVisibility(View.GONE);

        obj2.btndel.setVisibility(View.GONE);
        obj2.btnrot.setVisibility(View.GONE);
        obj2.btnscl.setVisibility(View.GONE);

        bold.setAlpha(1.0f);
        italic.setAlpha(1.0f);
        addTextField.setAlpha(1.0f);


        String comfontPath = "fonts/"+ defaultComFont;
        String slogfontPath = "fonts/"+ defaultSloganFont;


        Typeface tf = Typeface.createFromAsset(activity.getAssets(), comfontPath);
        obj1.textView.setTypeface(tf);
        // Re-applying with NORMAL drops any bold or italic left over from the previous design.
        obj1.textView.setTypeface(obj1.textView.getTypeface(),Typeface.NORMAL);
        fontPaths.put(String.valueOf(obj1.textView.getId()),comfontPath);
        tf = Typeface.createFromAsset(activity.getAssets(), slogfontPath);
        obj2.textView.setTypeface(tf);
        obj2.textView.setTypeface(obj2.textView.getTypeface(),Typeface.NORMAL);
        fontPaths.put(String.valueOf(obj2.textView.getId()),slogfontPath);

        obj1.textView.setText(comNameTxt);
        obj2.textView.setText(sloganTxt);

        obj1.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultComSize);
        obj2.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSloganSize);

        obj1.textView.setTextColor(Color.parseColor("#"+defaultComColor));
        obj2.textView.setTextColor(Color.parseColor("#"+defaultSloganColor));
        obj1.textView.setHintTextColor(Color.parseColor("#"+defaultComColor));
        obj2.textView.setHintTextColor(Color.parseColor("#"+defaultSloganColor));
        obj1.textView.setEllipsize(null);
        obj2.textView.setEllipsize(null);

        fontBold.put(String.valueOf(obj1.textView.getId()),false);
        fontBold.put(String.valueOf(obj2.textView.getId()),false);

        fontItalic.put(String.valueOf(obj1.textView.getId()),false);
        fontItalic.put(String.valueOf(obj2.textView.getId()),false);

        // Once layout has run, stacks the company box under the logo and the slogan box under the
        // company box, as onCreate does.
        ViewTreeObserver vto = clipArt.getViewTreeObserver();
        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener ()
        {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout ()
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, clipArt.getHeight(), 0, 0);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                obj1.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp1.setMargins(0, clipArt.getHeight()+obj1.getHeight(), 0, 0);
                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                obj2.setLayoutParams(lp1);

                ViewTreeObserver obs = clipArt.getViewTreeObserver();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        obs.removeOnGlobalLayoutListener(this);
                    } else
                    {
                        obs.removeGlobalOnLayoutListener(this);
                    }
            }
        });

        bold.setAlpha(1.0f);
        italic.setAlpha(1.0f);

        textPanel.setVisibility(View.GONE);
        logoGrid.setVisibility(View.VISIBLE);
        settingsPanel.setVisibility(View.GONE);
        galleryOptions.setVisibility(View.VISIBLE);
        galleryClicked.setVisibility(View.VISIBLE);
        settingsClicked.setVisibility(View.GONE);
    }

    /**
     * Layout click handler for a gallery item. An alpha of exactly 1.0 marks an unlocked item. An
     * unlocked item that differs from myId replaces the logo view with one showing the new logo's
     * layers, keeping the old view's layout params and its bottom drawing position; the text boxes
     * are left alone. Any other alpha leads to the payment dialog, or to a notice when offline.
     */
    public void loadLogo(View view)
    {
        // The picked layer colors are cleared on every call, including taps on locked items or on
        // the logo already shown.
        layer1a_color = "0";
        layer2a_color = "0";
        layer3a_color = "0";
        System.out.println("view.getAlpha: "+view.getAlpha());
        if(view.getAlpha() == 1.0f)
        {
            layer1.setVisibility(View.GONE);
            layer2.setVisibility(View.GONE);
            layer3.setVisibility(View.GONE);

            String id;
            System.out.println("image selected...");
            System.out.println("view.getTag: "+view.getTag());

            try
            {
                JSONArray jsonArray = new JSONArray(loadJSONLogoFromAsset());
                System.out.println("jsonArray.length() "+jsonArray.length());
                System.out.println("jsonArray: "+jsonArray.toString());
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jObj = jsonArray.getJSONObject(j);
                    if (jObj.get("id") instanceof String) {
                        id = jObj.getString("id");
                    } else {
                        id = String.valueOf(jObj.getInt("id"));
                    }
                    if(id.equals(view.getTag().toString()) && !id.equals(myId))
                    {
                        System.out.println("jsonObj: "+jObj.toString());
                        myId = id;

                        // The old params are kept so the new logo takes the same size and margins
                        // as the one it replaces.
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
                        logoView.removeView(clipArt);
                        clipArt = new ClipArt(this,activity);
                        clipArt.setTag("0");
                        imageView1 = clipArt.image;
                        imageView2 = clipArt.image2;
                        imageView3 = clipArt.image3;
                        clipArt.setLayoutParams(lp1);
                        logoView.addView(clipArt,0);
                        clipArt.setBackgroundColor(Color.parseColor("#00ffffff"));
                        clipArt.btnscl.setVisibility(View.GONE);
                        clipArt.btnrot.setVisibility(View.GONE);
                        clipArt.btndel.setVisibility(View.GONE);
                        clipArt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("clipArt.setOnClickListener loadlogo");
                                logoClicked = true;
                                shapeClicked = false;
                                for( int i=0; i<logoView.getChildCount(); i++)
                                {
                                    View v1 = logoView.getChildAt(i);
                                    v1.setBackgroundColor(Color.parseColor("#00ffffff"));
                                    RelativeLayout parent = (RelativeLayout)v1;
                                    parent  = (RelativeLayout)parent.getChildAt(0);
                                    parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                                    parent.getChildAt(0).setVisibility(View.GONE);
                                    parent.getChildAt(1).setVisibility(View.GONE);
                                    parent.getChildAt(2).setVisibility(View.GONE);
                                    if(parent.getChildCount() == 4)
                                    {
                                        EditText editText = (EditText) parent.getChildAt(3);
                                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                                    }
                                    System.out.println("logoView.childs: " + logoView.getChildAt(2));
                                }
                                v.setBackgroundResource(R.drawable.rectangle);
                                clipArt.btndel.setVisibility(View.VISIBLE);
                                clipArt.btnrot.setVisibility(View.VISIBLE);
                                clipArt.btnscl.setVisibility(View.VISIBLE);
                                textPanel.setVisibility(View.GONE);
                                logoGrid.setVisibility(View.GONE);
                                settingsPanel.setVisibility(View.VISIBLE);
                                initSettingsPanel();
                                layerColorPicker.setVisibility(View.GONE);
                                galleryOptions.setVisibility(View.VISIBLE);
                                galleryClicked.setVisibility(View.GONE);
                                settingsClicked.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
                                widthEditText.setText(String.valueOf(lp1.width));
                                heightEditText.setText(String.valueOf(lp1.height));
                            }
                        });
                        // layerCount is updated to the new logo so ResetDesign reloads the right
                        // number of layers.
                        layerCount = jObj.getInt("layer_count");
                        System.out.println("layers: " + layerCount.toString());
                        assets = getAssets();
                        try {
                            for (int i = 0; i < layerCount; i++) {
                                System.out.println("layer i: " + i);
                                svg = SVGParser.getSVGFromAsset(assets, "logos/svg/" + id + "_layer_" + (i + 1) + ".svg");
                                int resId = clipArt.getResources().getIdentifier("clipart" + (i + 1), "id", activity.getPackageName());
                                ImageView thmbLogo = (ImageView) findViewById(resId);
                                thmbLogo.setImageDrawable(svg.createPictureDrawable());
                                thmbLogo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }else
        {
            // A locked item opens the payment dialog only when a network connection is active or
            // connecting.
            System.out.println("onClick of btn");
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            Boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if(isConnected)
            {
                paymentDialog.show();
            }else
            {
                // The one-element array lets the anonymous OK listener reassign the builder
                // reference.
                final AlertDialog.Builder[] builder = {new AlertDialog.Builder(context)};
                builder[0].setTitle("No Internet Connection");
                builder[0].setMessage("You need internet connection to upgrade this APP, please connect and try again");
                builder[0].setCancelable(true);
                builder[0].setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                                builder[0] = null;
                            }
                        });

                AlertDialog alert = builder[0].create();
                alert.show();
            }

        }

    }

    /**
     * Click handler for a shapes grid item. It closes the dialog, finds the shape whose id equals
     * the item's tag, and adds it as a new selected clip art at the bottom of the drawing order,
     * painted black. Shapes share the textFieldId counter with text views, so view ids stay
     * distinct. For shape 7 with the counter at 4, the tag is "7_4", shapeColor gets "7_4" mapped
     * to "#000000", and the counter moves to 5.
     */
    public void loadShape(View view)
    {
        shapesDialog.dismiss();
        layer1.setVisibility(View.GONE);
        layer2.setVisibility(View.GONE);
        layer3.setVisibility(View.GONE);
        System.out.println("image selected...");
        System.out.println("view.getTag: "+view.getTag());
        try
        {
            JSONArray jsonArray = new JSONArray(loadJSONShapesFromAsset());
            System.out.println("jsonArray.length() "+jsonArray.length());
            System.out.println("jsonArray: "+jsonArray.toString());
            for (int j = 0; j < jsonArray.length(); j++)
            {
                JSONObject jObj = jsonArray.getJSONObject(j);
                Integer id = jObj.getInt("id");

                if(id.toString().equals(view.getTag().toString()))
                {
                    System.out.println("jsonObj: " + jObj.toString());

                    // Stored before the counter is incremented, so the key equals the tag set on
                    // the shape below.
                    shapeColor.put(id+"_"+textFieldId , "#000000");
                    for (int i = 0; i < logoView.getChildCount(); i++)
                    {
                        View v = logoView.getChildAt(i);
                        v.setBackgroundColor(Color.parseColor("#00ffffff"));
                        RelativeLayout parent = (RelativeLayout) v;
                        parent = (RelativeLayout) parent.getChildAt(0);
                        parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                        parent.getChildAt(0).setVisibility(View.GONE);
                        parent.getChildAt(1).setVisibility(View.GONE);
                        parent.getChildAt(2).setVisibility(View.GONE);
                        if (parent.getChildCount() == 4) {
                            EditText editText = (EditText) parent.getChildAt(3);
                            editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                        }
                        System.out.println("logoView.childs: " + logoView.getChildAt(2));
                    }

                    final ClipArt shape = new ClipArt(this, activity);
                    // Index 0 places the new shape beneath the logo and the text.
                    logoView.addView(shape, 0);
                    shape.setBackgroundColor(Color.parseColor("#00ffffff"));
                    shape.setBackgroundResource(R.drawable.rectangle);
                    shape.setId(textFieldId);
                    shape.setTag(id+"_"+textFieldId);
                    myShapeId = shape.getTag().toString();
                    textFieldId++;

                    logoClicked = false;
                    shapeClicked = true;
                    // Re-selecting a shape sets myShapeId from the clicked view's tag and colors
                    // the single swatch from shapeColor. That entry always exists, because it is
                    // added when the shape is created.
                    shape.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toFrontBTN.setVisibility(View.VISIBLE);
                            toBackBTN.setVisibility(View.VISIBLE);
                            System.out.println("shape.setOnClickListener : logo Clicked");
                            logoClicked = false;
                            shapeClicked = true;
                            myShapeId = v.getTag().toString();
                            for( int i=0; i<logoView.getChildCount(); i++)
                            {
                                View v1 = logoView.getChildAt(i);
                                v1.setBackgroundColor(Color.parseColor("#00ffffff"));
                                RelativeLayout parent = (RelativeLayout)v1;
                                parent  = (RelativeLayout)parent.getChildAt(0);
                                parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                                parent.getChildAt(0).setVisibility(View.GONE);
                                parent.getChildAt(1).setVisibility(View.GONE);
                                parent.getChildAt(2).setVisibility(View.GONE);
                                if(parent.getChildCount() == 4)
                                {
                                    EditText editText = (EditText) parent.getChildAt(3);
                                    editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                                }
                                System.out.println("logoView.childs: " + logoView.getChildAt(2));
                            }
                            v.setBackgroundResource(R.drawable.rectangle);
                            shape.btndel.setVisibility(View.VISIBLE);
                            shape.btnrot.setVisibility(View.VISIBLE);
                            shape.btnscl.setVisibility(View.VISIBLE);
                            textPanel.setVisibility(View.GONE);
                            logoGrid.setVisibility(View.GONE);
                            settingsPanel.setVisibility(View.VISIBLE);
                            layer1.setVisibility(View.VISIBLE);
                            layer2.setVisibility(View.GONE);
                            layer3.setVisibility(View.GONE);
                            System.out.println("MY SHAPE ID : " + myShapeId);
                            System.out.println("SHAPE COLOR : " + shapeColor.get(myShapeId));
                            layer1.setBackgroundColor(Color.parseColor(shapeColor.get(myShapeId)));

                            layerColorPicker.setVisibility(View.GONE);
                            galleryOptions.setVisibility(View.VISIBLE);
                            galleryClicked.setVisibility(View.GONE);
                            settingsClicked.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) shape.getLayoutParams();
                            widthEditText.setText(String.valueOf(lp1.width));
                            heightEditText.setText(String.valueOf(lp1.height));
                        }
                    });

                    assets = getAssets();
                    try
                    {
                        // Shapes use only the first image view, and the other two are cleared.
                        svg = SVGParser.getSVGFromAsset(assets, "logos/svg/"+id+".svg");
                        shape.image.setImageDrawable(svg.createPictureDrawable());
                        shape.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        shape.image2.setImageDrawable(null);
                        shape.image3.setImageDrawable(null);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    textPanel.setVisibility(View.GONE);
                    logoGrid.setVisibility(View.GONE);
                    settingsPanel.setVisibility(View.VISIBLE);
                    layer1.setVisibility(View.VISIBLE);
                    layer2.setVisibility(View.GONE);
                    layer3.setVisibility(View.GONE);

                    layer1.setBackgroundColor(Color.parseColor("#000000"));

                    layerColorPicker.setVisibility(View.GONE);
                    galleryOptions.setVisibility(View.VISIBLE);
                    galleryClicked.setVisibility(View.GONE);
                    settingsClicked.setVisibility(View.VISIBLE);
                    // The size fields show the new shape's layout params.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shape.getLayoutParams();
                    widthEditText.setText(String.valueOf(lp.width));
                    heightEditText.setText(String.valueOf(lp.height));
                }
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Layout click handler that opens the shapes picker built in onCreate.
     */
    public void addShapes(View view)
    {
        shapesDialog.show();
    }

    /**
     * Layout click handler that adds a text box, with at most five boxes on the canvas. If fewer
     * than five exist, the new box is selected, given the default font and size, and added to the
     * font maps, and the text panel is filled from it. The count is taken again afterward, so
     * adding the fifth box dims the button right away: four boxes before the click means five
     * after, alpha 0.3.
     */
    public void addTextField(View view)
    {
        System.out.println("companyName Clicked");
        View v;
        RelativeLayout parent;
        System.out.println("total childs: "+logoView.getChildCount());
        int childCount = 0;
        for( int i=0; i<logoView.getChildCount(); i++)
        {
            v = logoView.getChildAt(i);
            parent = (RelativeLayout)v;
            if(parent instanceof textBox)
            {
                childCount++;
            }
        }
            if(childCount >= 5)
            {
                addTextField.setAlpha(0.30f);
                Toast.makeText(this, "Cannot add more textfields.", Toast.LENGTH_SHORT).show();
            }else
            {
                for( int i=0; i<logoView.getChildCount(); i++)
                {
                    v = logoView.getChildAt(i);
                    v.setBackgroundColor(Color.parseColor("#00ffffff"));
                    parent = (RelativeLayout)v;
                    parent  = (RelativeLayout)parent.getChildAt(0);
                    parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                    parent.getChildAt(0).setVisibility(View.GONE);
                    parent.getChildAt(1).setVisibility(View.GONE);
                    parent.getChildAt(2).setVisibility(View.GONE);
                    if(parent.getChildCount() == 4)
                    {
                        EditText editText = (EditText) parent.getChildAt(3);
                        editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    System.out.println("logoView.childs: " + logoView.getChildAt(2));
                }
                addTextField.setAlpha(1.0f);

                final textBox obj = new textBox(this,activity);
                obj.textView.setId(textFieldId);
                obj.textView.setTag(String.valueOf(textFieldId));
                textFieldId++;
                logoView.addView(obj);
                obj.textView.setOnClickListener(textFieldListener);
                obj.textView.setBackgroundResource(R.drawable.rectangle);
                // editTextId is set before the spinner selections, so any spinner listener they
                // trigger targets the new box.
                editTextId = obj.textView.getId();
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/helvetica.ttf");
                obj.textView.setTypeface(tf);
                // Relies on the fonts JSON having an entry with exactly this name.
                fontSpinner.setSelection(spinnerArrayAdapter.getPosition("Helvetica"));

                fontPaths.put(String.valueOf(obj.textView.getId()),"fonts/helvetica.ttf");
                fontBold.put(String.valueOf(obj.textView.getId()),false);
                fontItalic.put(String.valueOf(obj.textView.getId()),false);

                textField.setText(obj.textView.getText().toString());
                textField.setSelection(textField.getText().length());
                colorBTN.setBackgroundColor(obj.textView.getCurrentTextColor());
                colorPicker.setVisibility(View.GONE);
                colorEditText.setVisibility(View.VISIBLE);
                colorCode.setVisibility(View.VISIBLE);
                colorEditText.setText("#"+Integer.toHexString(obj.textView.getCurrentTextColor()));
                isColorPickerVisible = false;
                // Position 14 is 15 sp, matching the size set directly on the new view just below.
                fontSize.setSelection(14);
                obj.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                bold.setAlpha(1.0f);
                italic.setAlpha(1.0f);
                textPanel.setVisibility(View.VISIBLE);
                logoGrid.setVisibility(View.GONE);
                galleryOptions.setVisibility(View.GONE);

                    childCount = 0;
                for( int i=0; i<logoView.getChildCount(); i++) {
                    v = logoView.getChildAt(i);
                    parent = (RelativeLayout) v;
                    if (parent instanceof textBox) {
                        childCount++;
                    }

                }
                if(childCount >= 5)
                {
                    addTextField.setAlpha(0.30f);
                }
            }
    }

    /**
     * Selects a tapped text view. It clears every child's highlight and controls, highlights the
     * tapped field, shows control views 0 and 2 of its box, and makes it the editTextId target.
     * The text panel is then synced: text, hex color, size spinner, font spinner (found by
     * matching the stored font path) and the bold and italic button alpha.
     */
    View.OnClickListener textFieldListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            System.out.println("companyName Clicked");
            RelativeLayout parent;
            for( int i=0; i<logoView.getChildCount(); i++)
            {
                View v1 = logoView.getChildAt(i);
                v1.setBackgroundColor(Color.parseColor("#00ffffff"));
                parent = (RelativeLayout)v1;
                parent  = (RelativeLayout)parent.getChildAt(0);
                parent.setBackgroundColor(Color.parseColor("#00ffffff"));
                parent.getChildAt(0).setVisibility(View.GONE);
                parent.getChildAt(1).setVisibility(View.GONE);
                parent.getChildAt(2).setVisibility(View.GONE);
                if(parent.getChildCount() == 4)
                {
                    EditText editText = (EditText) parent.getChildAt(3);
                    editText.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
                System.out.println("logoView.childs: " + logoView.getChildAt(2));
            }
            System.out.println("parent.getChild: ");
            v.setBackgroundResource(R.drawable.rectangle);
            // The tapped EditText sits inside an inner layout inside the box. The box's first
            // child is that inner layout, which holds the control views.
            parent = (RelativeLayout)v.getParent().getParent();
            parent = (RelativeLayout)parent.getChildAt(0);
            parent.getChildAt(0).setVisibility(View.VISIBLE);
            parent.getChildAt(2).setVisibility(View.VISIBLE);
            editTextId = v.getId();
            System.out.println("textFieldListener: "+tag+"  "+editTextId);
            textField.setText(((EditText)v).getText().toString());
            textField.setSelection(textField.getText().length());
            colorBTN.setBackgroundColor(((EditText)v).getCurrentTextColor());
            colorPicker.setVisibility(View.GONE);
            textToBackBTN.setVisibility(View.VISIBLE);
            textToFrontBTN.setVisibility(View.VISIBLE);
            colorEditText.setVisibility(View.VISIBLE);
            colorCode.setVisibility(View.VISIBLE);
            colorEditText.setText("#"+Integer.toHexString(((EditText)v).getCurrentTextColor()));
            isColorPickerVisible = false;

            System.out.println("typeFace bold: "+((EditText)v).getTypeface().isBold());
            System.out.println("typeFace itallic: "+((EditText)v).getTypeface().isItalic());
            System.out.println("typeFace style: "+((EditText)v).getTypeface().toString());
            System.out.println("typeFace style: "+((EditText)v).getTypeface().getStyle());
            // The size listener is taken off while the selection is set, then put back.
            fontSize.setOnItemSelectedListener(null);
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            float fontSizeinSP = ((EditText)v).getTextSize() / scaledDensity;
            System.out.println("typeFace EditText fot size: "+fontSizeinSP);
            // Converts pixels to sp and then to a spinner position. 45 px at a scaledDensity of
            // 3.0 is 15 sp, which is position 14.
            fontSize.setSelection((int)(fontSizeinSP-1),false);
            fontSize.setOnItemSelectedListener(fontSizeListener);
            System.out.println("fontPaths: "+ fontPaths);
            String customFonts = fontPaths.get(String.valueOf(editTextId));
            int i;
            try {

                JSONArray jsonArray = new JSONArray(loadJSONFontFromAsset());
                    System.out.println("jsonArray.length() "+jsonArray.length());
                    for (i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);
                        String fontpath = obj.getString("font_path");
                        String font_path = "fonts/"+fontpath;
                        // Stored paths carry the "fonts/" prefix, so the JSON font_path needs it
                        // too before comparing.
                        if(font_path.equals(customFonts))
                        {
                            String font = obj.getString("name");
                            fontSpinner.setSelection(spinnerArrayAdapter.getPosition(font),false);

                        }

                    }


            } catch (JSONException e)
            {
                e.printStackTrace();
            }



            if(fontBold.get(String.valueOf(editTextId)).booleanValue())
            {
                bold.setAlpha(0.3f);
            }else
            {
                bold.setAlpha(1.0f);
            }
            if(fontItalic.get(String.valueOf(editTextId)).booleanValue())
            {
                italic.setAlpha(0.3f);
            }else
            {
                italic.setAlpha(1.0f);
            }
            textPanel.setVisibility(View.VISIBLE);
            logoGrid.setVisibility(View.GONE);
            galleryOptions.setVisibility(View.GONE);
        }
    };

    /**
     * Layout click handler that shows the logo gallery and hides the text and settings panels.
     */
    public void openGallery(View view)
    {
        textPanel.setVisibility(View.GONE);
        logoGrid.setVisibility(View.VISIBLE);
        settingsPanel.setVisibility(View.GONE);
        galleryOptions.setVisibility(View.VISIBLE);
        galleryClicked.setVisibility(View.VISIBLE);
        settingsClicked.setVisibility(View.GONE);
    }

    /**
     * Layout click handler that shows the settings panel with refreshed swatches. The size fields
     * are filled from the main logo's params even when a shape is selected.
     */
    public void openSettings(View view)
    {
        textPanel.setVisibility(View.GONE);
        logoGrid.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
        initSettingsPanel();
        layerColorPicker.setVisibility(View.GONE);
        galleryOptions.setVisibility(View.VISIBLE);
        galleryClicked.setVisibility(View.GONE);
        settingsClicked.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
        widthEditText.setText(String.valueOf(lp.width));
        heightEditText.setText(String.valueOf(lp.height));
    }

    /**
     * Moves the selection to the end of logoView's children, which draws it on top. getChildCount
     * is read after the removal, so it is the last index. In shape mode, the shape whose tag
     * equals myShapeId is moved.
     */
    public void logoBacktoFront(View view)
    {
        if(shapeClicked && !logoClicked)
        {
            for( int i=0; i<logoView.getChildCount(); i++)
            {
                View v = logoView.getChildAt(i);
                RelativeLayout parent = (RelativeLayout)v;
                if(parent instanceof ClipArt)
                {
                    System.out.println("parent may be a shape: " + parent + "  " +parent.getTag().toString());
                    String shapeTag = parent.getTag().toString();
                    if(shapeTag.equals(myShapeId))
                    {
                        ClipArt clipArt = (ClipArt)parent;
                        logoView.removeView(clipArt);
                        logoView.addView(clipArt,logoView.getChildCount());
                    }
                }
            }
        }
        else if(logoClicked && !shapeClicked)
        {
            logoView.removeView(clipArt);
            logoView.addView(clipArt,logoView.getChildCount());
        }

    }

    /**
     * Moves the selection to index 0, which draws it beneath the rest of the canvas.
     */
    public void logoFrontToBack(View view)
    {
        if(shapeClicked && !logoClicked)
        {
            for( int i=0; i<logoView.getChildCount(); i++)
            {
                View v = logoView.getChildAt(i);
                RelativeLayout parent = (RelativeLayout)v;
                if(parent instanceof ClipArt)
                {
                    System.out.println("parent may be a shape: " + parent + "  " +parent.getTag().toString());
                    String shapeTag = parent.getTag().toString();
                    if(shapeTag.equals(myShapeId))
                    {
                        ClipArt clipArt = (ClipArt)parent;
                        logoView.removeView(clipArt);
                        logoView.addView(clipArt,0);
                    }
                }
            }
        }
        else if(logoClicked && !shapeClicked)
        {
            logoView.removeView(clipArt);
            logoView.addView(clipArt,0);
        }
    }

    /**
     * Moves the selected text's box (the EditText's grandparent) to the top of the drawing order.
     */
    public void textBacktoFront(View view)
    {
        EditText editText = (EditText) findViewById(editTextId);
        System.out.println("edittext.getText: "+editText.getParent().getParent());
        logoView.removeView((View)editText.getParent().getParent());
        logoView.addView((View)editText.getParent().getParent(),logoView.getChildCount());
    }

    /**
     * Moves the selected text's box to the bottom of the drawing order.
     */
    public void textFrontToBack(View view)
    {
        EditText editText = (EditText) findViewById(editTextId);
        System.out.println("edittext.getText: "+editText.getParent().getParent());
        logoView.removeView((View)editText.getParent().getParent());
        logoView.addView((View)editText.getParent().getParent(),0);
    }

    /**
     * Path of the last saved image, written by takeScreenshot and read by galleryRefresh.
     */
    String mPath = null;
    /**
     * Saves logoView as a PNG file whose name is built from the current time. The media store is
     * then told about the file, the activity finishes, and GalleryFragment.logosaved is set. Any
     * error during the save, including failing to create the file, shows a toast and leaves the
     * activity open.
     */
    private void takeScreenshot()
    {
        System.out.println("takeScreenshot");
        System.out.println("clipArt data canvas: "+logoView.getX() + " "+ logoView.getY() +" "+ logoView.getWidth() +" "+ logoView.getHeight());
        System.out.println("clipArt data: "+clipArt.image.getX() + " "+ clipArt.image.getY() +" "+ clipArt.image.getWidth() +" "+ clipArt.image.getHeight()+" "+(clipArt.image.getWidth()-320)/320+" "+
                (clipArt.image.getHeight()-320)/320);
        System.out.printf("clipArt data scaleX: %f\n", (clipArt.image.getWidth()-320.0)/320.0);
        System.out.printf("clipArt data scaleY: %f\n", (clipArt.image.getHeight()-320.0)/320.0);
        System.out.printf("clipArt data rotation: %f\n", (clipArt.getRotation()));
        System.out.printf("clipArt data opacity: %f\n", (clipArt.image.getAlpha()));

        Calendar c = Calendar.getInstance();
        String seconds = String.valueOf(c.get(Calendar.SECOND));
        String minutes = String.valueOf(c.get(Calendar.MINUTE));
        String hour = String.valueOf(c.get(Calendar.HOUR));
        String date = String.valueOf(c.get(Calendar.DATE));
        String month = String.valueOf(c.get(Calendar.MONTH));
        String year = String.valueOf(c.get(Calendar.YEAR));
        // The fields are joined with no separators or padding. Calendar.MONTH counts from 0 and
        // Calendar.HOUR is the 12-hour clock.
        String fileName = date+month+year+hour+minutes+seconds;
        mSDcheck = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String fullPath = "";
        if(mSDcheck.equals(true))
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                fullPath = Environment.getExternalStorageDirectory()
                        .toString() + "/Pictures/fenvezo free logos/";
            }else
            {
                fullPath = Environment.getExternalStorageDirectory()
                        .toString() + "/fenvezo free logos/";
            }
        }else if (mSDcheck.equals(false))
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                fullPath = Environment.getExternalStorageDirectory()
                        .toString() + "/Pictures/fenvezo free logos/";
            }else
            {
                fullPath = Environment.getExternalStorageDirectory()
                        .toString() + "/fenvezo free logos/";
            }
        }
        // mkdir creates only the last folder level. The file's full parent chain is created again
        // below with mkdirs.
        File mFolder = new File(fullPath);
        System.out.println("fullPath: "+mFolder);

        if (!mFolder.exists())
        {
            System.out.println("DIECTORY CREATED");
            mFolder.mkdir();
        }

        try
        {
            if(mSDcheck.equals(true))
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    mPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/fenvezo free logos/"+fileName+"."+dwnldExt;
                }else
                {
                    mPath = Environment.getExternalStorageDirectory().toString() + "/fenvezo free logos/"+fileName+"."+dwnldExt;
                }
            }else if(mSDcheck.equals(false))
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    mPath = getFilesDir().toString() + "/Pictures/fenvezo free logos/"+fileName+"."+dwnldExt;
                }else
                {
                    mPath = getFilesDir().toString() + "/fenvezo free logos/"+fileName+"."+dwnldExt;
                }
            }
            System.out.println("MPATH "+mPath);
            // The canvas, including its transparent background, is drawn into the drawing cache
            // and read as a bitmap.
            logoView.setDrawingCacheEnabled(true);
            logoView.buildDrawingCache();
            Matrix matrix = new Matrix();
            matrix.setRotate(0);
            Bitmap bitmap = logoView.getDrawingCache();
            bitmap.setHasAlpha(true);
            // The bitmap is copied (with a zero rotation) so it stays valid after disabling the
            // drawing cache releases the cached bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            logoView.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            imageFile.getParentFile().mkdirs();
            try (FileOutputStream outputStream = new FileOutputStream(imageFile))
            {
                int quality = 100;
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                Toast.makeText(this,"Logo Saved",Toast.LENGTH_LONG).show();
                outputStream.flush();
            }

            // finish does not stop this method, so the flag is still set after the media scan is
            // started.
            galleryRefresh();
            finish();
            GalleryFragment.logosaved = true;
        } catch (Throwable e)
        {
            Toast.makeText(this,"Logo not Saved",Toast.LENGTH_SHORT).show();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * From KitKat on, the single saved file is handed to the media scanner. Earlier versions
     * broadcast a media-mounted event for the whole external storage instead, a broadcast that
     * newer versions reserve for the system.
     */
    public void galleryRefresh(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{mPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                            Log.v("grokkingandroid",
                                    "file " + path + " was scanned seccessfully: " + uri);
                        }
                    });
        } else {
            System.out.println("galleryRefresh() : ELSE CALLED");
            sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" +
                                    Environment.getExternalStorageDirectory())));
        }
    }
    /**
     * Picker dialog for adding shapes, built in onCreate and shown by addShapes.
     */
    Dialog shapesDialog;

    GridView shapesGrid;



    /**
     * Only one permission is ever requested, so only the first result is checked. A grant saves
     * the logo right away, and a denial or an empty result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        System.out.println("onRequestPermissionsResult");
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            takeScreenshot();
        } else  {
            Toast.makeText(this,"Please Grant Permision To Save Logo",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostResume() {
        System.out.println("ActivityDesignStudio onPostResume()");
        super.onPostResume();
    }

    /**
     * Runs on every return to this screen, for example after a payment activity. The payment
     * dialog is dismissed, and if a payment is now recorded the gallery adapter is rebuilt with
     * every item enabled.
     */
    @Override
    protected void onResume()
    {
        System.out.println("ActivityDesignStudio onResume");
        super.onResume();
        paymentDialog.dismiss();
        paymentStatus = sessionManager.getPaymentStatus();
        if(paymentStatus)
        {
            System.out.println("CHECK : "+paymentStatus + isDisabled);
            isDisabled = false;
            logoGrid.setAdapter(null);
            galleryAdapter = null;
            galleryAdapter = new galleryDialogAdapter(activity, context, imgPath, tags, layersArr, isDisabled);
            logoGrid.setAdapter(galleryAdapter);
        }

    }

    @Override
    protected void onStart() {
        System.out.println("ActivityDesignStudio onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        System.out.println("ActivityDesignStudio onStop");
        super.onStop();
    }

    /**
     * Replaces the default back behavior: the screen closes only after the user confirms with Yes,
     * and No leaves it open.
     */
    @Override
    public void onBackPressed() {
                AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(ActivityDesignStudio.this);
                myAlertDialog.setIcon(R.drawable.warning);
                myAlertDialog.setTitle("Exit");
                myAlertDialog.setMessage("Do You Really Want To Exit");
                myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();

                    }
                });
                myAlertDialog.show();

        System.out.println("ActivityDesignStudio onBackPressed");
    }

    @Override
    protected void onDestroy() {
        System.out.println("ActivityDesignStudio onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        System.out.println("ActivityDesignStudio onPause");
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Current text style of the company name and slogan (font file, hex color without "#", size in
     * sp), together with the defaults that ResetDesign restores. All are read from the logos JSON
     * in onCreate.
     */
    String comNamefontPath = "",companyColor,sloganfontPath = "",sloganColor;
    Integer companySize,sloganSize,defaultComSize,defaultSloganSize;
    String defaultComFont,defaultComColor,defaultSloganFont,defaultSloganColor;
    /**
     * "0" means the user has picked no color for that layer. Otherwise the value is the picked
     * color as hex without "#", set in changeColor.
     */
    String layer1a_color = "0";
    String layer2a_color = "0";
    String layer3a_color = "0";

    /**
     * Id of the logo the activity was opened with, taken from the intent. It selects the default
     * text style.
     */
    String logoId;
    TextView colorCode;
    /**
     * View id of the selected text view. The color, font, size, bold, italic and reorder controls
     * act on it.
     */
    Integer editTextId = 1;
    /**
     * Next free view id, shared by text views and shapes so their ids stay distinct. Text views
     * also use it as their tag and as their key in the font maps.
     */
    int textFieldId = 1;

}
