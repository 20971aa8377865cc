/*
 * Queries and buys items through the in-app purchase service in package com.sec.android.iap.
 * bindIapService starts the binding, and BillingServiceConnection2 fills or clears iapService.
 * Each query method needs that field set; while it is still null, the resulting
 * NullPointerException is caught and the method falls back to its default. A DeadObjectException
 * drops the reference and binds again. verifyPurchase records its result through PurchaseStore,
 * while getPurchaseIntent only builds an intent for the caller to start.
 */
package com.jalrotra.applocker.storage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.jalrotra.applocker.R;
import com.sec.android.iap.IAPConnector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper2 {
    private static BillingHelper2 instance;
    private Context context;
    /**
     * Sent as the API version to getItemList and init; itemGroupId is likewise sent empty to every
     * call.
     */
    private int apiVersion = 0;
    private String itemGroupId = "";

    private ServiceConnection connection = new BillingServiceConnection2(this);

    IAPConnector iapService;

    public static BillingHelper2 getInstance(Context context) {
        if (instance == null) {
            instance = new BillingHelper2(context.getApplicationContext());
        }
        return instance;
    }
    /**
     * Prepends a fixed prefix and a dot to the item name.
     */
    public static String prefixKey(String item) {
        return ("jalrotra." + item).toString();
    }

    public BillingHelper2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void bindIapService() {
        // Binding is skipped while a reference is held; the flag 1 is the value of
        // Context.BIND_AUTO_CREATE.
        if (iapService == null) {
            context.bindService(new Intent("com.sec.android.iap.service.iapService").setPackage("com.sec.android.iap"), connection, 1);
        }
    }

    public String getItemPrice(String productId) {
        // Default result whenever the lookup fails or no item matches.
        String itemPrice = context.getResources().getString(R.string.IABError);

        try {
            // Only items 1 through 15 are requested, so a product outside that range is reported
            // with the error string.
            Bundle bundle = iapService.getItemList(apiVersion, context.getPackageName(), itemGroupId, 1, 15, "");
            ArrayList<String> itemList = bundle.getStringArrayList("RESULT_LIST");
            Iterator<String> iterator = itemList.iterator();

            while (iterator.hasNext()) {
                String item = iterator.next();
                JSONObject jsonItem = new JSONObject(item);

                // An entry without mItemId throws JSONException, which ends the search with the
                // default price.
                if (jsonItem.getString("mItemId").equals(productId)) {
                    itemPrice = jsonItem.getString("mItemPriceString");
                    break;
                }
            }
        } catch (DeadObjectException e) {
            e.printStackTrace();

            iapService = null;
            bindIapService();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return itemPrice;
    }

    public void unbindIapService() {
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isServiceConnected() {
        boolean status = false;
        if (iapService != null) {
            try {
                // A successful init counts as connected. Only a DeadObjectException returns false;
                // the other caught exceptions still fall through to true.
                iapService.init(apiVersion);
            } catch (DeadObjectException e) {
                e.printStackTrace();

                iapService = null;
                bindIapService();
                return status;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            status = true;
        }

        return status;
    }

    public boolean verifyPurchase(String productId) {
        boolean purchased = false;

        try {
            Date date = new Date();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String strDate = simpledateformat.format(date);
            // The last argument is today's date in the default locale, formatted as eight digits
            // of year, month and day.
            Bundle bundle = iapService.getItemsInbox(context.getPackageName(), itemGroupId, 1, 15, "", strDate);
            int responseCode = bundle.getInt("STATUS_CODE");

            // Only STATUS_CODE 0 is read as a result list; any other code leaves purchased false.
            if (responseCode == 0) {
                ArrayList<String> itemList = bundle.getStringArrayList("RESULT_LIST");
                Iterator<String> iterator = itemList.iterator();

                while (iterator.hasNext()) {
                    String item = iterator.next();
                    JSONObject jsonItem = new JSONObject(item);
                    if (jsonItem.getString("mItemId").equals(productId)) {
                        PurchaseStore.savePurchase(context, productId, true);
                        purchased = true;
                        break;
                    }
                }
            }
        } catch (DeadObjectException e) {
            e.printStackTrace();
            iapService = null;
            bindIapService();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed entry returns the stored flag instead of overwriting it.
            return PurchaseStore.isPurchased(context, productId);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Reached after a search with no match, and also after a caught remote or null failure, so
        // those cases store false as well.
        if (!purchased) {
            PurchaseStore.savePurchase(context, productId, false);
        }
        return purchased;
    }

    public Intent getPurchaseIntent(String productId) {
        /* Explicit Intent */
        Bundle extra = new Bundle();
        extra.putString("THIRD_PARTY_NAME", context.getPackageName());
        extra.putString("ITEM_GROUP_ID", itemGroupId);
        extra.putString("ITEM_ID", productId);

        // Explicit component inside the purchase app; this method only builds the intent and
        // leaves starting it to the caller.
        ComponentName cn = new ComponentName("com.sec.android.iap", "com.sec.android.iap.activity.PaymentMethodListActivity");
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.setComponent(cn);
        launcherIntent.putExtras(extra);

        return launcherIntent;
    }
}
