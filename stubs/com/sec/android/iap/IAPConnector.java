package com.sec.android.iap;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Samsung IAP's service interface, outside code: the calls BillingHelper2 makes. It crosses no
 * process; {@link SamsungStoreStandIn} is the store that answers it.
 */
public interface IAPConnector extends IInterface {

    Bundle init(int mode) throws RemoteException;

    Bundle getItemList(int mode, String packageName, String itemGroupId, int startNum, int endNum, String itemType) throws RemoteException;

    Bundle getItemsInbox(String packageName, String itemGroupId, int startNum, int endNum, String startDate, String endDate) throws RemoteException;

    abstract class Stub extends Binder implements IAPConnector {
        static final String DESCRIPTOR = "com.sec.android.iap.IAPConnector";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAPConnector asInterface(IBinder binder) {
            // Unlike generated AIDL code, which wraps a binder from another process in a proxy,
            // this cast-only lookup gives null for such a binder.
            return binder == null ? null : (IAPConnector) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
