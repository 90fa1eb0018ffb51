/*
 * Robolectric tests of the app list: ordering by label, the menu dialog that picks all, system or
 * user apps and keeps that choice across starts, and search by label. Setup installs two system
 * apps and two user apps with mixed-case labels so both ordering and filtering show their effect.
 */
package com.midevio.apkextractor.activity;

import static com.midevio.apkextractor.activity.AppHost.install;
import static com.midevio.apkextractor.activity.AppHost.rows;
import static com.midevio.apkextractor.activity.AppHost.search;
import static com.midevio.apkextractor.activity.AppHost.start;
import static com.midevio.apkextractor.activity.AppHost.tap;
import static com.midevio.apkextractor.activity.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midevio.apkextractor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void setUp() throws Exception {
        install("zoom", "com.example.zoom", true);
        install("Camera", "com.example.camera", true);
        install("Apple", "com.example.apple", false);
        install("maps", "com.example.maps", false);
    }

    @Test
    public void launchListsInstalledAppsByLabel() {
        // The sort ignores case, giving Apple, Camera, maps, zoom; plain String order would put
        // lowercase maps and zoom after Camera.
        assertEquals(Arrays.asList("Apple com.example.apple", "Camera com.example.camera",
                "maps com.example.maps", "zoom com.example.zoom"), rows(start()));
    }

    /** Opens the app type dialog, checks which category it marks, and picks another. */
    private void chooseAppType(MainActivity activity, int checked, int choice) {
        shadowOf(activity).clickMenuItem(R.id.action_app_type);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's marked index is the stored category (0 all, 1 system, 2 user); clicking a
        // row and then the positive button applies the new one.
        assertEquals(checked, dialog.getSelectedIndex());
        dialog.getRecyclerView().findViewHolderForAdapterPosition(choice).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void chosenAppTypeIsShownAndKeptForTheNextStart() {
        MainActivity activity = start();
        chooseAppType(activity, 0, 1);
        assertEquals(Arrays.asList("Camera com.example.camera", "zoom com.example.zoom"), rows(activity));
        // Under category 1, A keeps only Camera: zoom has no a, and Apple is a user app, so search
        // works within the chosen type.
        search(activity, "A");
        assertEquals(Arrays.asList("Camera com.example.camera"), rows(activity));

        // A new start reads the saved category 1, so only system apps return and the dialog marks
        // 1.
        activity = start();
        assertEquals(Arrays.asList("Camera com.example.camera", "zoom com.example.zoom"), rows(activity));
        chooseAppType(activity, 1, 2);
        assertEquals(Arrays.asList("Apple com.example.apple", "maps com.example.maps"), rows(activity));
    }

    @Test
    public void searchFiltersByLabelIgnoringCase() {
        MainActivity activity = start();
        // aP matches Apple and maps whatever the case.
        search(activity, "aP");
        assertEquals(Arrays.asList("Apple com.example.apple", "maps com.example.maps"), rows(activity));
        // A query that matches nothing leaves the previous result shown rather than an empty list.
        search(activity, "xyz");
        assertEquals(Arrays.asList("Apple com.example.apple", "maps com.example.maps"), rows(activity));
        tap(activity, 1);
        assertEquals("com.example.maps", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.app_packagename_textView));
        int dialogs = ShadowDialog.getShownDialogs().size();
        // While a search is active, the app type item opens no dialog, so the count of shown
        // dialogs stays the same.
        shadowOf(activity).clickMenuItem(R.id.action_app_type);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        search(activity, "");
        // An empty query brings back all four apps.
        assertEquals(4, rows(activity).size());
    }
}
