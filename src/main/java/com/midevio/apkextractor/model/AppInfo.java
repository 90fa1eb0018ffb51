/*
 * Immutable holder of one app's icon, label and package name. The constructor fills it once and
 * the getters only read it back; nothing checks the arguments, so nulls pass through.
 */
package com.midevio.apkextractor.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the list and the details dialog show it.
 */
public class AppInfo {

    private final Drawable icon;
    private final String name;
    private final String packageName;

    public AppInfo(Drawable icon, String name, String packageName) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
