/*
 * Loads, filters and shows the app list in the background. On the first run it asks the package
 * manager for every installed package that has at least one activity, excluding this app's own
 * package. It caches an entry for each in the fragment's apps list and shows only the locked ones.
 * Later runs reuse that cache: they first write any pending add or remove of selected apps to
 * storage, then rebuild the list filtered by lock state and search text. Progress and the final
 * result reach the UI thread through publishProgress messages tagged "updateLoading" and "show".
 */
package com.jalrotra.applocker.settings;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.AppEntry;
import com.jalrotra.applocker.adapters.AppsAdapter;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;

import java.util.ArrayList;
import java.util.List;

class LoadAppsTask extends AsyncTask {

    final SettingsAppsFragment fragment;

    LoadAppsTask(SettingsAppsFragment fragment) { this.fragment = fragment; }

    /**
     * Builds the entries to show into matching, puts them in a new adapter on the fragment, then
     * publishes "show".
     */
    @Override
    protected Object doInBackground(Object[] params) {

        ArrayList matching = new ArrayList();

        if (!fragment.loaded) {

            PackageManager packageManager = fragment.activity.getPackageManager();
            // Fetched with no flags, so each package's activities are not filled in here; they are
            // queried again per package below.
            List packages = fragment.activity.getPackageManager().getInstalledPackages(0);

            int mnCounter = 1;

            for (Object o : packages) {

                // The counter starts at 1 and is published before each package is handled, so the
                // last message reads size of size, which is 100%.
                publishProgress("updateLoading", mnCounter, packages.size());

                PackageInfo packageInfo = (PackageInfo) o;
                ActivityInfo[] mActivityInfo = null;

                try {

                    // If this lookup fails, mActivityInfo stays null and the package is skipped.
                    mActivityInfo = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_ACTIVITIES).activities;

                } catch (Exception e) {

                    e.printStackTrace();

                }

                if (mActivityInfo != null) {

                    if (mActivityInfo.length > 0 && !packageInfo.packageName.equals("com.jalrotra.applocker")) {

                        String packageName = packageInfo.packageName;
                        boolean exists = false;

                        // Entries are matched by package name, so a package already in the cache
                        // is never added twice.
                        for (AppEntry item : (ArrayList<AppEntry>)fragment.apps) {

                            if (item.getPackageName().equals(packageName)) {

                                exists = true;
                                break;

                            }

                        }

                        if (!exists) {

                            try {

                                String label = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                                AppEntry appEntry = new AppEntry(fragment.activity, packageName, label);

                                fragment.apps.add(appEntry);

                                // The first load shows only locked apps, whatever the current mode
                                // or search text.
                                if (appEntry.isLocked()) {

                                    matching.add(appEntry);

                                }

                            } catch (Exception e) {

                                e.printStackTrace();

                            }

                        }
                    }
                }

                mnCounter++;

            }

            // Later runs skip the package scan and work from the cached apps list.
            fragment.loaded = true;

        } else {

            // A value of -1 makes the bar indeterminate while the storage writes run.
            publishProgress("updateLoading", -1, fragment.apps.size());

            if (fragment.addPending) {

                // Each selected app is stored together with every one of its activities.
                for (AppEntry item : (ArrayList<AppEntry>)fragment.selectedApps) {

                    ProtectedAppDao.addApp(fragment.activity, item.getPackageName());

                    try {

                        ActivityInfo[] mActivityInfo = fragment.activity.getPackageManager().getPackageInfo(item.getPackageName(), PackageManager.GET_ACTIVITIES).activities;

                        for (ActivityInfo activityInfo : mActivityInfo) {

                            String activityName = "";

                            // A name beginning with "." is relative to the package, so package
                            // "a.b" with activity ".Main" is stored as "a.b.Main".
                            if (activityInfo.name.startsWith(".")) {

                                activityName = item.getPackageName() + activityInfo.name;

                            } else {

                                activityName += activityInfo.name;

                            }

                            ProtectedActivityDao.addActivity(fragment.activity, item.getPackageName(), activityName);

                        }

                    } catch (PackageManager.NameNotFoundException e) {

                        e.printStackTrace();

                    }

                }

                // The flag is cleared so the writes happen once per request.
                fragment.addPending = false;

            }

            if (fragment.removePending) {

                for (AppEntry item : (ArrayList<AppEntry>)fragment.selectedApps) {

                    // Removal deletes the app row and all of its activity rows.
                    ProtectedAppDao.deleteApp(fragment.activity, item.getPackageName());
                    ProtectedActivityDao.deleteActivitiesForApp(fragment.activity, item.getPackageName());

                }

                fragment.removePending = false;

            }

            // There are four filters: search on or off, crossed with unprotected or protected
            // view. Each entry refreshes its lock state first, so writes made just above are
            // reflected.
            if (fragment.searching) {

                if (fragment.showingUnprotected) {

                    int mnCounter = 1;

                    for (AppEntry item : (ArrayList<AppEntry>)fragment.apps) {

                        publishProgress("updateLoading", mnCounter, fragment.apps.size());

                        item.refreshLocked();

                        if (item.isLocked() == false) {

                            // The match is a case-insensitive substring test on the label or
                            // package name, so "MAP" matches "Maps". An empty search text matches
                            // every entry.
                            if (item.getLabel().toLowerCase().contains(fragment.searchText.toLowerCase()) || item.getPackageName().toLowerCase().contains(fragment.searchText.toLowerCase())) {

                                matching.add(item);

                            }

                        }

                        mnCounter++;

                    }

                } else {

                    int mnCounter = 1;

                    for (AppEntry item : (ArrayList<AppEntry>)fragment.apps) {

                        publishProgress("updateLoading", mnCounter, fragment.apps.size());

                        item.refreshLocked();

                        if (item.isLocked()) {

                            if (item.getLabel().toLowerCase().contains(fragment.searchText.toLowerCase()) || item.getPackageName().toLowerCase().contains(fragment.searchText.toLowerCase())) {

                                matching.add(item);

                            }

                        }

                        mnCounter++;

                    }

                }

            } else {

                if (fragment.showingUnprotected) {

                    int mnCounter = 1;

                    for (AppEntry item : (ArrayList<AppEntry>)fragment.apps) {

                        publishProgress("updateLoading", mnCounter, fragment.apps.size());

                        item.refreshLocked();

                        if (item.isLocked() == false) {

                            matching.add(item);

                        }

                        mnCounter++;

                    }

                } else {

                    int mnCounter = 1;

                    for (AppEntry item : (ArrayList<AppEntry>)fragment.apps) {

                        publishProgress("updateLoading", mnCounter, fragment.apps.size());

                        item.refreshLocked();

                        if (item.isLocked()) {

                            matching.add(item);

                        }

                        mnCounter++;

                    }

                }

            }

        }

