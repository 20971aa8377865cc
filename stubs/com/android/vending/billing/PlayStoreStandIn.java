/*
 * Answers the billing calls in-process from two static collections.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Play store's billing service (a billing service is not rebuilt). It prices the items
 * offered to it and answers unpaid: no item is owned and a buy pays nothing. Only a test's own call to
 * {@link #completePurchase} makes an item owned.
 */
public class PlayStoreStandIn extends Service {

    static final Map<String, String> catalogue = new LinkedHashMap<>();
    static final Set<String> owned = new LinkedHashSet<>();

    /** The seller's item and its price, as the store lists it. */
    public static void offer(String sku, String price) {
        catalogue.put(sku, price);
    }

    /** For tests only: the store records a paid purchase of the item. */
    public static void completePurchase(String sku) {
        owned.add(sku);
    }

    public static void reset() {
        catalogue.clear();
        owned.clear();
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (catalogue.containsKey(sku)) {
                    details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"" + catalogue.get(sku) + "\"}");
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            // The buy screen takes no payment: it only names the item.
            Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("ITEM_ID", sku);
            result.putInt("RESPONSE_CODE", 0);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(PlayStoreStandIn.this, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            // Only the owned item list is returned here; the real version 3 service also returns
            // purchase data, signatures and a continuation token.
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
