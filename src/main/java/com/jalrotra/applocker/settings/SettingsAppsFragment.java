/*
 * Shows the list of protected or unprotected apps in settings and keeps all of the screen's shared
 * state in public fields. Its helper listeners and LoadAppsTask read and write these fields
 * directly. Every change of mode, search, selection or stored protection goes through loadApps,
 * which runs one LoadAppsTask at a time. The fragment also answers the host activity's back
 * handling and lock checks through the implemented interfaces, and reacts to results for request
 * code 1250.
 */
package com.jalrotra.applocker.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.ActivityResultListener;
import com.jalrotra.applocker.activity.Cancellable;
import com.jalrotra.applocker.activity.Lockable;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.activity.Validatable;
import com.jalrotra.applocker.adapters.AppsAdapter;

import java.util.ArrayList;

public class SettingsAppsFragment extends Fragment implements ActivityResultListener, Lockable, Cancellable, Validatable {

    /**
     * Held so the background task can pass this fragment to the adapter.
     */
    public SettingsAppsFragment self;
    public Activity activity;

    public ProgressBar progressBar;
    public TextView messageView;
    public LinearLayout messageHolder;
    public ListView listView;
    public FloatingActionButton addButton;

    public AppsAdapter adapter;
    /**
     * Cache of entries built on the first load and reused by every later load; it is set to null
     * in onDestroy.
     */
    public ArrayList apps;

    public Menu optionsMenu;
    SearchView searchView;

    public boolean loaded = false;
    public boolean showingUnprotected = false;
    public boolean searching = false;
    public String searchText = "";

    /**
     * isValid reports !unlocked; both flags are reset on view creation and on every 1250
     * result.
     */
    public boolean unlocked = true;
    public boolean locked = false;

    /**
     * Row index restored after the next load; 0 means the list is shown from the top.
     */
    public int scrollPosition;
    /**
     * Scroll tracking owned by AppsScrollListener, used to decide which way the list is moving.
     */
    public int lastFirstVisibleItem;
    public int lastScrollTop;
    public boolean loading = false;
    public boolean selectionMode = false;

    public boolean addButtonShown = true;

    /**
     * Snapshot of the adapter's selection, taken when add or remove is chosen and consumed by the
     * next load.
     */
    public ArrayList selectedApps;

    public LoadAppsTask loadTask;

    /**
     * At most one of these is set; LoadAppsTask acts on it and then clears it.
     */
    public boolean addPending = false;
    public boolean removePending = false;

    /**
     * Last search view state that LayoutChangeListener acted on, so it can detect when the view
     * opens or closes.
     */
    public boolean searchIconified = true;

