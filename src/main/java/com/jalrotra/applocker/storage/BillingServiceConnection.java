/*
 * Receives bind results for BillingHelper. On connect it stores the binder in BillingHelper's
 * static field; on disconnect it clears both that binder and the singleton, so the next
 * getInstance builds a fresh helper.
 */
package com.jalrotra.applocker.storage;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BillingHelper.billingService = IInAppBillingService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingHelper.billingService = null;
        BillingHelper.instance = null;
    }
}
