/*
 * Installs one system app and two user apps, starts MainActivity through AppHost, and prints each
 * list row as label then package. Since rows sort by label ignoring case, camera, Notes and
 * Settings print in that order.
 */
package com.midevio.apkextractor.activity;

import static com.midevio.apkextractor.activity.AppHost.install;
import static com.midevio.apkextractor.activity.AppHost.rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example start, outside the test run (mvn test -Dtest=ExampleStart): Robolectric plays the
 * phone with three installed apps, starts MainActivity and prints the rows its list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        install("Settings", "com.android.settings", true);
        install("Notes", "org.example.notes", false);
        install("camera", "org.example.camera", false);
        for (String row : rows(AppHost.start())) {
            System.out.println(row);
        }
    }
}
