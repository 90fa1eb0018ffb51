/*
 * Lists the installed apps other than this one, lets the user narrow them by category or by label
 * search, and saves or shares a chosen app's APK file. On create, a LoadAppsTask starts after a
 * delay. It fills three sorted lists (all, system, user) and package-to-path maps on a worker
 * thread, then builds the list adapter on the main thread. The int appType ties the views
 * together: it picks which list the adapter shows and which list onItemClick indexes, and it is 3
 * while search results are shown. Tapping a row fills a reused details dialog whose buttons run
 * SaveApkTask or ShareApkTask, and both tasks look up the APK path by package name.
 */
package com.midevio.apkextractor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.midevio.apkextractor.R;
import com.midevio.apkextractor.adapter.AppListAdapter;
import com.midevio.apkextractor.model.AppInfo;
import com.midevio.apkextractor.util.AppSettings;
import com.midevio.apkextractor.util.StoragePaths;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    /**
     * Created once in initDetailsDialog and reused for every app; the five views below are found
     * inside it.
     */
    private Dialog detailsDialog;
    private ImageView appIconView;
    private TextView appNameView, appPackageNameView;
    private Button extractButton, shareButton;

    /**
     * Overwritten by each loader with a fresh query result.
     */
    private List<PackageInfo> installedPackages;
    /**
     * The three category lists are filled by the loaders in LoadAppsTask and each is sorted by
     * label; searchResults holds the latest nonempty matches.
     */
    private List<AppInfo> allApps, systemApps, userApps, searchResults;

    /**
     * Maps a package name to its absolute APK path, only for apps whose source file exists;
     * getApkFile reads apkPaths alone.
     */
    private HashMap<String, String> apkPaths, systemApkPaths, userApkPaths;

    /**
     * 0 all apps, 1 system apps, 2 downloaded apps, 3 search results; 0 to 2 match the item order
     * in showAppTypeDialog and are the values stored in settings.
     */
    private int appType = 0;
    private AppListAdapter adapter;
    private ListView appDetailsListView;

    private AppSettings settings;

    /**
     * True for 2000 ms after a first back press; a second press inside that window closes the
     * activity.
     */
    private boolean backPressed;
    private Handler handler = new Handler();

    /**
     * Posted by onBackPressed to close the exit window.
     */
    private final Runnable resetBackPressedTask = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
        }
    };

    private ApplicationInfo extractApplicationInfo(PackageInfo packageInfo) {
        return packageInfo.applicationInfo;
    }

    /**
     * Runs on LoadAppsTask's worker thread and appends to allApps without clearing it, so a second
     * call would add each app again. This app's own package is skipped, and an app whose source
     * file is missing still gets a row but no entry in apkPaths.
     */
    private void loadAllInstalledApps(Context context) {
        Log.d("MainActivity", "loadAllInstalledApkFiles: started");
        PackageManager packageManager = context.getPackageManager();
        installedPackages = packageManager.getInstalledPackages(0);
        if (hasItems(installedPackages)) {
            for (PackageInfo info : installedPackages) {
                ApplicationInfo applicationInfo = extractApplicationInfo(info);
                if (applicationInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                Drawable apkIcon = applicationInfo.loadIcon(packageManager);
                String appName = applicationInfo.loadLabel(packageManager).toString();
                String apkPackage = applicationInfo.packageName;
                this.allApps.add(new AppInfo(apkIcon, appName, apkPackage));
                File file = new File(applicationInfo.publicSourceDir);
                if (file.exists()) {
                    apkPaths.put(apkPackage, file.getAbsolutePath());
                    Log.d("MainActivity", "loadAllInstalledApkFiles: apk info : package -> " + apkPackage + " app name -> " + appName + " apk icon id -> " + apkIcon);
                }
            }
        }
        if (allApps.size() > 0) {
            // Orders labels without regard to case: with plain compareTo, "Zoom" would come before
            // "apple" because 'Z' (90) is below 'a' (97), while lowering both puts "apple" first.
            Collections.sort(allApps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo appInfo, AppInfo t1) {
                    return appInfo.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
                }
            });
        }
        Log.d("MainActivity", "loadAllInstalledApkFiles: ended");
    }

    /**
     * Listeners are replaced on each call, so the buttons act on the app shown last. Each button
     * dismisses the dialog at once while its task copies in the background.
     */
    private void showAppDetails(final AppInfo appInfo) {
        appIconView.setImageDrawable(appInfo.getIcon());
        appNameView.setText(appInfo.getName());
        appPackageNameView.setText(appInfo.getPackageName());

        extractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveApkTask().execute(appInfo);
                detailsDialog.dismiss();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareApkTask().execute(appInfo);
                detailsDialog.dismiss();
            }
        });

        detailsDialog.show();
    }

    /**
     * Runs on SaveApkTask's background thread, which is why the toast is posted through
     * runOnUiThread. The file is named label_package.apk, and copyFile replaces any existing file
     * of that name. A null apk, whose file is gone, fails like any copy: the error is logged and a
     * toast says the apk was not saved.
     */
    private void saveApk(AppInfo appInfo, File apk) {
        Log.d("MainActivity", "saveApkToMemory: started");
        try {
            if (apk == null) {
                throw new FileNotFoundException("apk file is gone : " + appInfo.getPackageName());
            }
            // The folder is created on the first save and reused by later saves.
            File apkDir = new File(StoragePaths.storagePath);
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }
            // For example, label Maps and package a.b.maps give Maps_a.b.maps.apk.
            final File apkFile = new File(apkDir, appInfo.getName() + "_" + appInfo.getPackageName() + ".apk");
            FileUtils.copyFile(apk, apkFile);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "Apk saved to " + apkDir.getPath(), Toast.LENGTH_LONG).show();
                }
            });
            Log.d("MainActivity", "saveApkToMemory: apk file copied : " + apkFile.getAbsolutePath());
        } catch (IOException e) {
            Log.d("MainActivity", "saveApkToMemory: share apk error : " + e.getMessage());
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "Apk could not be saved", Toast.LENGTH_LONG).show();
                }
            });
        }
        Log.d("MainActivity", "saveApkToMemory: ended");
    }

    /**
     * True only for a non-null, non-empty list, so the loaders skip the loop when the package
     * query returns nothing.
     */
    private boolean hasItems(List<PackageInfo> packageInfoList) {
        return (packageInfoList != null && !packageInfoList.isEmpty());
    }

    /**
     * Makes the same pass as loadAllInstalledApps but keeps only packages with FLAG_SYSTEM set.
     * loadUserInstalledApps keeps the rest, so each package other than this one lands in exactly
     * one of the two lists.
     */
    private void loadSystemInstalledApps(Context context) {
        Log.d("MainActivity", "loadSystemInstalledApkFiles: started");
        PackageManager packageManager = context.getPackageManager();
        installedPackages = packageManager.getInstalledPackages(0);
        if (hasItems(installedPackages)) {
            for (PackageInfo info : installedPackages) {
                ApplicationInfo applicationInfo = extractApplicationInfo(info);
                if (applicationInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                // A masked test: it is true whenever the FLAG_SYSTEM bit is set, whatever other
                // flags are present.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    Drawable apkIcon = applicationInfo.loadIcon(packageManager);
                    String appName = applicationInfo.loadLabel(packageManager).toString();
                    String apkPackage = applicationInfo.packageName;
                    this.systemApps.add(new AppInfo(apkIcon, appName, apkPackage));
                    File file = new File(applicationInfo.publicSourceDir);
                    if (file.exists()) {
                        systemApkPaths.put(apkPackage, file.getAbsolutePath());
                        Log.d("MainActivity", "loadSystemInstalledApkFiles: apk info : package -> " + apkPackage + " app name -> " + appName + " apk icon id -> " + apkIcon);
                    }
                }
            }
        }
        if (systemApps.size() > 0) {
            Collections.sort(systemApps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo appInfo, AppInfo t1) {
                    return appInfo.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
                }
            });
        }
        Log.d("MainActivity", "loadSystemInstalledApkFiles: ended");
    }

    /**
     * Copies the APK into a folder under the external cache directory and sends that copy. If the
     * folder or the file cannot be created it returns quietly and nothing is shared. A null apk,
     * whose file is gone, is logged as an error and nothing is shared.
     */
    private void shareApk(AppInfo appInfo, File apk) {
        Log.d("MainActivity", "shareApk: started");
        Intent apkSendIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard type, so any app that accepts a stream can be picked.
        apkSendIntent.setType("*/*");
        try {
            if (apk == null) {
                throw new FileNotFoundException("apk file is gone : " + appInfo.getPackageName());
            }
            // The copy lives under this app's external cache, apart from the folder saveApk writes
            // to.
            File apkDir = new File(getExternalCacheDir() + "/ApkExtractorApks");
            if (!apkDir.isDirectory() && !apkDir.mkdirs()) {
                return;
            }
            File apkFile = new File(apkDir.getPath() + '/' + appInfo.getName() + '_' + appInfo.getPackageName() + ".apk");
            if (!apkFile.exists() && !apkFile.createNewFile()) {
                return;
            }
            FileUtils.copyFile(apk, apkFile);
            Log.d("MainActivity", "shareApk: apk file copied : " + apkFile.getAbsolutePath());
            // The cache copy is attached, not the installed APK.
            apkSendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apkFile));
            startActivity(Intent.createChooser(apkSendIntent, "Share apk via"));
        } catch (IOException e) {
            Log.d("MainActivity", "shareApk: share apk error : " + e.getMessage());
            e.printStackTrace();
        }
        Log.d("MainActivity", "shareApk: ended");
    }

    /**
     * Keeps packages whose FLAG_SYSTEM bit is clear, the complement of loadSystemInstalledApps;
     * these make up the Downloaded Apps category.
     */
    private void loadUserInstalledApps(Context context) {
        Log.d("MainActivity", "loadUserInstalledApkFiles: started");
        PackageManager packageManager = context.getPackageManager();
        installedPackages = packageManager.getInstalledPackages(0);
        if (hasItems(installedPackages)) {
            for (PackageInfo info : installedPackages) {
                ApplicationInfo applicationInfo = extractApplicationInfo(info);
                if (applicationInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    Drawable apkIcon = applicationInfo.loadIcon(packageManager);
                    String appName = applicationInfo.loadLabel(packageManager).toString();
                    String apkPackage = applicationInfo.packageName;
                    this.userApps.add(new AppInfo(apkIcon, appName, apkPackage));
                    File file = new File(applicationInfo.publicSourceDir);
                    if (file.exists()) {
                        userApkPaths.put(apkPackage, file.getAbsolutePath());
                        Log.d("MainActivity", "loadUserInstalledApkFiles: apk info : package -> " + apkPackage + " app name -> " + appName + " apk icon id -> " + apkIcon);
                    }
                }
            }
        }
        if (userApps.size() > 0) {
            Collections.sort(userApps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo appInfo, AppInfo t1) {
                    return appInfo.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
                }
            });
        }
        Log.d("MainActivity", "loadUserInstalledApkFiles: ended");
    }

    /**
     * Matches label substrings regardless of case. appType becomes 3 only when something matched.
     * With no match, the list keeps what it showed: earlier results stay, with appType 3 again
     * (the empty query clears them as it brings the category back).
     */
    private void filterApps(String query) {
        // Kept so that a query with no match can restore the earlier results.
        List<AppInfo> shownResults = searchResults;
        if (appType == 0) {
            searchResults = new ArrayList<>();
            for (AppInfo appInfo : allApps) {
                // Either test alone matches a substring regardless of case; for example, query
                // "map" matches the label "Street Map" because "STREET MAP" contains "MAP".
                if (appInfo.getName().toUpperCase().contains(query.toUpperCase()) || appInfo.getName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(appInfo);
                }
            }
        } else if (appType == 1) {
            searchResults = new ArrayList<>();
            for (AppInfo appInfo : systemApps) {
                if (appInfo.getName().toUpperCase().contains(query.toUpperCase()) || appInfo.getName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(appInfo);
                }
            }
        } else if (appType == 2) {
            searchResults = new ArrayList<>();
            for (AppInfo appInfo : userApps) {
                if (appInfo.getName().toUpperCase().contains(query.toUpperCase()) || appInfo.getName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(appInfo);
                }
            }
        }
        // Only a nonempty result replaces the adapter's list.
        if (searchResults.size() > 0) {
            Log.d("MainActivity", "searchApp: found apps : " + searchResults.size());
            adapter.updateAppList(searchResults);
            // 3 marks that the list shows search results
            appType = 3;
        } else if (!shownResults.isEmpty()) {
            searchResults = shownResults;
            appType = 3;
        }
    }

    /**
     * Reads apkPaths, which loadAllInstalledApps fills, and returns null when the recorded file no
     * longer exists; saveApk and shareApk treat that null as a failure.
     */
    private File getApkFile(String packageName) {
        File apkFile = new File(apkPaths.get(packageName));
        if (apkFile.exists()) {
            return apkFile;
        }
        return null;
    }

    /**
     * Opens the policy screen 1000 ms after loading if it is not yet accepted.
     * PrivacyPolicyActivity marks it accepted when it opens, so later launches skip it.
     */
    private void showPrivacyPolicyIfNeeded() {
        if (!settings.isPrivacyAccepted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                }
            }, 1000);
        }
    }

    /**
     * Asks for both permissions only when neither write nor read is granted; if either one is
     * already held, nothing is asked.
     */
    private void requestStoragePermissions() {
        boolean nonWritePermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean nonReadPermissionGranted = nonWritePermissionGranted && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (nonWritePermissionGranted && nonReadPermissionGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
        }
    }

    /**
     * Shows the full list of the current category; when appType is 3, the adapter is left as it
     * is.
     */
    private void updateAdapter() {
        if (appType == 0) {
            this.adapter.updateAppList(allApps);
        } else if (appType == 1) {
            this.adapter.updateAppList(systemApps);
        } else if (appType == 2) {
            this.adapter.updateAppList(userApps);
        }
    }

    /**
     * The positive button opens the store page only if some activity resolves the view intent;
     * otherwise tapping it does nothing.
     */
    private void showRateDialog() {
        final Intent rateIntent = new Intent();
        rateIntent.setAction(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.midevio.apkextractor"));

        new MaterialDialog.Builder(this)
                .title(R.string.rate_dialog_title)
                .content(R.string.rate_dialog_content)
                .widgetColor(Color.parseColor("#D81B60"))
                .positiveText(R.string.ok_text)
                .positiveColor(Color.parseColor("#D81B60"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (rateIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(Intent.createChooser(rateIntent, getString(R.string.complete_action_using)));
                        }
                    }
                })
                .negativeColor(Color.parseColor("#D81B60"))
                .negativeText(R.string.cancel_text)
                .show();
    }

    private void showAppTypeDialog() {
        // Not offered while search results are shown; clearing the search brings the category back
        // and makes the dialog available again.
        if (appType != 3) {
            new MaterialDialog.Builder(this).items("All Apps", "System Apps", "Downloaded Apps").widgetColor(Color.parseColor("#D81B60"))
                    .itemsCallbackSingleChoice(appType, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            appType = which;
                            updateAdapter();
                            // Saved so that later searches and launches start in this category.
                            settings.setAppType(appType);
                            Log.d("MainActivity", "onSelection: app type is : " + appType);
                            return true;
                        }
                    }).positiveText("Select").positiveColor(Color.parseColor("#D81B60")).show();
        }
    }

    private void openPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    /**
     * Shares this app's store link as plain text through a chooser.
     */
    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.midevio.apkextractor");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.complete_action_using)));
    }

    /**
     * Runs on the main thread once loading ends. The adapter is made here, and updateAdapter and
     * filterApps use it afterwards. Any appType other than 0 or 1 falls to the user list.
     */
    private void handleLoadFinished() {
        Log.d("MainActivity", "handleLoaderFinish: started");
        Log.d("MainActivity", "handleLoaderFinish: total apps : " + allApps.size());
        Log.d("MainActivity", "handleLoaderFinish: system apps : " + systemApps.size());
        Log.d("MainActivity", "handleLoaderFinish: user apps : " + userApps.size());
        if (appType == 0) {
            adapter = new AppListAdapter(this, R.layout.app_list_item, allApps);
        } else if (appType == 1) {
            adapter = new AppListAdapter(this, R.layout.app_list_item, systemApps);
        } else {
            adapter = new AppListAdapter(this, R.layout.app_list_item, userApps);
        }
        appDetailsListView.setAdapter(adapter);
        appDetailsListView.setOnItemClickListener(this);
        // The policy and permission prompts come only after the list is shown.
        showPrivacyPolicyIfNeeded();
        requestStoragePermissions();
        Log.d("MainActivity", "handleLoaderFinish: ended");
    }

    /**
     * Must run before showAppDetails, which fills and shows these views; onCreate calls it.
     */
    private void initDetailsDialog() {
        detailsDialog = new Dialog(this);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.app_details_dialog);
        // Full width, height wrapping the content, centred horizontally.
        WindowManager.LayoutParams params = detailsDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        appIconView = detailsDialog.findViewById(R.id.app_icon_imageView);
        appNameView = detailsDialog.findViewById(R.id.app_name_textView);
        appPackageNameView = detailsDialog.findViewById(R.id.app_packagename_textView);
        extractButton = detailsDialog.findViewById(R.id.extract_button);
        shareButton = detailsDialog.findViewById(R.id.share_button);
    }

    /**
     * Handled the same way as onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("MainActivity", "onQueryTextSubmit: Query : " + query);
        // Resets appType from the saved category, so each query filters that category's full list
        // and not the previous results.
        appType = settings.getAppType();
        if (!query.isEmpty()) {
            filterApps(query);
        } else {
            // An empty query drops the results and shows the category again.
            searchResults.clear();
            updateAdapter();
        }
        Log.d("MainActivity", "onQueryTextSubmit: app type : " + appType);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Log.d("MainActivity", "onQueryTextChange: Query : " + query);
        appType = settings.getAppType();
        if (!query.isEmpty()) {
            filterApps(query);
        } else {
            searchResults.clear();
            updateAdapter();
        }
        Log.d("MainActivity", "onQueryTextChange: app type : " + appType);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (this.backPressed) {
            super.onBackPressed();
            return;
        }

        this.backPressed = true;
        Toast.makeText(this, R.string.tap_back_message, Toast.LENGTH_SHORT).show();
        handler.postDelayed(resetBackPressedTask, 2000);
    }

    /**
     * The lists and maps are created before the delayed load so the loaders append into empty
     * collections. The load starts 1000 ms later, posted from the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MainActivity", "onCreate: started");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = new AppSettings(this);
        appDetailsListView = findViewById(R.id.appdetails_listview);
        installedPackages = new ArrayList<>();
        allApps = new ArrayList<>();
        systemApps = new ArrayList<>();
        userApps = new ArrayList<>();
        searchResults = new ArrayList<>();
        apkPaths = new HashMap<>();
        systemApkPaths = new HashMap<>();
        userApkPaths = new HashMap<>();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadAppsTask().execute();
            }
        }, 1000);
        initDetailsDialog();
        // Set before the posted load can run, because that runnable runs only after onCreate
        // returns on the main thread.
        appType = settings.getAppType();
        Log.d("MainActivity", "onCreate: ended");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint(getString(R.string.search_app));
            searchView.setOnQueryTextListener(this);
            // Expands the search field instead of showing only its icon.
            searchView.setIconified(false);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("MainActivity", "onItemClick: started");
        AppInfo appInfo;
        if (appType == 0) {
            appInfo = allApps.get(position);
        } else if (appType == 1) {
            appInfo = systemApps.get(position);
        } else if (appType == 2) {
            appInfo = userApps.get(position);
        } else {
            appInfo = searchResults.get(position);
        }
        if (appInfo != null) {
            showAppDetails(appInfo);
        }
        Log.d("MainActivity", "onItemClick: ended");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item works through its action view, so nothing more is done here.
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_rate) {
            showRateDialog();
            return true;
        } else if (id == R.id.action_app_type) {
            showAppTypeDialog();
            return true;
        } else if (id == R.id.action_privacy) {
            openPrivacyPolicy();
            return true;
        } else {
            // Any other item id falls through to sharing this app.
            shareApp();
            return true;
        }
    }

    /**
     * Shows an indeterminate progress dialog, runs the three loaders in order on a worker thread,
     * then dismisses the dialog and builds the list on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        private MaterialDialog progressDialog;

        @Override
        protected void onPreExecute() {
            Log.d("AppLoaderBackgroundTask", "onPreExecute: started");
            progressDialog = new MaterialDialog.Builder(MainActivity.this).title("Please wait").content("Loading Apps").theme(Theme.LIGHT)
                    .widgetColor(Color.parseColor("#D81B60"))
                    .progress(true, 0).build();
            progressDialog.show();
            Log.d("AppLoaderBackgroundTask", "onPreExecute: ended");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d("AppLoaderBackgroundTask", "doInBackground: started");
            // Each loader queries the package manager again and fills its own list and map.
            loadAllInstalledApps(MainActivity.this);
            loadSystemInstalledApps(MainActivity.this);
            loadUserInstalledApps(MainActivity.this);
            Log.d("AppLoaderBackgroundTask", "doInBackground: ended");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d("AppLoaderBackgroundTask", "onPostExecute: started");
            progressDialog.dismiss();
            handleLoadFinished();
            Log.d("AppLoaderBackgroundTask", "onPostExecute: ended");
        }
    }

    /**
     * Resolves the APK path and copies the file off the main thread; saveApk posts its own toasts.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveApkTask extends AsyncTask<AppInfo, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.d("SaveApkBackgroundTask", "onPreExecute: started");
            Log.d("SaveApkBackgroundTask", "onPreExecute: ended");
        }

        @Override
        protected Void doInBackground(AppInfo... apps) {
            // Only the first app passed is handled.
            AppInfo appInfo = apps[0];
            saveApk(appInfo, getApkFile(appInfo.getPackageName()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d("SaveApkBackgroundTask", "onPostExecute: started");
            Log.d("SaveApkBackgroundTask", "onPostExecute: ended");
        }
    }

    /**
     * Resolves the APK path, copies the file into the cache and starts the share chooser, all off
     * the main thread through shareApk.
     */
    @SuppressLint("StaticFieldLeak")
    private class ShareApkTask extends AsyncTask<AppInfo, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.d("ShareApkBackgroundTask", "onPreExecute: started");
            Log.d("ShareApkBackgroundTask", "onPreExecute: ended");
        }

        @Override
        protected Void doInBackground(AppInfo... apps) {
            AppInfo appInfo = apps[0];
            shareApk(appInfo, getApkFile(appInfo.getPackageName()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d("ShareApkBackgroundTask", "onPostExecute: started");
            Log.d("ShareApkBackgroundTask", "onPostExecute: ended");
        }
    }
}
