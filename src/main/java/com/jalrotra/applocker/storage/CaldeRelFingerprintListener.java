/*
 * Set through CaldeRelFingerprintHelper.setListener. onStarted fires before each verification
 * attempt, and onSuccess fires after a match.
 */
package com.jalrotra.applocker.storage;

/**
 * Receives CaldeRelFingerprintHelper events. onStatusChanged gets the helper's numeric status values.
 */
public interface CaldeRelFingerprintListener {
	
	public void onStarted();
	public void onStatusChanged(int status);
	public void onSuccess();

}
