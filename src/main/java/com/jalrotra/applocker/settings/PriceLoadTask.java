/*
 * Loads the premium item prices for SettingsPremiumFragment off the UI thread. onPreExecute marks
 * the request, shows the refresh spinner and greys every buy button and price label.
 * doInBackground waits for each billing helper the fragment has, googleBilling first and then
 * samsungBilling, and publishes tagged price messages. onProgressUpdate applies them on the UI
 * thread. The task reads and writes the fragment's fields directly, including pricesRequested,
 * accountPending and the label views.
 */
package com.jalrotra.applocker.settings;

import android.os.AsyncTask;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.BillingHelper;
import com.jalrotra.applocker.storage.BillingHelper2;

/**
 * Raw AsyncTask, so params and progress are plain Objects. Each progress call sends a tag string
 * first and, for prices, the price text second.
 */
class PriceLoadTask extends AsyncTask {

	final SettingsPremiumFragment panel;

	PriceLoadTask(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			// Lets updatePurchaseButtons run once before any billing helper is queried.
			publishProgress("update");

			// Load Google billing prices
			if (this.panel.hasGoogleBilling && this.panel.googleBilling != null) {
				// Polling loop. On every pass it checks for cancellation, waits 100 ms and asks
				// for the binding again, until isBillingAvailable is true. A helper that never
				// becomes available keeps the thread here until the task is cancelled or
				// interrupted.
				while (true) {
					if (this.isCancelled()) {
						break;
					}
					Thread.sleep(100);
					this.panel.googleBilling.bindBillingService();
					if (!this.panel.googleBilling.isBillingAvailable()) {
						continue;
					}
					// isPurchased is called for each item just before its price is published. The
					// order is location_base_security, use_themes, protect_notifications,
					// intruder_detection, specific_fingers, and each price is followed by an
					// "update" so the buttons refresh item by item.
					this.panel.googleBilling.isPurchased(BillingHelper.withPackagePrefix("location_base_security"));
					// Tags name the helper and the item: G for googleBilling, then LBS, UT, PN, ID
					// or SF for the five items. onProgressUpdate matches these exact strings.
					publishProgress("PriceGLBS", this.panel.googleBilling.getPrice(BillingHelper.withPackagePrefix("location_base_security")));
					publishProgress("update");
					this.panel.googleBilling.isPurchased(BillingHelper.withPackagePrefix("use_themes"));
					publishProgress("PriceGUT", this.panel.googleBilling.getPrice(BillingHelper.withPackagePrefix("use_themes")));
					publishProgress("update");
					this.panel.googleBilling.isPurchased(BillingHelper.withPackagePrefix("protect_notifications"));
					publishProgress("PriceGPN", this.panel.googleBilling.getPrice(BillingHelper.withPackagePrefix("protect_notifications")));
					publishProgress("update");
					this.panel.googleBilling.isPurchased(BillingHelper.withPackagePrefix("intruder_detection"));
					publishProgress("PriceGID", this.panel.googleBilling.getPrice(BillingHelper.withPackagePrefix("intruder_detection")));
					publishProgress("update");
					this.panel.googleBilling.isPurchased(BillingHelper.withPackagePrefix("specific_fingers"));
					publishProgress("PriceGSF", this.panel.googleBilling.getPrice(BillingHelper.withPackagePrefix("specific_fingers")));
					publishProgress("update");
					// Unbinds once all five prices are published, and the break ends the loop
					// after this single successful pass.
					this.panel.googleBilling.unbindBillingService();
					break;
				}
			}

			// Load Samsung billing prices
			if (this.panel.hasSamsungBilling && this.panel.samsungBilling != null) {
				while (true) {
					if (this.isCancelled()) {
						break;
					}
					Thread.sleep(100);
					// Waits in 100 ms steps while the fragment flags accountPending, so
					// bindIapService is only called after that clears.
					if (this.panel.accountPending) {
						continue;
					}
					// Bound once here. The inner loop then polls isServiceConnected instead of
					// binding again.
					this.panel.samsungBilling.bindIapService();

					while (true) {
						// A cancel here ends the inner loop, and the unconditional break after it
						// ends the outer loop as well.
						if (this.isCancelled()) {
							break;
						}
						Thread.sleep(100);
						if (!this.panel.samsungBilling.isServiceConnected()) {
							continue;
						}
						// Same pass as the googleBilling one, using verifyPurchase and
						// getItemPrice and S-prefixed tags.
						this.panel.samsungBilling.verifyPurchase(BillingHelper2.prefixKey("location_base_security"));
						publishProgress("PriceSLBS", this.panel.samsungBilling.getItemPrice(BillingHelper2.prefixKey("location_base_security")));
						publishProgress("update");
						this.panel.samsungBilling.verifyPurchase(BillingHelper2.prefixKey("use_themes"));
						publishProgress("PriceSUT", this.panel.samsungBilling.getItemPrice(BillingHelper2.prefixKey("use_themes")));
						publishProgress("update");
						this.panel.samsungBilling.verifyPurchase(BillingHelper2.prefixKey("protect_notifications"));
						publishProgress("PriceSPN", this.panel.samsungBilling.getItemPrice(BillingHelper2.prefixKey("protect_notifications")));
						publishProgress("update");
						this.panel.samsungBilling.verifyPurchase(BillingHelper2.prefixKey("intruder_detection"));
						publishProgress("PriceSID", this.panel.samsungBilling.getItemPrice(BillingHelper2.prefixKey("intruder_detection")));
						publishProgress("update");
						this.panel.samsungBilling.verifyPurchase(BillingHelper2.prefixKey("specific_fingers"));
						publishProgress("PriceSSF", this.panel.samsungBilling.getItemPrice(BillingHelper2.prefixKey("specific_fingers")));
						publishProgress("update");
						this.panel.samsungBilling.unbindIapService();
						break;
					}
					// Reached whether the inner loop finished or was cancelled, so the outer loop
					// never binds a second time.
					break;
				}
			}
			// Sent after both sections, even when a loop ended through cancellation. AsyncTask
			// does not call onProgressUpdate for a cancelled task, so the UI does not receive it
			// then.
			publishProgress("done");
		} catch (InterruptedException e) {
			// Thread.sleep can throw this. The interrupt flag is restored, and "done" is not
			// published on this path, so this task does not clear pricesRequested or the spinner.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		}
		// The result is not used, and there is no onPostExecute, so all UI changes go through
		// publishProgress.
		return null;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground. The flag stays true until the "done"
		// message is handled.
		this.panel.pricesRequested = true;

		// SwipeRefreshLayout already shows its spinner when the user pulls to refresh, so it is
		// only switched on here when it is off.
		if (!this.panel.refreshLayout.isRefreshing()) {
			this.panel.refreshLayout.setRefreshing(true);
		}

		// Google Billing
		this.panel.googleLocationPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		// The five buttons and five price labels of googleBilling start greyed, and each price
		// shows the loading text until its own tagged message arrives.
		this.panel.googleThemesPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleNotificationsPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleIntruderPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleFingersPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleLocationPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleThemesPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleNotificationsPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleIntruderPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleFingersPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.googleLocationPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.googleThemesPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.googleNotificationsPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.googleIntruderPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.googleFingersPrice.setText(this.panel.getResources().getString(R.string.IABLoading));

		// Samsung Billing
		this.panel.samsungLocationPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		// Both sets are greyed even when a helper is absent. In that case this task publishes no
		// tags for it, so its prices keep the loading text.
		this.panel.samsungThemesPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungNotificationsPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungIntruderPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungFingersPurchase.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungLocationPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungThemesPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungNotificationsPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungIntruderPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungFingersPrice.setTextColor(this.panel.getResources().getColor(R.color.blackDisabled));
		this.panel.samsungLocationPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.samsungThemesPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.samsungNotificationsPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.samsungIntruderPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
		this.panel.samsungFingersPrice.setText(this.panel.getResources().getString(R.string.IABLoading));
	}

