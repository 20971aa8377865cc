/*
 * Moves the change log web view down one pixel and back to the top, so it ends where it started
 * but goes through scroll changes.
 */
package com.jalrotra.applocker.dialogs;

class ChangeLogScrollRunnable implements Runnable {

	final ChangeLogWebViewClient client;

	ChangeLogScrollRunnable(final ChangeLogWebViewClient recipient) {
		super();
		this.client = recipient;
	}

	@Override
	public void run() {
		client.listener.dialog.webView.scrollTo(0, 1);
		client.listener.dialog.webView.scrollTo(0, 0);
	}
}
