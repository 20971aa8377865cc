/*
 * Keeps the helper it was built with and, each time it runs, calls that helper's startListening
 * again.
 */
package com.jalrotra.applocker.storage;

/**
 * Posted by onTimeout after FingerprintReader.timeout, and restarts verification.
 */
class RetryAfterTimeoutTask implements Runnable{
	
	final CaldeRelFingerprintHelper owner;
	
	RetryAfterTimeoutTask(final CaldeRelFingerprintHelper o){
		owner = o;
	}

	@Override
	public void run() {
		owner.startListening();
	}
	
}
