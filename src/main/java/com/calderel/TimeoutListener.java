/*
 * Single-method callback; implementers put their reaction to the session timing out in onTimeout.
 */
package com.calderel;

/**
 * Told when a verification session ends without a result within the helper's timeout.
 */
public interface TimeoutListener {
	public void onTimeout();
}
