/*
 * Tracks whether the intruder list is flinging by writing the fragment's scrolling flag.
 */
package com.jalrotra.applocker.settings;

import android.widget.AbsListView;

class IntrudersScrollListener implements AbsListView.OnScrollListener {
		
		final IntrudersFragment fragment;
		
		IntrudersScrollListener(final IntrudersFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			//ignored
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any state other than fling, idle included, clears the flag and asks the adapter to
			// rebind its rows.
			if(scrollState == SCROLL_STATE_FLING){
				fragment.scrolling = true;
			} else {
				fragment.scrolling = false;
				if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
			}
		}
		
	}
