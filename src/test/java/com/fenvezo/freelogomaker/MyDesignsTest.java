/*
 * An end-to-end test of the My Designs screen, run with native graphics on a 411×891 dp screen. A
 * logo saved through DesignStudioTest.saveLogo stays hidden until storage permission is granted.
 * After that it appears in the grid, and its PNG bytes must come back unchanged through both the
 * grid's share button and the large view's share button. Each share click is followed by one
 * sharedBytes call, which takes the next started intent.
 */
package com.fenvezo.freelogomaker;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MyDesignsTest {

    // the PNG that a share intent started from MainActivity hands on, read through its content:// URI
    static byte[] sharedBytes(MainActivity activity) throws Exception {
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
        // sees a later start, or null. The chooser carries the actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenvezo.freelogomaker.provider", uri.getAuthority());
        // Reading through the content resolver shows that the provider under this authority really
        // serves the file, not just a URI.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void asksForPermissionThenListsViewsAndSharesSavedLogos() throws Exception {
        // External storage is marked mounted before the logo is saved, so the save can write a
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        File logo = DesignStudioTest.saveLogo(main);
        byte[] png = Files.readAllBytes(logo.toPath());
        // The permission is denied only after the save, so the file already exists while the
        // screen starts in its ask-for-permission state.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity activity = main.get();
        MainActivityTest.tapPanelItem(activity, "My Designs");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myDesgintextview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridviewMyDesign).getVisibility());
        activity.findViewById(R.id.grantPermission).performClick();
        String[] storage = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, storage[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Granting in the shadow does not deliver a callback, so the result is handed to the
        // activity directly, with request code 100 and a granted result for the one permission
        // requested.
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        DesignStudioTest.idle();

        GridView grid = activity.findViewById(R.id.gridviewMyDesign);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.grantPermission).getVisibility());
        // Child 0 is the single logo saved above.
        View item = grid.getChildAt(0);
        item.findViewById(R.id.shareBTN).performClick();
        assertArrayEquals(png, sharedBytes(activity));

        item.findViewById(R.id.imageView).performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        // The large view must hold a decoded bitmap, not an empty or placeholder drawable.
        assertTrue(((ImageView) large.findViewById(R.id.largeView)).getDrawable() instanceof BitmapDrawable);
        large.findViewById(R.id.largeViewShareBTN).performClick();
        assertArrayEquals(png, sharedBytes(activity));
        large.findViewById(R.id.closeBTN).performClick();
        assertFalse(large.isShowing());
    }
}
