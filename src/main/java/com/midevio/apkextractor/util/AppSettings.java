/*
 * Keeps two choices in a private SharedPreferences file so they survive restarts. Each setter
 * writes one key with apply(), which updates the in-memory value at once and saves to disk in the
 * background. Each getter reads that key back.
 */
package com.midevio.apkextractor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Choices that last from one start to the next: whether the privacy policy was accepted, and the
 * chosen category (0 all apps, 1 system apps, 2 user apps).
 */
public class AppSettings {

    private static final String PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String APP_TYPE = "app_type";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public boolean isPrivacyAccepted() {
        return preferences.getBoolean(PRIVACY_ACCEPTED, false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        preferences.edit().putBoolean(PRIVACY_ACCEPTED, accepted).apply();
    }

    public int getAppType() {
        // A category that was never saved reads as 0, so a first start uses all apps.
        return preferences.getInt(APP_TYPE, 0);
    }

    public void setAppType(int appType) {
        preferences.edit().putInt(APP_TYPE, appType).apply();
    }
}
