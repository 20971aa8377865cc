/*
 * When the change log dialog is shown, finds its web view and two divider views, stores them back
 * into the ChangeLogDialog, installs ChangeLogWebViewClient and loads the HTML from buildHtml. On
 * API 23 and later it also manages the dividers and attaches ScrollButtonsListener.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.jalrotra.applocker.R;

class ChangeLogOnShowListener implements DialogInterface.OnShowListener {

	final ChangeLogDialog dialog;

	ChangeLogOnShowListener(final ChangeLogDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		// The lookups go through the ChangeLogDialog's inner dialog, not the DialogInterface
		// parameter, which shadows the field of the same name.
		this.dialog.webView = (WebView) this.dialog.dialog.findViewById(R.id.SettingsDialogChangeLogWV);
		this.dialog.contentView = this.dialog.dialog.findViewById(R.id.SettingsDialogChangeLogVDividerTop);
		this.dialog.buttonView = this.dialog.dialog.findViewById(R.id.SettingsDialogChangeLogVDividerBottom);
		this.dialog.webView.setWebViewClient(new ChangeLogWebViewClient(this));
		this.dialog.webView.loadDataWithBaseURL(null, this.dialog.buildHtml(), "text/html", "UTF-8", null);

		// Below API 23 both dividers keep their layout visibility. Above it, the bottom one is
		// hidden only if the page cannot scroll down at this moment, right after loading started.
		if(Build.VERSION.SDK_INT >= 23) {
			this.dialog.contentView.setVisibility(View.GONE);
			if(!this.dialog.webView.canScrollVertically(1)) {
				this.dialog.buttonView.setVisibility(View.GONE);
			}
			this.dialog.webView.setOnScrollChangeListener(new ScrollButtonsListener(this));
		}
	}

}
