package com.jalrotra.applocker.storage;

/**
 * Posted by onResult after a rejected scan, and restarts verification.
 */
class RetryAfterErrorTask implements Runnable{
	
	final FingerprintHelper2 owner;
	
	RetryAfterErrorTask(final FingerprintHelper2 o){
		owner = o;
	}

	@Override
	public void run() {
		owner.startListening();
	}
	
}
