/*
 * Final setup step: the open-settings card leads to LauncherActivity, and refresh commits the
 * password chosen on the password step.
 */
package com.jalrotra.applocker.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SetupActivity;
import com.jalrotra.applocker.adapters.Refreshable;
import com.jalrotra.applocker.storage.Sha1Hasher;
import com.jalrotra.applocker.storage.SettingsStore;

public class SetupThanksFragment extends Fragment implements Refreshable {

    CardView openSettingsCard;

    SetupActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thanksFragment = inflater.inflate(R.layout.setup_thanks_fragment, container, false);

        activity = (SetupActivity) getActivity();

        openSettingsCard = thanksFragment.findViewById(R.id.SetupThanksCVOpenSettings);
        openSettingsCard.setOnTouchListener(new OpenSettingsTouchListener(this));
        openSettingsCard.setOnClickListener(new OpenLauncherClickListener(this));

        return thanksFragment;
    }

    /**
     * Each call rewrites the hash and the PIN flag and runs migrateVersion again.
     * activity.lastSelection must be non-null, which PasswordTextWatcher ensures by setting it
     * once a matching pair is entered.
     */
    @Override
    public void refresh() {
        // Store the chosen password as a hash and note whether it is numeric only
        SettingsStore.setAlternativePassword(activity, Sha1Hasher.sha1Hex(activity.lastSelection));
        // Example: "1234" matches [0-9]+ and is flagged as a PIN, while "12a4" is not.
        SettingsStore.setAlternativepasswordIsPin(activity, activity.lastSelection.matches("[0-9]+"));
        SettingsStore.migrateVersion(activity);
    }
}
