/*
 * Robolectric tests that drive the logo studio as a user would: each opens a gallery logo from
 * MainActivity's home screen, builds ActivityDesignStudio from the intent the gallery started,
 * then clicks, touches and types on its views and checks the layers, texts, colours, sizes and
 * saved files that result. The helpers here are shared with the other test classes, which call
 * tap, and this class in turn uses GalleryFragmentTest to open the gallery and read the logo
 * catalogue. Steps that post work or change layout are followed by idle so that callbacks and
 * layout have run before the assertions read the views.
 */
package com.fenvezo.freelogomaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes drawables paint real pixels into bitmaps, which centreColour relies
 * on; the fixed 411x891 dp screen keeps grid positions and view sizes predictable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DesignStudioTest {

    /**
     * Runs every task queued on the paused main looper, so posted layout passes and callbacks
     * finish before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // opens the Gallery from Home with this name and slogan and the logo at this position in the studio
    static ActivityDesignStudio openStudio(MainActivity main, int position, String slogan) {
        // Position indexes the gallery adapter, which follows JSONLogos.json order; the click
        // makes MainActivity record a startActivity intent rather than launch it, and that intent
        // carries the id, name and slogan into the studio built here.
        GridView grid = GalleryFragmentTest.openGallery(main, "Blue Fox", slogan);
        GalleryFragmentTest.logoAt(grid, position).findViewById(R.id.SVGcontainer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityDesignStudio studio = Robolectric.buildActivity(ActivityDesignStudio.class, intent).setup().get();
        idle();
        return studio;
    }

    /**
     * Uses a fresh MainActivity and the slogan Quick.
     */
    static ActivityDesignStudio openStudio(int position) {
        return openStudio(Robolectric.buildActivity(MainActivity.class).setup().get(), position, "Quick");
    }

    /**
     * Builds a single-pointer event with zero times and meta state and dispatches it straight to
     * the view, so x and y are in that view's own coordinates.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // a finger's tap at the centre of this view, sent through the window as the screen sends it
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the centre: a 80x30 px view at (40, 100) in the window is tapped
        // at (80, 115), and the root view routes that down to whatever child lies on top there.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Paints the drawable into a 200x200 ARGB bitmap and reads pixel (100, 100), so a layer's
     * colour can be compared as an int; a centre left unpainted reads as 0.
     */
    static int centreColour(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 200, 200);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(100, 100);
    }

    /**
     * Children of logoView are in drawing order; after opening, index 0 holds the clip art, 1 the
     * company name and 2 the slogan.
     */
    static textBox textBoxAt(ActivityDesignStudio studio, int index) {
        return (textBox) studio.logoView.getChildAt(index);
    }

    // types the text and presses Done; the keyboard closing lays the window out again
    static void pressDone(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Without a new layout pass the views would keep their old sizes, and the width and height
        // assertions would read stale values.
        field.getRootView().requestLayout();
        idle();
    }

    @Test
    public void opensTheChosenLogoWithItsLayersAndTexts() throws Exception {
        // Entry 1 of the catalogue is the logo shown at gallery position 1, so its colours, size
        // and font are the expected values.
        JSONObject logo = GalleryFragmentTest.logos().getJSONObject(1);
        ActivityDesignStudio studio = openStudio(1);
        assertTrue(studio.clipArt.image.getDrawable() instanceof PictureDrawable);
        assertTrue(studio.clipArt.image2.getDrawable() instanceof PictureDrawable);
        assertNull(studio.clipArt.image3.getDrawable());
        // Catalogue colours have no leading #, so one is added before parsing; the third layer has
        // no drawable because this logo has fewer than three layers.
        assertEquals(Color.parseColor("#" + logo.getString("layer2_color")), centreColour(studio.clipArt.image2.getDrawable()));

        assertEquals(3, studio.logoView.getChildCount());
        EditText name = textBoxAt(studio, 1).textView;
        assertEquals("Blue Fox", name.getText().toString());
        assertEquals(Color.parseColor("#" + logo.getString("company_color")), name.getCurrentTextColor());
        // company_size is in sp, so it is converted to pixels with the studio's display metrics
        // before comparing with getTextSize, within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, logo.getInt("company_size"),
                studio.getResources().getDisplayMetrics()), name.getTextSize(), 0.01f);
        // fontPaths is keyed by the text view's id as a string and holds an asset path under
        // fonts/.
        assertEquals("fonts/" + logo.getString("company_font"), studio.fontPaths.get(String.valueOf(name.getId())));
        assertEquals("Quick", textBoxAt(studio, 2).textView.getText().toString());

        // An empty slogan adds no slogan text box, leaving only the clip art and the name.
        ActivityDesignStudio noSlogan = openStudio(Robolectric.buildActivity(MainActivity.class).setup().get(), 1, "");
        assertEquals(2, noSlogan.logoView.getChildCount());
    }

    @Test
    public void changesTheLogoFromItsGalleryAndLockedOnesAskForTheUpgrade() {
        // Picking gallery item 0 swaps in a new ClipArt at child index 0, sets myId to "1" and
        // loads a logo without a second layer.
        ActivityDesignStudio studio = openStudio(2);
        GridView gallery = studio.findViewById(R.id.galleryGrid);
        ClipArt before = studio.clipArt;
        GalleryFragmentTest.logoAt(gallery, 0).findViewById(R.id.imageView3).performClick();
        assertNotEquals(before, studio.clipArt);
        assertEquals(studio.clipArt, studio.logoView.getChildAt(0));
        assertEquals("1", studio.myId);
        assertNull(studio.clipArt.image2.getDrawable());

        // Position 7 is past the six free logos, so its layer image is disabled; a tap at its
        // place through the window still opens paymentDialog.
        View locked = GalleryFragmentTest.logoAt(gallery, 7);
        assertFalse(locked.findViewById(R.id.imageView1).isEnabled());
        tap(locked.findViewById(R.id.imageView1));
        assertTrue(studio.paymentDialog.isShowing());
        studio.paymentDialog.dismiss();

        // With no active network the same tap shows a No Internet Connection alert instead of the
        // payment dialog.
        shadowOf((ConnectivityManager) studio.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(locked.findViewById(R.id.imageView1));
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(studio.paymentDialog.isShowing());
    }

    @Test
    public void recoloursALayerWithThePicker() throws Exception {
        // Clicking the clip art opens the settings panel with one swatch per layer; logo 2 shows
        // layer3, and layer2's background starts at the catalogue's layer2_color.
        ActivityDesignStudio studio = openStudio(2);
        studio.clipArt.performClick();
        assertEquals(View.VISIBLE, studio.settingsPanel.getVisibility());
        assertEquals(View.VISIBLE, studio.layer3.getVisibility());
        int original = Color.parseColor("#" + GalleryFragmentTest.logos().getJSONObject(2).getString("layer2_color"));
        assertEquals(original, ((ColorDrawable) studio.layer2.getBackground()).getColor());

        studio.layer2.performClick();
        idle();
        assertEquals(View.VISIBLE, studio.layerColorPicker.getVisibility());
        View hueSaturation = studio.findViewById(R.id.layerColorTop);
        View brightness = studio.findViewById(R.id.layerColorBottom);
        // A third of the way across the top edge of the hue and saturation area, with the right
        // end of the brightness strip, picks pure green: hue 360 / 3 = 120, full saturation and
        // full value.
        touch(hueSaturation, MotionEvent.ACTION_DOWN, hueSaturation.getWidth() / 3f, 0);
        touch(brightness, MotionEvent.ACTION_DOWN, brightness.getWidth(), 10);
        int picked = ((ColorDrawable) studio.layer2.getBackground()).getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(picked, hsv);
        assertEquals(120f, hsv[0], 1f);
        assertEquals(1f, hsv[1], 0.01f);
        assertEquals(1f, hsv[2], 0.01f);
        // The pick is applied at once to the layer drawable and stored as lowercase hex without #,
        // for opaque green ff00ff00.
        assertEquals(picked, centreColour(studio.clipArt.image2.getDrawable()));
        assertEquals(Integer.toHexString(picked), studio.layer2a_color);
    }

    @Test
    public void addsAShapeAndRecoloursIt() {
        ActivityDesignStudio studio = openStudio(0);
        studio.addShapes(null);
        // The shapes dialog shows first, and only after idle does its grid have child views to
        // click.
        assertTrue(studio.shapesDialog.isShowing());
        idle();
        GridView shapes = studio.shapesDialog.findViewById(R.id.shapesGrid);
        shapes.getChildAt(1).findViewById(R.id.imageView1).performClick();
        assertFalse(studio.shapesDialog.isShowing());

        // Choosing a shape closes the dialog and inserts a new ClipArt at index 0, drawn behind
        // the rest, painted black.
        ClipArt shape = (ClipArt) studio.logoView.getChildAt(0);
        assertNotEquals(studio.clipArt, shape);
        assertEquals(Color.BLACK, centreColour(shape.image.getDrawable()));
        shape.performClick();
        // A shape has a single layer, so only the layer1 swatch is visible.
        assertEquals(View.VISIBLE, studio.layer1.getVisibility());
        assertEquals(View.GONE, studio.layer2.getVisibility());

        studio.layer1.performClick();
        idle();
        View hueSaturation = studio.findViewById(R.id.layerColorTop);
        View brightness = studio.findViewById(R.id.layerColorBottom);
        // Hue 0 at the left edge with full brightness gives pure red, equal to Color.RED.
        touch(hueSaturation, MotionEvent.ACTION_DOWN, 0, 0);
        touch(brightness, MotionEvent.ACTION_DOWN, brightness.getWidth(), 10);
        assertEquals(Color.RED, centreColour(shape.image.getDrawable()));
    }

    @Test
    public void resizesTheSelectedLogoBetweenMinLogoAndMaxLogo() {
        ActivityDesignStudio studio = openStudio(0);
        // minLogo and maxLogo are integer resources bounding the clip-art side in px.
        int min = studio.getResources().getInteger(R.integer.minLogo);
        int max = studio.getResources().getInteger(R.integer.maxLogo);
        studio.clipArt.performClick();
        assertEquals(String.valueOf(studio.getResources().getInteger(R.integer.clipArtWidth)), studio.widthEditText.getText().toString());

        // Done on width applies it to both sides, keeping the logo square, and copies the value
        // into the height field.
        pressDone(studio.widthEditText, "300");
        assertEquals(300, studio.clipArt.getWidth());
        assertEquals(300, studio.clipArt.getHeight());
        assertEquals("300", studio.heightEditText.getText().toString());

        // Every edit is clamped: empty or non-numeric text gives min, min - 1 gives min, max + 1
        // gives max, and 99999999999, too large for an int, also ends at max rather than failing.
        pressDone(studio.heightEditText, "");
        assertEquals(min, studio.clipArt.getHeight());
        pressDone(studio.widthEditText, String.valueOf(min - 1));
        assertEquals(min, studio.clipArt.getWidth());
        // Setting the height also sets the width, and the clamped value is written back into the
        // width field.
        pressDone(studio.heightEditText, String.valueOf(max + 1));
        assertEquals(max, studio.clipArt.getWidth());
        assertEquals(String.valueOf(max), studio.widthEditText.getText().toString());
        pressDone(studio.widthEditText, String.valueOf(min));
        pressDone(studio.heightEditText, "99999999999");
        assertEquals(max, studio.clipArt.getHeight());
        pressDone(studio.widthEditText, "abc");
        assertEquals(min, studio.clipArt.getWidth());
    }

    @Test
    public void movesRotatesScalesAndDeletesByTouch() {
        ActivityDesignStudio studio = openStudio(0);
        ClipArt logo = studio.clipArt;
        int left = logo.getLeft(), top = logo.getTop(), size = logo.getWidth();
        // ACTION_DOWN alone selects the logo, showing its delete control and the settings panel.
        touch(logo, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.VISIBLE, logo.btndel.getVisibility());
        assertEquals(View.VISIBLE, studio.settingsPanel.getVisibility());
        // Moving the finger from (100, 100) to (130, 140) shifts the logo's left edge by 30 and
        // its top by 40.
        touch(logo, MotionEvent.ACTION_MOVE, 130, 140);
        idle();
        assertEquals(left + 30, logo.getLeft());
        assertEquals(top + 40, logo.getTop());

        touch(logo.btnscl, MotionEvent.ACTION_DOWN, 0, 0);
        // Dragging the scale handle 20 px right and 20 px down grows the width by 40, twice the
        // horizontal drag.
        touch(logo.btnscl, MotionEvent.ACTION_MOVE, 20, 20);
        idle();
        assertEquals(size + 40, logo.getWidth());

        touch(logo.btnrot, MotionEvent.ACTION_DOWN, 500, 300);
        // Moving the rotate handle from (500, 300) to (300, 500) changes its angle around the
        // logo, so rotation leaves 0.
        touch(logo.btnrot, MotionEvent.ACTION_MOVE, 300, 500);
        assertNotEquals(0f, logo.getRotation(), 0.1f);

        textBox name = textBoxAt(studio, 1);
        touch(name.textView, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, studio.textPanel.getVisibility());
        int width = name.getWidth();
        touch(name.textView, MotionEvent.ACTION_MOVE, 200, 300);
        // A text box is placed by its left margin, centred on the finger's x: for width 120 and x
        // 200 the margin is 140.
        assertEquals((int) (200 - width / 2f), ((RelativeLayout.LayoutParams) name.getLayoutParams()).leftMargin);
        touch(name.btnrot, MotionEvent.ACTION_DOWN, 500, 300);
        touch(name.btnrot, MotionEvent.ACTION_MOVE, 300, 500);
        assertNotEquals(0f, name.getRotation(), 0.1f);
        name.btndel.performClick();
        assertEquals(-1, studio.logoView.indexOfChild(name));

        // Deleting the clip art removes it from logoView, shows logoGrid again and hides the
        // settings panel.
        logo.btndel.performClick();
        assertEquals(-1, studio.logoView.indexOfChild(logo));
        assertEquals(View.VISIBLE, studio.logoGrid.getVisibility());
        assertEquals(View.GONE, studio.settingsPanel.getVisibility());
    }

    @Test
    public void addsAndRestylesATextBox() {
        ActivityDesignStudio studio = openStudio(0);
        // The new box becomes child 3 and is selected, so the text panel opens with the default
        // font Helvetica.
        studio.findViewById(R.id.addTextFieldBTN).performClick();
        assertEquals(4, studio.logoView.getChildCount());
        EditText added = textBoxAt(studio, 3).textView;
        assertEquals(View.VISIBLE, studio.textPanel.getVisibility());
        assertEquals("Helvetica", studio.fontSpinner.getSelectedItem());

        // textField edits the selected box as it changes.
        studio.textField.setText("Hello");
        assertEquals("Hello", added.getText().toString());
        studio.fontSpinner.setSelection(1);
        idle();
        // Spinner choices apply through posted callbacks, hence idle; font index 1 gives
        // fonts/oxygen_regular.ttf.
        assertEquals("fonts/oxygen_regular.ttf", studio.fontPaths.get(String.valueOf(added.getId())));
        studio.fontSize.setSelection(29);
        idle();
        // Index 29 gives a 30 sp size; dividing the pixel size by scaledDensity recovers the sp
        // value.
        assertEquals(30f, added.getTextSize() / studio.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        studio.bold.performClick();
        studio.italic.performClick();
        assertTrue(added.getTypeface().isBold());
        assertTrue(added.getTypeface().isItalic());
        // Bold and italic survive a font change, and a second bold click turns bold off.
        studio.fontSpinner.setSelection(3);
        idle();
        assertTrue(added.getTypeface().isBold());
        assertTrue(added.getTypeface().isItalic());
        studio.bold.performClick();
        assertFalse(added.getTypeface().isBold());

        // The colour field takes text such as #ff0000; the text red is refused with a toast and
        // the previous colour is kept.
        pressDone(studio.colorEditText, "#ff0000");
        assertEquals(Color.RED, added.getCurrentTextColor());
        pressDone(studio.colorEditText, "red");
        assertEquals("This is not a valid color", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, added.getCurrentTextColor());

        studio.colorBTN.performClick();
        assertEquals(View.VISIBLE, studio.colorPicker.getVisibility());
        View brightness = studio.findViewById(R.id.bottom);
        // Touching the left end of the text colour brightness strip gives black, written back into
        // the field with alpha as #ff000000.
        touch(brightness, MotionEvent.ACTION_DOWN, 0, 10);
        assertEquals(Color.BLACK, added.getCurrentTextColor());
        assertEquals("#ff000000", studio.colorEditText.getText().toString());

        // selecting the company name shows its own font again
        textBoxAt(studio, 1).textView.performClick();
        assertEquals("Oxygen Bold", studio.fontSpinner.getSelectedItem());
    }

    @Test
    public void refusesASixthTextBox() {
        ActivityDesignStudio studio = openStudio(0);
        // With a slogan the studio starts with two text boxes; three more make five, where the add
        // button dims to 0.3 alpha, and a fourth call only shows a toast, leaving six children.
        for (int i = 0; i < 3; i++) {
            studio.addTextField(null);
        }
        assertEquals(0.3f, studio.addTextField.getAlpha(), 0.01f);
        studio.addTextField(null);
        assertEquals("Cannot add more textfields.", ShadowToast.getTextOfLatestToast());
        assertEquals(6, studio.logoView.getChildCount());
    }

    @Test
    public void bringsToTheFrontAndSendsToTheBack() {
        ActivityDesignStudio studio = openStudio(0);
        studio.clipArt.performClick();
        // To front moves the selected view to the last index, drawn on top, and to back moves it
        // to index 0; text boxes use their own pair of buttons.
        studio.findViewById(R.id.toFrontBTN).performClick();
        assertEquals(studio.clipArt, studio.logoView.getChildAt(2));
        studio.findViewById(R.id.toBackBTN).performClick();
        assertEquals(studio.clipArt, studio.logoView.getChildAt(0));

        textBox slogan = textBoxAt(studio, 2);
        slogan.textView.performClick();
        studio.findViewById(R.id.textToBackBTN).performClick();
        assertEquals(slogan, studio.logoView.getChildAt(0));
        studio.findViewById(R.id.textToFrontBTN).performClick();
        assertEquals(slogan, studio.logoView.getChildAt(2));
    }

    @Test
    public void resetRestoresTheChosenLogo() {
        // After adding a text box, deleting the clip art and changing a stored layer colour, reset
        // rebuilds logo 2: three children, the original texts, the layer colour back to "0" and
        // the logo grid shown.
        ActivityDesignStudio studio = openStudio(2);
        studio.addTextField(null);
        studio.clipArt.btndel.performClick();
        studio.layer1a_color = "00ff00";
        studio.findViewById(R.id.resetBTN).performClick();
        idle();
        assertEquals(3, studio.logoView.getChildCount());
        assertEquals(studio.clipArt, studio.logoView.getChildAt(0));
        assertTrue(studio.clipArt.image3.getDrawable() instanceof PictureDrawable);
        assertEquals("Blue Fox", textBoxAt(studio, 1).textView.getText().toString());
        assertEquals("Quick", textBoxAt(studio, 2).textView.getText().toString());
        assertEquals("0", studio.layer1a_color);
        assertEquals(View.VISIBLE, studio.logoGrid.getVisibility());
    }

    // the studio, opened over MainActivity, saves its logo with storage permission and returns to it
    static File saveLogo(ActivityController<MainActivity> main) {
        ActivityDesignStudio studio = openStudio(main.get(), 0, "Quick");
        // MainActivity is paused and stopped so it can be restarted afterwards, as when the studio
        // finishes and hands back to it.
        main.pause().stop();
        studio.findViewById(R.id.downloadBTN).performClick();
        // The first click only requests WRITE_EXTERNAL_STORAGE; the save runs once the result for
        // request code 100 arrives granted.
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(storage[0], shadowOf(studio).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        studio.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Logo Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(studio.isFinishing());
        // The PNG lands in Pictures/fenvezo free logos on external storage, one file for the
        // single save, its bitmap as wide as logoView.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/fenvezo free logos").listFiles();
        assertEquals(1, saved.length);
        assertEquals(studio.logoView.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // Restarting MainActivity makes it show My Designs, which lists the saved file.
        main.restart().resume();
        idle();
        return saved[0];
    }

    @Test
    public void savesAPngAndReturnsToMyDesigns() {
        // External storage must read as mounted for the external folder to be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        saveLogo(main);
        assertEquals(R.id.nav_my_designs, MainActivityTest.checkedItem());
        assertEquals(1, ((GridView) main.get().findViewById(R.id.gridviewMyDesign)).getCount());
    }

    @Test
    public void savesIntoTheAppsFilesWithoutExternalStorage() throws Exception {
        // With the permission granted up front the click saves at once, and without a mounted
        // storage state set here the file goes under the app's files directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityDesignStudio studio = openStudio(main.get(), 0, "Quick");
        main.pause().stop();
        studio.findViewById(R.id.downloadBTN).performClick();
        assertEquals("Logo Saved", ShadowToast.getTextOfLatestToast());
        main.restart().resume();
        idle();
        GridView grid = main.get().findViewById(R.id.gridviewMyDesign);
        assertEquals(1, grid.getCount());
        File[] saved = new File(main.get().getFilesDir(), "Pictures/fenvezo free logos").listFiles();
        // Sharing the item sends exactly the bytes of the saved file.
        grid.getChildAt(0).findViewById(R.id.shareBTN).performClick();
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), MyDesignsTest.sharedBytes(main.get()));
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActivityDesignStudio studio = openStudio(0);
        ArrayList<View> back = new ArrayList<>();
        // The toolbar's navigation button is found by its Back content description.
        studio.findViewById(R.id.toolbar2).findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Really Want To Exit", shadowOf(alert).getMessage().toString());
        // The negative button keeps the studio open; the positive one, reached here through
        // onBackPressed, finishes it.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(studio.isFinishing());
        studio.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(studio.isFinishing());
    }
}
