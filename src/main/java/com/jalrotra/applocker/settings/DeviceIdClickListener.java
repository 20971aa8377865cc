/*
 * Hidden gesture on the About page: taps are counted on AboutFragment, and on the tenth the device
 * id from TelephonyManager is hashed and handed to PremiumGiftCodeDialog along with the activity.
 */
package com.jalrotra.applocker.settings;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.jalrotra.applocker.dialogs.PremiumGiftCodeDialog;
import com.jalrotra.applocker.storage.Sha1Hasher;

class DeviceIdClickListener implements View.OnClickListener {

    final AboutFragment infoFragment;

    DeviceIdClickListener(AboutFragment fragment) {
        infoFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every tenth tap opens the dialog with the hashed device id
        infoFragment.clickCount++;
        // The count is reset to 0 before the dialog work, so taps 11 to 20 start a fresh cycle.
        if (infoFragment.clickCount == 10) {
            infoFragment.clickCount = 0;
            TelephonyManager telephonyManager = ((TelephonyManager) infoFragment.activity.getSystemService(Context.TELEPHONY_SERVICE));
            String deviceId = telephonyManager.getDeviceId();
            // A null id is not hashed; an empty string goes to the dialog instead.
            String deviceIdHash = deviceId != null ? Sha1Hasher.sha1Hex(deviceId) : "";
            new PremiumGiftCodeDialog(infoFragment.activity, deviceIdHash);
        }
    }
}
