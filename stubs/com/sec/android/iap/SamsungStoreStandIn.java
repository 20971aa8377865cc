package com.sec.android.iap;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Samsung IAP store service (a billing service is not rebuilt). It lists the items offered to it
 * (1-based, from startNum to endNum) and answers unpaid: the inbox is empty. Only a test's own call to
 * {@link #completePurchase} puts a bought item in the inbox, dated today.
 */
public class SamsungStoreStandIn extends Service {

    static final Map<String, String> catalogue = new LinkedHashMap<>();
    static final Map<String, String> inbox = new LinkedHashMap<>();

    /** The seller's item and its price, as the store lists it. */
    public static void offer(String itemId, String price) {
        catalogue.put(itemId, price);
    }

    /** For tests only: the store records a paid purchase of the item. */
    public static void completePurchase(String itemId) {
        inbox.put(itemId, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    public static void reset() {
        catalogue.clear();
        inbox.clear();
    }

    static Bundle result(ArrayList<String> items) {
        Bundle result = new Bundle();
        result.putInt("STATUS_CODE", 0);
        result.putStringArrayList("RESULT_LIST", items);
        return result;
    }

    private final IAPConnector.Stub binder = new IAPConnector.Stub() {
        @Override
        public Bundle init(int mode) {
            return result(new ArrayList<String>());
        }

        @Override
        public Bundle getItemList(int mode, String packageName, String itemGroupId, int startNum, int endNum, String itemType) {
            ArrayList<String> items = new ArrayList<>();
            int number = 0;
            for (Map.Entry<String, String> item : catalogue.entrySet()) {
                number++;
                if (number >= startNum && number <= endNum) {
                    items.add("{\"mItemId\":\"" + item.getKey() + "\",\"mItemPriceString\":\"" + item.getValue() + "\"}");
                }
            }
            return result(items);
        }

        @Override
        public Bundle getItemsInbox(String packageName, String itemGroupId, int startNum, int endNum, String startDate, String endDate) {
            ArrayList<String> items = new ArrayList<>();
            int number = 0;
            for (Map.Entry<String, String> item : inbox.entrySet()) {
                number++;
                // Dates are yyyyMMdd, so they compare as text; an empty bound leaves that side open.
                boolean inRange = (startDate.isEmpty() || item.getValue().compareTo(startDate) >= 0)
                        && (endDate.isEmpty() || item.getValue().compareTo(endDate) <= 0);
                if (number >= startNum && number <= endNum && inRange) {
                    items.add("{\"mItemId\":\"" + item.getKey() + "\",\"mPurchaseDate\":\"" + item.getValue() + "\"}");
                }
            }
            return result(items);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
