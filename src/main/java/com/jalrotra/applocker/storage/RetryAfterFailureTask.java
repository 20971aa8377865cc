package com.jalrotra.applocker.storage;

/**
 * Posted by onFailed after FingerprintManager2.timeout, and restarts verification.
 */
class RetryAfterFailureTask implements Runnable{
	
	final FingerprintHelper2 owner;
	
	RetryAfterFailureTask(final FingerprintHelper2 o){
		owner = o;
	}

	@Override
	public void run() {
		owner.startListening();
	}
	
}
