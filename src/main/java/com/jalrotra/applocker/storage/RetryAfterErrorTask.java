/*
 * Runnable that calls startListening on the helper it holds, restarting listening each time it
 * runs.
 */
package com.jalrotra.applocker.storage;

class RetryAfterErrorTask implements Runnable{
	
	final CaldeRelFingerprintHelper owner;
	
	RetryAfterErrorTask(final CaldeRelFingerprintHelper o){
		owner = o;
	}

	@Override
	public void run() {
		owner.startListening();
	}
	
}