	@Override
	protected void onProgressUpdate(final Object... progress) {
		try {
			if (progress[0].equals("done")) {
				// Ends the request by clearing the flag and stopping the spinner.
				this.panel.pricesRequested = false;
				this.panel.refreshLayout.setRefreshing(false);
			} else if (progress[0].equals("update")) {
				// Sent after every price, so button state is recomputed as each item is resolved.
				this.panel.updatePurchaseButtons();
			} else if (progress[0].equals("PriceGLBS")) {
				this.panel.googleLocationPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.googleLocationPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceGUT")) {
				this.panel.googleThemesPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.googleThemesPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceGPN")) {
				this.panel.googleNotificationsPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.googleNotificationsPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceGID")) {
				this.panel.googleIntruderPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.googleIntruderPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceGSF")) {
				this.panel.googleFingersPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.googleFingersPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceSLBS")) {
				this.panel.samsungLocationPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.samsungLocationPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceSUT")) {
				this.panel.samsungThemesPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.samsungThemesPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceSPN")) {
				this.panel.samsungNotificationsPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.samsungNotificationsPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceSID")) {
				this.panel.samsungIntruderPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.samsungIntruderPrice.setText((String) progress[1]);
			} else if (progress[0].equals("PriceSSF")) {
				this.panel.samsungFingersPrice.setTextColor(this.panel.getResources().getColor(R.color.blackText));
				this.panel.samsungFingersPrice.setText((String) progress[1]);
			}
		} catch (IllegalStateException e) {
			// The fragment's getResources throws IllegalStateException once the fragment is
			// detached. Catching it drops only that one message.
			e.printStackTrace();
		}
	}

}
