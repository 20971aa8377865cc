/*
 * Stores and checks a per-product ownership flag in the InAppBilling table of the settings
 * database. The flag is not kept as a plain boolean. savePurchase writes the Sha1Hasher.sha1Hex
 * digest of true or false, plus the product id, plus the device id. isPurchased recomputes the
 * true digest and compares. A value stored on another device or under another product therefore
 * reads as not purchased.
 */
package com.jalrotra.applocker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jalrotra.applocker.R;

public class PurchaseStore {
    public static void savePurchase(Context context, String productId, boolean bool) {
        SQLiteDatabase database = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        // A null device id becomes an empty salt, so both methods must apply the same fallback for
        // their digests to agree.
        String signatureSalt = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (signatureSalt == null) {
            signatureSalt = "";
        }
        if (bool) {
            values.put("owned", (String) ("" + Sha1Hasher.sha1Hex("true" + productId + signatureSalt)));
        } else {
            values.put("owned", (String) ("" + Sha1Hasher.sha1Hex("false" + productId + signatureSalt)));
        }
        // Only an existing SKU row is updated and none is inserted; when no row matches, the
        // save-error toast is shown.
        if (database.update("InAppBilling", values, "SKU='" + productId + "'", null) == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.DatabaseAPI_ERROR_UNABLE_TO_SAVE), Toast.LENGTH_LONG).show();
        }
    }
    public static boolean isPurchased(Context context, String productId) {
        SQLiteDatabase database = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        boolean purchased = false;
        Cursor cursor = database.query("InAppBilling", new String[]{"owned"}, "SKU='" + productId + "'", null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String signatureSalt = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    if (signatureSalt == null) {
                        signatureSalt = "";
                    }
                    String owned = cursor.getString(0);
                    // Any stored value other than the matching true digest, including the false
                    // digest or null, yields false.
                    purchased = owned != null && owned.equals(Sha1Hasher.sha1Hex(("true" + productId + signatureSalt)));
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        }
        cursor.close();

        return purchased;
    }
}
