package com.calderel;

/**
 * Called for each scan result; after false the scan restarts, so it may run again.
 */
public interface VerificationCallback {
	/**
	 * @param status true = success, false = fail
	 */
	public void onResult(boolean status);

}
