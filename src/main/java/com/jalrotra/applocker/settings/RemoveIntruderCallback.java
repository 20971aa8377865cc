/*
 * Handles the buttons of the remove confirmation dialog for IntrudersFragment.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.dialogs.SimpleDialogListener;

class RemoveIntruderCallback implements SimpleDialogListener {
		
		final IntrudersFragment fragment;
		
		RemoveIntruderCallback(final IntrudersFragment fragmentActivity) {
			this.fragment = fragmentActivity;
		}
		
		@Override
		public void onConfirm() {
			fragment.intruders = fragment.adapter.getSelectedItems();
			fragment.pendingRemoval = true;
			fragment.setSelectionMode(false, 0);
			fragment.refreshContent();
		}

		@Override
		public void onNegative() {
			fragment.setSelectionMode(false, 0);
			fragment.refreshContent();
		}
		
		@Override
		public void onDismiss() {
		}

	}
