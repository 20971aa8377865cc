package com.jalrotra.applocker.storage;

/**
 * Receives FingerprintHelper2 events. onStatusChanged gets the helper's numeric status values.
 */
public interface FingerprintListener2 {
	
	public void onStarted();
	public void onStatusChanged(int status);
	public void onSuccess();

}
