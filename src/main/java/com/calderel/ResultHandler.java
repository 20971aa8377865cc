package com.calderel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Only codeResult messages are handled. An arg1 of 0 reports success and stops; any other value reports
 * failure and restarts the service for another attempt. Each result restarts the timeout.
 */
class ResultHandler extends Handler {
	
	final CaldeRelHelper helper;
	private final int codeStart = 4096;
	private final int codeCancel = 4097;
	private final int codeFail = 4098;
	private final int codeError = 4099;
	private final int codeResult = 4100;
	private final int codeOk = 0;
	
	ResultHandler(CaldeRelHelper helper) {
		this.helper = helper;
	}
	
	public void handleMessage(Message msg) {
		int resultCode = msg.arg1;
		Log.v("CaldeRelHelper", "Callback result : " + resultCode);
		
		switch (msg.what) {
			case codeResult:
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
