/*
 * Loads intruder records off the main thread and shows them in the fragment's list, or shows the
 * none message when there are none. onPreExecute sets loading and shows the progress panel,
 * doInBackground does any pending deletions and builds a new adapter, and onPostExecute clears
 * loading and shows the result. Because onPreExecute runs during execute, the loading flag is
 * already set when refreshContent returns, which stops a second task.
 */
package com.jalrotra.applocker.settings;

import android.os.AsyncTask;
import android.view.View;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.AppLockEntry;
import com.jalrotra.applocker.adapters.IntruderAdapter;
import com.jalrotra.applocker.storage.IntruderDao;

import java.util.ArrayList;
import java.util.List;

class LoadIntrudersTask extends AsyncTask {
		
		final IntrudersFragment fragment;
		
		LoadIntrudersTask(final IntrudersFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		protected Object doInBackground(Object[] arg0) {
			ArrayList intruders = new ArrayList();
			
			// Deletes each entry saved by RemoveIntruderCallback, matched by its timestamp, before
			// reading. Clearing both flags makes the read below run and stops the next load from
			// deleting again.
			if (fragment.pendingRemoval) {
				for (AppLockEntry intruder : (List<AppLockEntry>)fragment.intruders) {
					IntruderDao.deleteIntruder(fragment.activity, intruder.getTimestamp());
				}
				fragment.reloadNeeded = false;
				fragment.pendingRemoval = false;
			}
			
			// When reloadNeeded is set, the adapter gets an empty list, which onPostExecute shows
			// as the none message.
			if (!fragment.reloadNeeded) {
				intruders.addAll(IntruderDao.getIntruders(fragment.activity));
			}
			
			// Built on the worker thread; it is attached to the list only in onPostExecute.
			fragment.adapter = new IntruderAdapter(fragment.activity, fragment, R.layout.settings_intruders_listviewitem, intruders);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			fragment.loading = false;
			if (fragment.adapter.getCount() > 0) {
				// If sorting throws ArrayIndexOutOfBoundsException, the error is logged and the
				// list is still shown unsorted.
				try {
					fragment.adapter.sort(new TimestampComparator(this));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.emptyMessageHolder.setVisibility(View.GONE);
				fragment.progressBar.setVisibility(View.GONE);
				
				// Restores the saved position, capped at the item count: with scrollPosition 12
				// and 5 items, the selection is 5. A position of 0 is left alone.
				if (fragment.scrollPosition != 0) {
					if (fragment.listView.getAdapter().getCount() >= fragment.scrollPosition) {
						fragment.listView.setSelection(fragment.scrollPosition);
					} else {
						fragment.listView.setSelection(fragment.listView.getAdapter().getCount());
					}
				}
			} else {
	    		fragment.listView.setVisibility(View.GONE);
	    		fragment.progressBar.setVisibility(View.INVISIBLE);
	    		fragment.emptyMessageHolder.setVisibility(View.VISIBLE);
	    		fragment.messageView.setText(fragment.getResources().getString(R.string.SettingsIntrudersNone));
			}
		}
		
		@Override
		protected void onPreExecute() {
			fragment.loading = true;
    		fragment.listView.setVisibility(View.GONE);
    		fragment.emptyMessageHolder.setVisibility(View.VISIBLE);
    		fragment.progressBar.setVisibility(View.VISIBLE);
    		fragment.messageView.setText(fragment.getResources().getString(R.string.SettingsIntrudersLoading));
		}
		
	}
