/*
 * Once the change log page finishes loading, zooms the dialog's web view out and, 100 ms later,
 * runs ChangeLogScrollRunnable to nudge its scroll position.
 */
package com.jalrotra.applocker.dialogs;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ChangeLogWebViewClient extends WebViewClient {
	
	final ChangeLogOnShowListener listener;
	
	ChangeLogWebViewClient(final ChangeLogOnShowListener recipient) {
		super();
		this.listener = recipient;
	}
	
	@Override
	public void onPageFinished(final WebView view, final String url) {
		this.listener.dialog.webView.zoomOut();
		
		// Briefly scroll the page after a short delay
		final Handler actionHandler = new Handler();
		// A Handler built with no arguments uses the current thread's Looper, which here is the UI
		// thread, so the runnable may touch the web view.
		actionHandler.postDelayed(new ChangeLogScrollRunnable(this), 100);
	}
	
}
