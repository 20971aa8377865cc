package com.calderel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Messenger;

/**
 * Runs verification through a started service that reports back through a Messenger on
 * resultHandler; a delayed message on timeoutHandler ends the session after timeoutMillis.
 */
public class CaldeRelHelper {
	
	private final String verificationAction = "btp.intent.action.verification";
	private final String cancelAction = "btp.intent.action.cancel";

	private Context context;
	
	Handler timeoutHandler;
	TimeoutListener listener;
	long timeoutMillis;
	
	VerificationCallback callback;
	
	private Handler resultHandler = new ResultHandler(this);
	
	/**
	 * Throws IllegalAccessException when the device lacks support and SecurityException when the
	 * permission is missing; timeoutHandler is created before these checks.
	 */
	public CaldeRelHelper(Context context) throws IllegalAccessException {
		timeoutHandler = new TimeoutHandler(this);

		CaldeRelUtils.checkSupported(context);
		this.context = context;
		timeoutMillis = 30 * 1000L; // 30 sec
	}
	
	/**
	 * The cancel intent is sent before the new verification intent, and the new one carries a
	 * fresh messenger to the same resultHandler.
	 */
	void restartService() {
		Intent intent = serviceIntent(cancelAction);
		context.startService(intent);
		
		intent = serviceIntent(verificationAction);
		intent.putExtra("callbackMessenger", new Messenger(resultHandler));
		context.startService(intent);
	}
	
	/**
	 * Since API 21 a service intent must be explicit: the scanner service that answers the action is named.
	 */
	private Intent serviceIntent(String action) {
		Intent intent = new Intent(action);
		ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
		if (info != null) {
			intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
		}
		return intent;
	}

	/**
	 * Removing the pending timeout first keeps TimeoutHandler from firing after an explicit stop.
	 */
	public void stopVerification() {
		timeoutHandler.removeMessages(10);
		Intent intent = serviceIntent(verificationAction);
		context.stopService(intent);
	}
	
	/**
	 * Set a timeout listener
	 * 
	 * @param listener {@link TimeoutListener} implementation
	 */
	public void setListener(TimeoutListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Throws before replacing callback when the user is not enrolled.
	 */
	public void startVerification(VerificationCallback callback) {
		if (!CaldeRelUtils.isEnrolled(context)) {
			throw new UnsupportedOperationException("This user has not been enrolled fingerprint... " +
					"please use showEnrollDialog() to register fingerprint");
		}

		this.callback = callback;
		
		Intent intent = serviceIntent(verificationAction);
		
		// already verifying, stop current verification mode
		context.stopService(intent);
		
		intent.putExtra("callbackMessenger", new Messenger(resultHandler));
		context.startService(intent);
		
		// The timeout counts from this call, replacing one an earlier call left pending;
		// ResultHandler restarts it on every result.
		timeoutHandler.removeMessages(10);
		timeoutHandler.sendEmptyMessageDelayed(10, timeoutMillis);
	}

}
