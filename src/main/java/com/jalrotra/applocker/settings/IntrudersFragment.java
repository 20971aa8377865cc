/*
 * Shows stored intruder records in a list, or shows a message panel while loading, when empty, or
 * when the "intruder_detection" policy is not protected; in that last case a tap on the panel goes
 * to PurchaseClickListener. refreshContent is the one path for redisplay: it starts a
 * LoadIntrudersTask unless one is already loading, and that task fills the adapter and switches
 * between the list, the panel and the progress bar. Selection mode changes the action bar title
 * and shows the remove item. The helper classes share state by reading and writing this fragment's
 * package fields directly.
 */
package com.jalrotra.applocker.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.jalrotra.applocker.adapters.IntruderAdapter;
import com.jalrotra.applocker.dialogs.SimpleDialog;
import com.jalrotra.applocker.storage.UnlockPolicy;

import java.util.List;

public class IntrudersFragment extends Fragment implements ActivityResultListener, Lockable, Cancellable, Validatable {
	
	Activity activity;
	Menu menu;
	
	ListView listView;
	LoadIntrudersTask loadTask;
	IntruderAdapter adapter;
	LinearLayout emptyMessageHolder;
	TextView messageView;
	ProgressBar progressBar;
	List intruders;
	
	boolean loading = false;
	boolean reloadNeeded = false;
	public boolean scrolling = false;
	
	int scrollPosition = 0;
	public boolean selectionMode = false;
	public boolean ready = true;
	public boolean resultPending = false;
	boolean pendingRemoval = false;
    
	/**
	 * Only request code 1251 is handled, and it always clears the ready and pending flags. Result
	 * code 1 clears reloadNeeded before reloading so the task really queries storage, and result
	 * code 2 finishes the host activity.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
			case 1251:
			{
				ready = true;
				resultPending = false;
				if (resultCode == 1) {
					reloadNeeded = false;
					this.refreshContent();
				}
				else if (resultCode == 2) {
					activity.finish();
				}
				break;
			}
		}
	}
	
	/**
	 * The up arrow and remove item change only when the mode really changes and the menu exists,
	 * but the title is set on every call. So a second call with the same mode just updates the
	 * count: amount 3 puts 3 in place of "//amount//". The host must be a SettingsActivity.
	 */
	public void setSelectionMode(boolean mode, int amount) {
		if (selectionMode != mode && menu != null) {
			selectionMode = mode;
			
			MenuItem removeButton = menu.findItem(R.id.SettingsIntrudersMenuRemove);
			
			if (mode) {
				((SettingsActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				removeButton.setVisible(true);
			} else {
				((SettingsActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				removeButton.setVisible(false);
			}
		}
		
		if (mode) {
			((SettingsActivity)activity).getSupportActionBar().setTitle(activity.getResources().getString(R.string.SettingsIntrudersSelected).replace("//amount//", amount+""));
		} else {
			((SettingsActivity)activity).getSupportActionBar().setTitle(R.string.app_name);
		}
	}
	
	/**
	 * Returns true only when selection mode was on, after leaving it and reloading; otherwise it
	 * changes nothing and returns false.
	 */
	@Override
	public boolean isLocked() {
		boolean handled = false;
		if (selectionMode) {
			setSelectionMode(false, 0);
			refreshContent();
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public boolean isValid() {
		return !ready;
	}
	
    /**
     * Needs onCreateView to have run, because it uses the view fields. A call made while a load is
     * running is dropped, not queued.
     */
    public void refreshContent() {
    	if (UnlockPolicy.isProtected(activity, "intruder_detection")) {
    		emptyMessageHolder.setOnClickListener(null);
	    	if (!loading) {
		    	loadTask = new LoadIntrudersTask(this);
		    	// Uses the thread pool executor so this load does not wait behind other AsyncTasks
		    	// on the serial default executor.
		    	loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	}
    	} else {
    		listView.setVisibility(View.GONE);
    		emptyMessageHolder.setVisibility(View.VISIBLE);
    		emptyMessageHolder.setOnClickListener(new PurchaseClickListener(this));
    		progressBar.setVisibility(View.GONE);
    		messageView.setText(getResources().getString(R.string.SettingsIntrudersPurchase));
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Without this, onCreateOptionsMenu is not called, menu stays null and setSelectionMode
    	// cannot show the remove item.
    	setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept for setSelectionMode; the remove item starts hidden and appears only in selection
        // mode.
        this.menu = menu;
    	inflater.inflate(R.menu.settings_intruders, menu);
    	MenuItem removeButton = menu.findItem(R.id.SettingsIntrudersMenuRemove);
    	removeButton.setVisible(false);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  			
		final View view = inflater.inflate(R.layout.settings_intruders_fragment, container, false);
    	// Taken before refreshContent, because both the policy check and the load task use the
    	// activity.
    	activity = this.getActivity();

    	ready = true;
    	resultPending = false;
		
    	listView = (ListView)view.findViewById(R.id.SettingsIntrudersLV);
    	emptyMessageHolder = (LinearLayout)view.findViewById(R.id.SettingsIntrudersLLMessageHolder);
    	messageView = (TextView)view.findViewById(R.id.SettingsIntrudersTVMessage);
    	progressBar = (ProgressBar)view.findViewById(R.id.SettingsIntrudersPBLoading);
    	
    	listView.setOnScrollListener(new IntrudersScrollListener(this));
    	
    	refreshContent();
    	
    	return view;
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		handled = true;
    	switch (item.getItemId())
		{ 
			// Outside selection mode this returns false so the activity handles the up action
			// itself.
			case android.R.id.home:
			{
				if (selectionMode) {
					setSelectionMode(false, 0);
					refreshContent();
				} else {
		            handled = false;
				}
	            break;
			}
			case R.id.SettingsIntrudersMenuRemove:
			{
				// The menu item deletes nothing by itself; deletion happens only through
				// RemoveIntruderCallback after the dialog is confirmed.
				SimpleDialog removeDialog = new SimpleDialog(activity);
				removeDialog.setTitle(getResources().getString(R.string.SettingsIntrudersDialogRemoveTitle));
				removeDialog.setMessage(getResources().getString(R.string.SettingsIntrudersDialogRemoveDesc));
				removeDialog.setPositiveText(getResources().getString(R.string.SettingsSettingsDialogDelete));
				removeDialog.setNegativeText(getResources().getString(R.string.SettingsSettingsDialogCancel));
				removeDialog.setListener(new RemoveIntruderCallback(this));
				removeDialog.show();
				break;
			}
			default:
			{
				handled = false;
				break;
			}
		}
		return handled;
	}
	
}
