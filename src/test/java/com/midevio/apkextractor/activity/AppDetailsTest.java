/*
 * Robolectric tests of the details dialog that a list tap opens: what it shows, saving the APK,
 * the message when the APK file is gone, and sharing a copy. Setup installs one system app and one
 * user app. It keeps the user app's APK file so tests can compare against it or delete it. It then
 * starts MainActivity through AppHost so the list is loaded before any tap.
 */
package com.midevio.apkextractor.activity;

import static com.midevio.apkextractor.activity.AppHost.install;
import static com.midevio.apkextractor.activity.AppHost.search;
import static com.midevio.apkextractor.activity.AppHost.start;
import static com.midevio.apkextractor.activity.AppHost.tap;
import static com.midevio.apkextractor.activity.AppHost.text;
import static com.midevio.apkextractor.activity.AppHost.waitFor;
import static com.midevio.apkextractor.activity.AppHost.waitForChooser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.midevio.apkextractor.R;
import com.midevio.apkextractor.util.StoragePaths;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsTest {

    private File notesApk;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        install("Camera", "org.example.camera", true);
        notesApk = install("Notes", "org.example.notes", false);
        activity = start();
    }

    /**
     * Taps a row and returns the last dialog Robolectric saw, failing unless it is showing, so
     * each test works on the dialog that tap opened.
     */
    private Dialog openDetails(int position) {
        tap(activity, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void tapShowsDetailsOfThatApp() {
        // Position 1 is Notes because rows sort by label, putting Camera first.
        Dialog dialog = openDetails(1);
        assertEquals("Notes", text(dialog.getWindow().getDecorView(), R.id.app_name_textView));
        assertEquals("org.example.notes", text(dialog.getWindow().getDecorView(), R.id.app_packagename_textView));
        assertNotNull(((ImageView) dialog.findViewById(R.id.app_icon_imageView)).getDrawable());
    }

    @Test
    public void extractCopiesApkIntoStorage() throws Exception {
        openDetails(1).findViewById(R.id.extract_button).performClick();
        // The saved name is label, underscore, package, then .apk: Notes and org.example.notes
        // give Notes_org.example.notes.apk.
        File saved = new File(StoragePaths.storagePath, "Notes_org.example.notes.apk");
        // The toast marks that saving has ended, so it is awaited before the bytes are compared.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(FileUtils.contentEquals(notesApk, saved));
        assertEquals("Apk saved to " + StoragePaths.storagePath, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extractOfApkGoneSinceLoadingSaysSo() {
        // Deleting the file after the list has loaded leaves Notes listed while its source APK is
        // missing.
        assertTrue(notesApk.delete());
        openDetails(1).findViewById(R.id.extract_button).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Apk could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsCopyThroughChooser() throws Exception {
        openDetails(1).findViewById(R.id.share_button).performClick();
        // waitForChooser passes over other started activities, such as the privacy policy that a
        // first start opens.
        Intent chooser = waitForChooser(activity);
        assertEquals("Share apk via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Sharing copies the APK under the same name into an ApkExtractorApks folder of the
        // external cache dir, and the send intent points at that copy by file URI.
        File copy = new File(activity.getExternalCacheDir(), "ApkExtractorApks/Notes_org.example.notes.apk");
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(FileUtils.contentEquals(notesApk, copy));
    }

    @Test
    public void tapOnSearchResultShowsThatResult() {
        // OTE matches only Notes, ignoring case, so filtered position 0 must map to Notes rather
        // than Camera, the unfiltered row 0.
        search(activity, "OTE");
        Dialog dialog = openDetails(0);
        assertEquals("org.example.notes", text(dialog.getWindow().getDecorView(), R.id.app_packagename_textView));
    }
}
