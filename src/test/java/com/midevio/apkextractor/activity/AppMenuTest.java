/*
 * Robolectric tests of the main menu and of start and leave behaviour: the rate dialog and store
 * link, sharing the app, the privacy policy screen, double back to leave, and the storage
 * permission request. Each test starts MainActivity through AppHost so the list has loaded first.
 * Reading started intents removes them from the shadow's queue, so each check reads that queue
 * once, for what it needs.
 */
package com.midevio.apkextractor.activity;

import static com.midevio.apkextractor.activity.AppHost.start;
import static com.midevio.apkextractor.activity.AppHost.text;
import static com.midevio.apkextractor.activity.AppHost.waitForChooser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midevio.apkextractor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppMenuTest {

    /**
     * The store page that both the rate and the share actions are expected to send, compared
     * character for character.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.midevio.apkextractor";

    private static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // Takes intents until the shadow returns null, which empties the queue, so a later call
        // sees only intents started after this one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(intent);
        }
        return intents;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MaterialDialog rate(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirms the rate dialog so the store link is tried, and returns the dialog so its texts
        // can be checked.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void rateOpensStoreLinkOnlyWhenSomethingCanOpenIt() {
        MainActivity activity = start();
        MaterialDialog dialog = rate(activity);
        assertEquals(activity.getString(R.string.rate_dialog_title), dialog.getTitleView().getText().toString());
        assertEquals(activity.getString(R.string.rate_dialog_content), dialog.getContentView().getText().toString());
        assertEquals("Cancel", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // With nothing able to open the store link yet, no chooser may appear among the started
        // intents.
        for (Intent intent : started(activity)) {
            assertFalse(Intent.ACTION_CHOOSER.equals(intent.getAction()));
        }

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK));
        // Registering a fake store for exactly this view intent makes the link resolvable, so the
        // second rate opens a chooser that wraps it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, store);
        rate(activity);
        Intent chooser = waitForChooser(activity);
        assertEquals(STORE_LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void shareAppSendsStoreLink() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent send = waitForChooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static boolean privacyPolicyStarted(MainActivity activity) {
        for (Intent intent : started(activity)) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PrivacyPolicyActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void privacyPolicyOpensByItselfUntilSeenAndFromTheMenu() {
        MainActivity activity = start();
        // One second of looper time lets the delayed privacy policy start run; on this first
        // start, acceptance has not been stored.
        idleFor(1000);
        assertTrue(privacyPolicyStarted(activity));
        // Robolectric records the start intent without launching anything, so the policy screen is
        // built directly.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertTrue(text(policy.getWindow().getDecorView(), R.id.html_textview).contains("Privacy Policy"));
        // Agreeing finishes the screen and, as the second start shows, keeps the policy from
        // opening by itself again.
        policy.findViewById(R.id.agree_button).performClick();
        assertTrue(policy.isFinishing());

        activity = start();
        idleFor(1000);
        assertFalse(privacyPolicyStarted(activity));
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        assertTrue(privacyPolicyStarted(activity));
        policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The up arrow also finishes the policy screen.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.tap_back_message), ShadowToast.getTextOfLatestToast());
        // After 2001 ms the two-second window has passed, so the next back press only shows a
        // second toast.
        idleFor(2001);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // 1900 ms after that press is within two seconds, so this third press finishes the
        // activity.
        idleFor(1900);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedForOnlyWhenMissing() {
        MainActivity activity = start();
        // With neither permission granted, a start asks for write and then read storage, in that
        // order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once both are granted, a new start asks for nothing, so its last permission request is
        // null.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }
}
