/*
 * Static helpers shared by the Robolectric tests. install registers a fake package with the shadow
 * package manager and writes a small file to act as its APK; tests call it before start. start
 * builds MainActivity, runs the main looper one second ahead and waits until the list has an
 * adapter. The other helpers read rows, find views, tap rows and type searches. waitFor is the
 * common loop: it polls a condition and idles the main looper between tries, so work posted there
 * from other threads gets run.
 */
package com.midevio.apkextractor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midevio.apkextractor.R;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the phone's part for the tests and the example: installs apps, each with an APK file that
 * exists, and starts MainActivity as the launcher does, letting its delayed load run to the end.
 */
class AppHost {

    static File install(String label, String packageName, boolean system) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The APK is a text file in the cache dir named after the package, so each package gets
        // its own file and installing it again overwrites the file.
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        FileUtils.writeStringToFile(apk, "APK of " + packageName, "UTF-8");
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = apk.getPath();
        // System apps get FLAG_SYSTEM; user apps get no flags at all.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        return apk;
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing one second runs the load that MainActivity delays. The adapter is then polled
        // for, since setting it can still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = activity.findViewById(R.id.appdetails_listview);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms for up to 10 seconds of wall time, and fails with timed out if the
        // condition is still false after that.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling after each sleep runs whatever was posted to the main looper, such as a toast
            // or an adapter change, so the condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each row the list shows, as "label package". */
    static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.appdetails_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, so every item is
            // read, even ones off screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.appName_textView) + " " + text(row, R.id.appPackage_textView));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start a chooser, passing over what it started before. */
    static Intent waitForChooser(Activity activity) {
        // A one-element array lets the lambda keep the match, since captured locals must be
        // effectively final.
        Intent[] chooser = new Intent[1];
        waitFor(() -> {
            // Each poll removes the next started intent from the shadow's queue, so intents that
            // are not choosers are dropped and later reads won't see them.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                chooser[0] = started;
            }
            return chooser[0] != null;
        });
        return chooser[0];
    }

    /** Types a query into the action bar's search field as a user would. */
    static void search(Activity activity, String query) {
        SearchView searchView = find(activity.getWindow().getDecorView());
        // Setting the text without submitting it matches typing; idling then runs any work the
        // change posted.
        searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchView find(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        // Depth-first search of the view tree. The loop ends at once for views that are not
        // ViewGroups, and null means no SearchView was found below this view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a row of the list as a user would. */
    static void tap(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.appdetails_listview);
        // The position is passed as both position and id, and the clicked view is a fresh row from
        // the adapter, not the one on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
