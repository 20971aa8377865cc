/*
 * Wraps CaldeRelHelper as one process-wide instance that runs a single verification at a time and
 * reports to one CaldeRelFingerprintListener. startListening checks support, permission and
 * enrollment, then starts verification with this object receiving both results and timeouts.
 * onResult and onTimeout end an attempt, report success or a status number, and on failure post a
 * retry after FingerprintReader.timeout until three failures are counted. The static reader,
 * replaced on every getInstance call, gates this: failures count only while it is still
 * FingerprintReader.instance and has a listener.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.os.Handler;

import com.calderel.CaldeRelHelper;
import com.calderel.TimeoutListener;
import com.calderel.CaldeRelUtils;
import com.calderel.VerificationCallback;

/**
 * This is one shared helper that drives verification through CaldeRelHelper. It retries after a
 * failed or rejected scan until failureCount reaches 3.
 */
public class CaldeRelFingerprintHelper implements TimeoutListener, VerificationCallback{

	/**
	 * Null when creating CaldeRelHelper threw in the constructor. stopListening catches the
	 * resulting NullPointerException.
	 */
	CaldeRelHelper caldeRelHelper;
	/**
	 * The single event receiver, into which FingerprintReader installs a
	 * CaldeRelCallbackForwarder. While it is null, no event is sent and no failure is counted.
	 */
	CaldeRelFingerprintListener listener;
	/**
	 * Counts failures since the last success or reset. At 3 no further retry is posted and status
	 * 12 is reported.
	 */
	int failureCount=0;
	/**
	 * True from a successful start until a result, a timeout, a stop or a start failure. It is
	 * read by isAuthenticating.
	 */
	boolean authenticating = false;
	Context context;
	/**
	 * Created once by getInstance and shared by every FingerprintReader.
	 */
	static CaldeRelFingerprintHelper instance;
	/**
	 * Last reader passed to getInstance. It is compared with FingerprintReader.instance to decide
	 * whether a failure belongs to the current reader.
	 */
	static FingerprintReader reader;

	/**
	 * If CaldeRelHelper cannot be created, caldeRelHelper stays null.
	 */
	public CaldeRelFingerprintHelper(Context c){
		context = c;
		try {
			caldeRelHelper = new CaldeRelHelper(c);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reader is replaced on every call, but the context is used only on the first. The
	 * application context is kept, so the singleton does not hold an activity.
	 */
	public static CaldeRelFingerprintHelper getInstance(Context c, FingerprintReader fingerprintReader){
		reader = fingerprintReader;
		if(instance==null){
			instance = new CaldeRelFingerprintHelper(c.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onTimeout() {
		// Verification is stopped and the flag is cleared before anything is reported.
		stopListening();
		authenticating = false;
		boolean retry = false;
		if(listener!=null){
			// The attempt is counted and retried only while this reader is still
			// FingerprintReader.instance and has a listener. Otherwise verification just stops.
			if(reader.getListener()!=null && FingerprintReader.instance==reader){
				retry=true;
				failureCount++;
				// Example: starting from 0, the first and second timeouts each report 3 and post a
				// retry. The third raises the count to 3, reports 3 and then 12, and posts
				// nothing. Once the count is at 3 or more, a later call reports 12 even when it
				// does not count.
				listener.onStatusChanged(3);
			}
		}
		// retry up to three times, then report that the attempts are used up
		if(retry && failureCount<3){
			// new Handler() uses the calling thread's Looper, so this callback must arrive on a
			// thread that has one.
			new Handler().postDelayed(new RetryAfterTimeoutTask(this), FingerprintReader.timeout);
		} else if(failureCount>=3 && listener!=null) listener.onStatusChanged(12);
	}

	public void setListener(CaldeRelFingerprintListener fl){
		listener = fl;
	}

	@Override
	public void onResult(boolean authenticated) {
		authenticating = false;
		boolean retry = false;
		// On success the count is reset and onSuccess is sent only for the current reader, but
		// verification is stopped in every success case.
		if(authenticated){
			if(listener!=null){
				if(reader.getListener()!=null && FingerprintReader.instance==reader){
					failureCount=0;
					listener.onSuccess();
				}
			}
			stopListening();
		} else if(listener!=null && reader.getListener()!=null && FingerprintReader.instance==reader){
			retry = true;
			// Example: after two timeouts the count is 2, so a rejected scan makes it 3, reports
			// 11 and then 12, and no retry is posted.
			failureCount++;
			listener.onStatusChanged(11);
		} else {
			// With no listener, or when the reader is no longer current, a rejection only ends
			// verification, without counting.
			stopListening();
		}
		// Failures from onTimeout and onResult share one counter toward the limit of 3. The counter
		// is reset by a success or by resetFailureCount.
		if(retry && failureCount<3){
			new Handler().postDelayed(new RetryAfterErrorTask(this), FingerprintReader.timeout);
		} else if(failureCount>=3 && listener!=null) listener.onStatusChanged(12);
	}

	/**
	 * Returns false in every case, whether or not CaldeRelUtils.openSettings succeeded. A
	 * NullPointerException it throws is caught and printed.
	 */
	public boolean openSettings(Context c){
		try
		{
			CaldeRelUtils.openSettings(c);
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Restarts counting at 0, so three more failures are allowed before status 12.
	 * FingerprintReader.resetFailures calls it in CaldeRel mode.
	 */
	public void resetFailureCount(){
		failureCount=0;
	}

	public boolean isAuthenticating(){
		return authenticating;
	}

	public boolean isSupported(){
		return CaldeRelUtils.isDeviceSupported(context);
	}

	public boolean isEnrolled(){
		// An unsupported device returns false without calling CaldeRelUtils.hasPermission.
		// Otherwise the result is that permission check.
		if(!isSupported()) return false;
		return CaldeRelUtils.hasPermission(context);
	}

	public boolean isReady(){
		// Requires both checks above plus CaldeRelUtils.isEnrolled.
		if(!isSupported() || !isEnrolled()) return false;
		return CaldeRelUtils.isEnrolled(context);
	}

	public void stopListening(){
		try
		{
			// If caldeRelHelper is null this throws before the flag is cleared, so authenticating
			// keeps its previous value.
			caldeRelHelper.stopVerification();
			authenticating = false;
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	public void startListening(){
		// When a check fails, status 6 means supported and permitted but CaldeRelUtils.isEnrolled
		// is false. Status 7 means unsupported or without permission. Either is sent only when a
		// listener is set.
		if(isSupported() && isEnrolled() && isReady()){
			// Any running verification is stopped first so that only one is active.
			stopListening();
			authenticating = true;
			// onStarted is sent before startVerification, so a listener can receive onStarted
			// followed by status 5 when starting fails.
			if(listener!=null) listener.onStarted();
			try
			{
				// This object is passed as the verification callback and as the helper's listener,
				// so onResult and onTimeout both come back here.
				caldeRelHelper.startVerification(this);
				caldeRelHelper.setListener(this);
			}catch(SecurityException e){
				e.printStackTrace();
				authenticating = false;
				// Either start failure clears the flag and reports status 5, without counting a
				// failure or posting a retry.
				if(listener!=null) listener.onStatusChanged(5);
			}catch(UnsupportedOperationException e){
				e.printStackTrace();
				authenticating = false;
				if(listener!=null) listener.onStatusChanged(5);
			}
		} else if(isSupported() && isEnrolled()){
			if(!isReady() && listener!=null) listener.onStatusChanged(6);
		} else if(listener!=null){
			listener.onStatusChanged(7);
		}
	}

}
