/*
 * Connection callback for BillingHelper2. It wraps the raw binder as an IAPConnector proxy in the
 * helper's iapService field on connect and nulls the field on disconnect, which makes
 * bindIapService bind again.
 */
package com.jalrotra.applocker.storage;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sec.android.iap.IAPConnector;

class BillingServiceConnection2 implements ServiceConnection {
    final BillingHelper2 helper;

    BillingServiceConnection2(BillingHelper2 helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        helper.iapService = IAPConnector.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.iapService = null;
    }
}
