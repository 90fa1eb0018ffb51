package com.midevio.apkextractor.activity;

import static com.midevio.apkextractor.activity.AppHost.install;
import static com.midevio.apkextractor.activity.AppHost.rows;
import static com.midevio.apkextractor.activity.AppHost.start;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Test
    public void launchListsInstalledAppsByLabel() throws Exception {
        install("zoom", "com.example.zoom", true);
        install("Apple", "com.example.apple", false);
        assertEquals(Arrays.asList("Apple com.example.apple", "zoom com.example.zoom"), rows(start()));
    }
}
