/*
 * Wraps the Play in-app billing service for one-time items: it binds through one static
 * connection, then uses the static billingService binder to build purchase intents, read prices
 * and check ownership. Only BillingServiceConnection sets or clears the binder, so any call may
 * run before binding finishes or after it drops; a null binder shows up as a caught
 * NullPointerException. A DeadObjectException clears the binder and rebinds. isPurchased mirrors
 * its answers into PurchaseStore so they can be read back when a service call fails.
 */
package com.jalrotra.applocker.storage;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalrotra.applocker.R;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper {

    /**
     * Shared by getInstance and set back to null by BillingServiceConnection when the service
     * disconnects.
     */
    static BillingHelper instance;
    static IInAppBillingService billingService;

    /**
     * One static connection is reused so that unbindService receives the same object that
     * bindService registered.
     */
    private static ServiceConnection connection = new BillingServiceConnection();

    private Context context;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BillingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BillingHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static String withPackagePrefix(String item) {
        return "com.jalrotra.applocker." + item;
    }

    /**
     * Returns null on any failure, including an unbound service, so callers must check the result
     * before launching the intent.
     */
    public PendingIntent getBuyIntent(String id, String token) {
        Bundle buyIntentBundle = null;
        try {
            buyIntentBundle = billingService.getBuyIntent(5, context.getPackageName(),
                    id, "inapp", token);
            return buyIntentBundle.getParcelable("BUY_INTENT");
        } catch (DeadObjectException error) {
            error.printStackTrace();
            billingService = null;
            bindBillingService();
            return null;
        } catch (RemoteException error) {
            error.printStackTrace();
            return null;
        } catch (NullPointerException error) {
            error.printStackTrace();
            return null;
        }
    }

    /**
     * Picks each character independently from a fixed alphabet using SecureRandom; for example, a
     * length of 8 makes 8 draws, and a length of 0 or less gives an empty string.
     */
    public String generateRandomString(int length) {
        final char[] characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+-/&%#@!?<>".toCharArray();
        StringBuilder builder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            builder.append(characters[random.nextInt(characters.length)]);
        }
        return builder.toString();
    }

    public void bindBillingService() {
        // Binding is attempted only while no binder is held; the binder arrives later in
        // BillingServiceConnection.onServiceConnected.
        if (billingService == null) {
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindBillingService() {
        // Errors, such as unbinding a connection that was never bound, are logged and ignored.
        try {
            context.unbindService(connection);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Each outcome is written to PurchaseStore: true when the id is among the owned items, and
     * false when the list lacks it, the response code is not 0 or the binder is missing.
     */
    public boolean isPurchased(String id) {
        try {
            Bundle purchases = billingService.getPurchases(5, context.getPackageName(), "inapp", null);
            if (purchases.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> purchaseList = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for (String item : purchaseList) {
                    if (item.equals(id)) {
                        PurchaseStore.savePurchase(context, id, true);
                        return true;
                    }
                }
            }
        } catch (DeadObjectException error) {
            // After a dead binder, control falls through to record false, so the item reads as not
            // owned until the rebind completes.
            error.printStackTrace();
            billingService = null;
            bindBillingService();
        } catch (RemoteException error) {
            error.printStackTrace();
            // Fall back to the cached purchase state
            return PurchaseStore.isPurchased(context, id);
        } catch (NullPointerException error) {
            error.printStackTrace();
            PurchaseStore.savePurchase(context, id, false);
            return false;
        }
        PurchaseStore.savePurchase(context, id, false);
        return false;
    }

    /**
     * Starts from the IABError string and replaces it only when a DETAILS_LIST entry's productId
     * matches id, so every failure returns that error text.
     */
    public String getPrice(String id) {
        String price = context.getResources().getString(R.string.IABError);
        ArrayList<String> productIds = new ArrayList<String>();
        productIds.add(id);
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", productIds);
        try {
            Bundle details = billingService.getSkuDetails(5, context.getPackageName(), "inapp", query);
            if (details.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> responseList = details.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    // Each entry is a JSON string; one malformed entry ends the whole lookup
                    // through JSONException.
                    JSONObject object = new JSONObject(thisResponse);
                    if (object.getString("productId").equals(id)) {
                        price = object.getString("price");
                        break;
                    }
                }
            }
        } catch (DeadObjectException error) {
            error.printStackTrace();
            billingService = null;
            bindBillingService();
        } catch (RemoteException error) {
            error.printStackTrace();
        } catch (JSONException error) {
            error.printStackTrace();
        } catch (NullPointerException error) {
            error.printStackTrace();
        }
        return price;
    }

    /**
     * Returns true whenever a binder is held and the call doesn't hit a dead object; a dead binder
     * triggers a rebind and returns false.
     */
    public boolean isBillingAvailable() {
        boolean status = false;
        if (billingService != null) {
            try {
                billingService.isBillingSupported(5, context.getPackageName(), "inapp");
            } catch (DeadObjectException error) {
                error.printStackTrace();
                billingService = null;
                bindBillingService();
                return status;
            } catch (RemoteException error) {
                error.printStackTrace();
            } catch (NullPointerException error) {
                error.printStackTrace();
            }
            status = true;
        }
        return status;
    }
}