        // The adapter is built here off the UI thread; the "show" message then attaches it to the
        // list.
        fragment.adapter = new AppsAdapter(fragment.activity, fragment.self, R.layout.settings_apps_listviewitem, matching);

        publishProgress("show");

        return null;
    }

    @Override
    protected void onPreExecute() {

        // Set before the background work starts. While it is true, loadApps starts no second task,
        // and it stays true until "show" is handled.
        fragment.loading = true;

        fragment.addButton.setEnabled(false);

    }

    @Override
    protected void onProgressUpdate(Object... items) {

        try {

            if (items[0].equals("show")) {

                fragment.loading = false;

                fragment.addButton.setEnabled(true);

                if (fragment.adapter.getCount() > 0) {

                    try {

                        // If sorting throws, the error is logged and the list is still attached
                        // and shown.
                        fragment.adapter.sort(new LabelComparator(this));

                    } catch (ArrayIndexOutOfBoundsException e) {

                        e.printStackTrace();

                    }

                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.listView.setVisibility(View.VISIBLE);

                    fragment.messageHolder.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.GONE);

                    fragment.addButton.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(0);

                    // A saved position past the end is clamped: with 10 rows and a position of 15,
                    // the list selects 10.
                    if (fragment.scrollPosition != 0) {

                        if (fragment.listView.getAdapter().getCount() >= fragment.scrollPosition) {

                            fragment.listView.setSelection(fragment.scrollPosition);

                        } else {

                            fragment.listView.setSelection(fragment.listView.getAdapter().getCount());

                        }

                    }

                } else {

                    // No rows to show, so a message replaces the list. Its text depends on search
                    // and mode, with "//searchText//" replaced by the query.
                    fragment.listView.setVisibility(View.GONE);

                    fragment.progressBar.setVisibility(View.INVISIBLE);

                    fragment.messageHolder.setVisibility(View.VISIBLE);

                    if (fragment.searching) {

                        if (fragment.showingUnprotected) {

                            fragment.messageView.setText(fragment.getResources().getString(R.string.SettingsAppsNoSearchUnprotectedApps).replace("//searchText//", fragment.searchText));

                        } else {

                            fragment.messageView.setText(fragment.getResources().getString(R.string.SettingsAppsNoSearchProtectedApps).replace("//searchText//", fragment.searchText));

                        }

                    } else {

                        if (fragment.showingUnprotected) {

                            fragment.messageView.setText(fragment.getResources().getString(R.string.SettingsAppsNoUnprotectedApps));

                        } else {

                            fragment.messageView.setText(fragment.getResources().getString(R.string.SettingsAppsNoProtectedApps));

                        }

                    }

                }

            } else {

                if (items[0].equals("updateLoading")) {

                    int value = (int) items[1];

                    int mnMaxItems = (int) items[2];

                    fragment.listView.setVisibility(View.GONE);

                    fragment.messageHolder.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.VISIBLE);

                    fragment.messageView.setText(fragment.getResources().getString(R.string.SettingsAppsLoading));

                    // A value of -1 means the progress is unknown
                    if (value != -1) {

                        fragment.progressBar.setIndeterminate(false);
                        // Integer percentage, for example 30 of 120 gives 25. Passing -1 skips
                        // this math.
                        int mnProgress = value * 100 / mnMaxItems;
                        fragment.progressBar.setProgress(mnProgress);

                    } else {

                        fragment.progressBar.setIndeterminate(true);

                    }

                } else {

                    // Only rebinds the current adapter's rows; the list is not rebuilt.
                    if (items[0].equals("update")) {

                        fragment.adapter.notifyDataSetChanged();

                    }

                }

            }

        } catch (IllegalStateException e) {

            e.printStackTrace();

        }

    }
}
