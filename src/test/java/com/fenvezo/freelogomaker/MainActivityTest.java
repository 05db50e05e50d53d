/*
 * Robolectric tests that open MainActivity's side panel through its toolbar button and check which
 * screen fills mainFrame, which menu item is checked and which panel rows are drawn bold. Every
 * helper reads the panel through the static MainActivity.navigationView, so it works on whichever
 * activity last set that field. The tap tests rely on the panel closing after each tap, so a
 * helper that opens it is needed before every tap. The paid-state test writes the payment flag
 * through SessionManager before building the activity, because the panel's rows are fixed during
 * setup.
 */
package com.fenvezo.freelogomaker;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // the toolbar's navigation button opens and closes the panel
    static void toggleNavigationPanel(MainActivity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, not just the first one, so a second
        // ImageButton added to the toolbar would also be clicked and could undo the toggle.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static List<String> panelItems() {
        List<String> items = new ArrayList<>();
        ViewGroup panel = MainActivity.navigationView;
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Each child is cast to TextView, so a panel child of any other type throws
            // ClassCastException. The list keeps child order, which tapPanelItem relies on when it
            // turns a title's index back into a child to click.
            items.add(((TextView) panel.getChildAt(i)).getText().toString());
        }
        return items;
    }

    // opens the panel from the toolbar's navigation button and taps the item with this title
    static void tapPanelItem(MainActivity activity, String title) {
        toggleNavigationPanel(activity);
        // Checking visibility first makes a toggle that closed the panel fail here, instead of
        // clicking a row that is hidden.
        assertEquals(View.VISIBLE, MainActivity.navigationView.getVisibility());
        // indexOf gives -1 for a missing title, which the next assertion reports by name. If two
        // rows share a title, the first one wins.
        int index = panelItems().indexOf(title);
        assertTrue(title + " is not listed", index >= 0);
        MainActivity.navigationView.getChildAt(index).performClick();
    }

    // the titles of the panel's rows drawn as checked
    static List<String> markedItems() {
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < MainActivity.navigationView.getChildCount(); i++) {
            TextView row = (TextView) MainActivity.navigationView.getChildAt(i);
            // A row with no typeface set has a null typeface. Only an exact BOLD style counts as
            // marked, so a BOLD_ITALIC row is not listed.
            if (row.getTypeface() != null && row.getTypeface().getStyle() == Typeface.BOLD) {
                marked.add(row.getText().toString());
            }
        }
        return marked;
    }

    static int checkedItem() {
        // The id of the first checked menu item is returned, and 0 means no item is checked.
        for (int i = 0; i < MainActivity.navigationView.getMenu().size(); i++) {
            if (MainActivity.navigationView.getMenu().getItem(i).isChecked()) {
                return MainActivity.navigationView.getMenu().getItem(i).getItemId();
            }
        }
        return 0;
    }

    @Test
    public void startsOnTheHomeScreenUnderTheToolbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout mainFrame = activity.findViewById(R.id.mainFrame);
        assertNotNull(mainFrame.findViewById(R.id.companyNameTxt));
        assertEquals("Easy Logo Maker", activity.getTitle().toString());
        assertEquals(View.GONE, MainActivity.navigationView.getVisibility());
        assertEquals(R.id.nav_home, checkedItem());
        // During setup the activity registers itself as the singleton's base activity.
        assertEquals(activity, CommonModelClass.getSingletonObject().getbaseActivity());
    }

    @Test
    public void eachPanelItemShowsItsScreenAndIsChecked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout mainFrame = activity.findViewById(R.id.mainFrame);

        tapPanelItem(activity, "Gallery");
        assertNotNull(mainFrame.findViewById(R.id.gridView));
        // A single child shows that the Gallery screen replaced the home screen rather than being
        // stacked on top of it.
        assertEquals(1, mainFrame.getChildCount());
        assertEquals(R.id.nav_gallery, checkedItem());
        assertEquals(View.GONE, MainActivity.navigationView.getVisibility());
        // The tap closed the panel, so it is reopened to read the bold rows. It is then closed
        // again, so that the next tapPanelItem's toggle opens it.
        toggleNavigationPanel(activity);
        assertEquals(Arrays.asList("Gallery"), markedItems());
        toggleNavigationPanel(activity);

        tapPanelItem(activity, "My Designs");
        assertNotNull(mainFrame.findViewById(R.id.grantPermission));
        assertEquals(R.id.nav_my_designs, checkedItem());

        tapPanelItem(activity, "Home");
        assertNotNull(mainFrame.findViewById(R.id.companyNameTxt));
        assertEquals(R.id.nav_home, checkedItem());

        // Upgrade does not change mainFrame, which still shows the home screen; it opens a dialog
        // with the purchase button instead.
        tapPanelItem(activity, "Upgrade");
        assertNotNull(mainFrame.findViewById(R.id.companyNameTxt));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.inappBTN));
    }

    @Test
    public void upgradeIsNotListedOncePaid() {
        new SessionManager(RuntimeEnvironment.getApplication()).setPaymentStatus(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        toggleNavigationPanel(activity);
        List<String> items = panelItems();
        // Three rows means the four titles tapped above, minus Upgrade.
        assertEquals(3, items.size());
        assertFalse(items.contains("Upgrade"));
    }
}
