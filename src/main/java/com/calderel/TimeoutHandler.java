/*
 * Handles the delayed timeout message the helper posts: notifies the listener, if one is set, then
 * stops verification.
 */
package com.calderel;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {

	final CaldeRelHelper helper;
	
	TimeoutHandler(CaldeRelHelper helper) {
		this.helper = helper;
	}
	
	public void handleMessage(Message msg) {
		if (helper.listener != null) {
			helper.listener.onTimeout();
		}
		
		helper.stopVerification();
	}
}