    public boolean scrolling = false;


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result for this request clears the lock state first, so isValid returns false
        // afterwards.
        if (requestCode == 1250) {

            unlocked = true;
            locked = false;

            // Result 1 reloads while keeping the first visible row, result 2 shows the activity's
            // last page, and result 3 closes the activity.
            if (resultCode == 1) {

                scrollPosition = listView.getFirstVisiblePosition();
                loadApps();

            } else if (resultCode == 2) {

                ((SettingsActivity)activity).showLastPage();

            } else if (resultCode == 3) {

                activity.finish();

            }

        }

    }

    public void setSelectionMode(boolean enabled, int selectedItemsCount) {

        // Menu items change only on a real switch into or out of selection mode. If the menu does
        // not exist yet, selectionMode itself is left unchanged.
        if (selectionMode != enabled && optionsMenu != null) {

            selectionMode = enabled;
            MenuItem searchItem = optionsMenu.findItem(R.id.SettingsAppsMenuSearch);
            MenuItem addItem = optionsMenu.findItem(R.id.SettingsAppsMenuAdd);
            MenuItem removeItem = optionsMenu.findItem(R.id.SettingsAppsMenuRemove);

            if (enabled) {

                ((SettingsActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // In selection mode only the action that fits the current list stays visible: add
                // for unprotected apps, remove for protected ones.
                searchItem.setVisible(false);
                if (showingUnprotected) {

                    addItem.setVisible(true);
                    removeItem.setVisible(false);

                } else {

                    addItem.setVisible(false);
                    removeItem.setVisible(true);

                }

            } else {

                ((SettingsActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(!searchView.isIconified());

                searchItem.setVisible(true);
                addItem.setVisible(false);
                removeItem.setVisible(false);

            }

        }

        // The title is set on every call, so a count of 3 shows the selected text with
        // "//amount//" replaced by "3".
        if (enabled) {

            ((SettingsActivity)activity).getSupportActionBar().setTitle(activity.getResources().getString(R.string.SettingsAppsSelected).replace("//amount//", "" + selectedItemsCount));

        } else {

            ((SettingsActivity)activity).getSupportActionBar().setTitle(R.string.app_name);

        }

    }

    // Returns true when the back press was consumed by this fragment
    @Override
    public boolean isLocked() {

        // The steps undo one layer at a time, in order: selection mode, then an open search, then
        // the unprotected view.
        if (selectionMode) {

            setSelectionMode(false, 0);
            loadApps();

            return true;

        } else if (searchView != null && !searchView.isIconified()) {

            searching = false;
            searchView.setIconified(true);

            ((SettingsActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            scrollPosition = 0;
            loadApps();

            return true;

        } else if (!loading) {

            if (showingUnprotected) {

                showingUnprotected = false;
                addButton.setImageResource(R.drawable.ic_action_add);

                scrollPosition = 0;
                loadApps();

                return true;

            }

            // Nothing is left to undo, so the back press is not consumed.
            return false;

        }

        // While a load runs, back presses are swallowed.
        return true;

    }

    @Override
    public boolean isAvailable() {

        // Always reports false.
        return false;

    }

    @Override
    public boolean isValid() {

        // A running load is cancelled before the answer is returned.
        if (loading) {

            try {

                loadTask.cancel(true);

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        return !unlocked;

    }

    public void loadApps() {

        // Requests made while a load runs are dropped, not queued. The thread pool lets this task
        // run alongside other AsyncTasks instead of waiting its turn on the serial executor.
        if (!loading) {

            loadTask = new LoadAppsTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Every new instance starts with the protected list, no search, no pending writes and an
        // empty cache, so the first load scans packages.
        loaded = false;
        showingUnprotected = false;
        searching = false;

        apps = new ArrayList<>();

        scrollPosition = 0;
        selectionMode = false;
        addPending = false;
        removePending = false;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // A freshly built menu starts with the search view closed, matching the flag that
        // LayoutChangeListener compares against.
        searchIconified = true;
        optionsMenu = menu;

        inflater.inflate(R.menu.settings_apps, menu);

        MenuItem searchItem = menu.findItem(R.id.SettingsAppsMenuSearch);
        MenuItem addItem = menu.findItem(R.id.SettingsAppsMenuAdd);
        MenuItem removeItem = menu.findItem(R.id.SettingsAppsMenuRemove);

        searchItem.setVisible(true);
        addItem.setVisible(false);
        removeItem.setVisible(false);

        searchView = (SearchView) menu.findItem(R.id.SettingsAppsMenuSearch).getActionView();
        // Removes the width cap so the open search field can use the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        searchView.setQueryHint(getResources().getString(R.string.SettingsAppsMenuSearchHint));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_apps_fragment, container, false);

        // Both are set before loadApps below, because the task reads them.
        activity = getActivity();
        self = this;

        unlocked = true;
        locked = false;

        addButton = (FloatingActionButton) view.findViewById(R.id.SettingsAppsFloatingActionButton);
        listView = (ListView) view.findViewById(R.id.SettingsAppsLV);
        messageHolder = (LinearLayout) view.findViewById(R.id.SettingsAppsLLMessageHolder);
        messageView = (TextView) view.findViewById(R.id.SettingsAppsTVMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.SettingsAppsPBLoading);

        // Stays disabled until the load handles "show".
        addButton.setEnabled(false);
        addButton.setBackgroundTintList(getResources().getColorStateList(R.color.fab_background_color));
        addButton.setOnClickListener(new FabClickListener(this));

        // The icon follows the current mode, so a rebuilt view matches the list the next load will
        // show.
        if (showingUnprotected) {

            addButton.setImageResource(R.drawable.ic_action_back);

        } else {

            addButton.setImageResource(R.drawable.ic_action_add);

        }

        listView.setOnScrollListener(new AppsScrollListener(this));

        loadApps();

        return view;

    }

    @Override
    public void onDestroy() {

        // Stops a running task so it does not keep working on this fragment after destruction.
        if (loading) {

            try {

                loadTask.cancel(true);

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        apps = null;
        adapter = null;

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Home is consumed only in selection mode; otherwise it is passed on.
                if (selectionMode) {

                    setSelectionMode(false, 0);
                    loadApps();

                    return true;

                }

                return false;

            case R.id.SettingsAppsMenuAdd:

                // The selection is copied before selection mode ends; the next load then writes it
                // to storage, provided the first package scan has already run.
                selectedApps = adapter.getSelectedItems();
                removePending = false;
                addPending = true;

                setSelectionMode(false, 0);
                loadApps();

                return true;

            case R.id.SettingsAppsMenuRemove:

                selectedApps = adapter.getSelectedItems();
                removePending = true;
                addPending = false;

                setSelectionMode(false, 0);
                loadApps();

                return true;

            default:

                return false;

        }

    }
}
