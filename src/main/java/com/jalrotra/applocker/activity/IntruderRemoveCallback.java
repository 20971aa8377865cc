/*
 * Handles the remove dialog. Confirming deletes the record by the entry's timestamp, sets result 1
 * and finishes; dismissing or choosing the negative button changes nothing.
 */
package com.jalrotra.applocker.activity;

import com.jalrotra.applocker.dialogs.SimpleDialogListener;
import com.jalrotra.applocker.storage.IntruderDao;

class IntruderRemoveCallback implements SimpleDialogListener {
	final IntruderActivity activity;

	IntruderRemoveCallback(IntruderActivity a) {
		this.activity = a;
	}

	@Override
	public void onConfirm() {
		IntruderDao.deleteIntruder(activity, activity.entry.getTimestamp());
		activity.setResult(1);
		activity.finish();
	}

	@Override
	public void onDismiss() {
		//no-op
	}

	@Override
	public void onNegative() {
		//no-op
	}
}
