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
public class FingerprintHelper2 implements TimeoutListener, VerificationCallback{

	CaldeRelHelper fingerprintManager;
	FingerprintListener2 listener;
	int failureCount=0;
	boolean authenticating = false;
	Context context;
	static FingerprintHelper2 instance;
	static FingerprintManager2 settings;

	/**
	 * If CaldeRelHelper cannot be created, fingerprintManager stays null.
	 */
	public FingerprintHelper2(Context c){
		context = c;
		try {
			fingerprintManager = new CaldeRelHelper(c);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The manager is replaced on every call, but the context is used only on the first. The
	 * application context is kept, so the singleton does not hold an activity.
	 */
	public static FingerprintHelper2 getInstance(Context c, FingerprintManager2 manager){
		settings = manager;
		if(instance==null){
			instance = new FingerprintHelper2(c.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onTimeout() {
		stopListening();
		authenticating = false;
		boolean retry = false;
		if(listener!=null){
			// The attempt is counted and retried only while this manager is still
			// FingerprintManager2.instance and has a listener. Otherwise verification just stops.
			if(settings.getListener()!=null && FingerprintManager2.instance==settings){
				retry=true;
				failureCount++;
				listener.onStatusChanged(3);
			}
		}
		// retry up to three times, then report that the attempts are used up
		if(retry && failureCount<3){
			// new Handler() uses the calling thread's Looper, so this callback must arrive on a
			// thread that has one.
			new Handler().postDelayed(new RetryAfterFailureTask(this), FingerprintManager2.timeout);
		} else if(failureCount>=3 && listener!=null) listener.onStatusChanged(12);
	}

	public void setListener(FingerprintListener2 fl){
		listener = fl;
	}

	@Override
	public void onResult(boolean authenticated) {
		authenticating = false;
		boolean retry = false;
		if(authenticated){
			if(listener!=null){
				if(settings.getListener()!=null && FingerprintManager2.instance==settings){
					failureCount=0;
					listener.onSuccess();
				}
			}
			stopListening();
		} else if(listener!=null && settings.getListener()!=null && FingerprintManager2.instance==settings){
			retry = true;
			failureCount++;
			listener.onStatusChanged(11);
		} else {
			stopListening();
		}
		// Failures from onFailed and onResult share one counter toward the limit of 3. The counter
		// is reset by a success or by resetFailureCount.
		if(retry && failureCount<3){
			new Handler().postDelayed(new RetryAfterErrorTask(this), FingerprintManager2.timeout);
		} else if(failureCount>=3 && listener!=null) listener.onStatusChanged(12);
	}

	public boolean release(Context c){
		try
		{
			CaldeRelUtils.openSettings(c);
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}

		return false;
	}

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
			fingerprintManager.stopVerification();
			authenticating = false;
		}catch(NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	public void startListening(){
		if(isSupported() && isEnrolled() && isReady()){
			// Any running verification is stopped first so that only one is active.
			stopListening();
			authenticating = true;
			if(listener!=null) listener.onStarted();
			try
			{
				fingerprintManager.startVerification(this);
				fingerprintManager.setListener(this);
			}catch(SecurityException e){
				e.printStackTrace();
				authenticating = false;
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
