package com.calderel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Only what 4100 is handled. An arg1 of 0 reports success and stops; any other value reports
 * failure and restarts the service for another attempt. Each result restarts the timeout.
 */
class ResultHandler extends Handler {
	
	final CaldeRelHelper helper;
	private final int codeStart;
	private final int codeCancel;
	private final int codeFail;
	private final int codeError;
	private final int codeResult;
	private final int codeOk;
	
	ResultHandler(CaldeRelHelper helper) {
		this.helper = helper;
		codeStart = 4096;
		codeCancel = 4097;
		codeFail = 4098;
		codeError = 4099;
		codeResult = 4100;
		codeOk = 0;
	}
	
	public void handleMessage(Message msg) {
		int resultCode = msg.arg1;
		Log.v("CaldeRelHelper", "Callback result : " + resultCode);
		
		switch (msg.what) {
			case 4100:
				helper.timeoutHandler.removeMessages(10);
				helper.timeoutHandler.sendEmptyMessageDelayed(10, helper.timeoutMillis);
				
				if (resultCode == codeOk) {
					if (helper.callback != null) {
						helper.callback.onResult(true);
					}
					
					helper.stopVerification();
				}
				else {
					if (helper.callback != null) {
						helper.callback.onResult(false);
					}
					
					helper.restartService();
				}
				break;
		}
	}

}
