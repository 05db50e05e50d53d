/*
 * Robolectric tests for the logo gallery reached from the home screen: the grid shows one item per
 * entry of the JSONLogos.json asset with its layers, colours and the typed name, the first six
 * entries are free and open the design studio, and later ones show an upgrade offer instead. The
 * helpers that read the catalogue, open the gallery and fetch an item view are reused by
 * DesignStudioTest.
 */
package com.fenvezo.freelogomaker;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GalleryFragmentTest {

    /**
     * Reads the whole asset as UTF-8 and parses it as one JSON array, closing the stream
     * afterwards.
     */
    static JSONArray logos() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("JSONLogos.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // Home -> Gallery with this name and slogan, laid out
    static GridView openGallery(MainActivity activity, String name, String slogan) {
        ((TextView) activity.findViewById(R.id.companyNameTxt)).setText(name);
        ((TextView) activity.findViewById(R.id.sloganTxt)).setText(slogan);
        // The button swaps in the gallery, and idle lets the grid build its item views.
        activity.findViewById(R.id.showGalleryBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.gridView);
    }

    static View logoAt(GridView grid, int position) {
        // A GridView only has child views for visible rows, so the position is scrolled into view
        // and laid out, then turned into a child index: with first visible position 4, position 7
        // is child 3.
        grid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void showsEveryLogoWithItsLayersFontsAndColoursAndLocksAllButSix() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = openGallery(activity, "Blue Fox", "Quick");
        JSONArray logos = logos();
        assertTrue(logos.length() > 6);
        assertEquals(logos.length(), grid.getCount());
        for (int i = 0; i < logos.length(); i++) {
            JSONObject logo = logos.getJSONObject(i);
            View item = logoAt(grid, i);
            int[] layerIds = {R.id.imageView1, R.id.imageView2, R.id.imageView3};
            for (int layer = 0; layer < 3; layer++) {
                // A layer counts as drawn when its ImageView holds a PictureDrawable, and exactly
                // the first layer_count of the three must be.
                boolean drawn = ((ImageView) item.findViewById(layerIds[layer])).getDrawable() instanceof PictureDrawable;
                assertEquals(layer < logo.getInt("layer_count"), drawn);
            }
            TextView name = item.findViewById(R.id.companyName);
            assertEquals("Blue Fox", name.getText().toString());
            assertEquals(Color.parseColor("#" + logo.getString("company_color")), name.getCurrentTextColor());
            assertEquals(Color.parseColor("#" + logo.getString("slogan_color")),
                    ((TextView) item.findViewById(R.id.slogan)).getCurrentTextColor());
            // Positions 0 to 5 hide upgradeBTN, and from 6 on it is visible.
            assertEquals(i < 6 ? View.GONE : View.VISIBLE, item.findViewById(R.id.upgradeBTN).getVisibility());
        }
    }

    @Test
    public void aFreeLogoOpensTheStudioALockedOneTheUpgradeDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = openGallery(activity, "Blue Fox", "Quick");

        logoAt(grid, 2).findViewById(R.id.SVGcontainer).performClick();
        Intent studio = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDesignStudio.class.getName(), studio.getComponent().getClassName());
        // The intent carries the logo's id as a string plus the name and slogan under comNameTxt
        // and sloganTxt.
        assertEquals(logos().getJSONObject(2).get("id").toString(), studio.getStringExtra("id"));
        assertEquals("Blue Fox", studio.getStringExtra("comNameTxt"));
        assertEquals("Quick", studio.getStringExtra("sloganTxt"));

        // A locked item starts nothing and shows the payment dialog with a PayPal button.
        logoAt(grid, 7).findViewById(R.id.SVGcontainer).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.paypalBTN));

        // Without a network the upgrade button shows a No Internet Connection alert.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        logoAt(grid, 7).findViewById(R.id.upgradeBTN).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(alert).getTitle().toString());
    }

    @Test
    public void everyLogoIsFreeOncePaidAndTheNameDefaultsFromThePanel() {
        // comNameTxt is static and outlives each activity, so it is cleared before this test.
        GalleryFragment.comNameTxt = ""; // as in a new process
        // A stored payment unlocks every logo, and opening the gallery from the navigation panel
        // with no typed name shows Company Name.
        new SessionManager(RuntimeEnvironment.getApplication()).setPaymentStatus(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.tapPanelItem(activity, "Gallery");
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridView);
        View locked = logoAt(grid, 7);
        assertEquals(View.GONE, locked.findViewById(R.id.upgradeBTN).getVisibility());
        assertEquals("Company Name", ((TextView) locked.findViewById(R.id.companyName)).getText().toString());
        locked.findViewById(R.id.SVGcontainer).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
