/*
 * Gives one folder path, computed once at class load: the external storage root joined with
 * ApkExtractor.
 */
package com.midevio.apkextractor.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * The folder in external storage where extracted APK files are saved.
     */
    public static final String storagePath = new File(Environment.getExternalStorageDirectory(), "ApkExtractor").getPath();
}
