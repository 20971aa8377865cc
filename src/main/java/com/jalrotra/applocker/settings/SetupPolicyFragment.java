/*
 * Analytics consent step of setup: the checkbox shows the value stored in SettingsStore and writes
 * changes back through AnalyticsCheckedListener.
 */
package com.jalrotra.applocker.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SetupActivity;
import com.jalrotra.applocker.adapters.Refreshable;
import com.jalrotra.applocker.storage.SettingsStore;

public class SetupPolicyFragment extends Fragment implements Refreshable {
    /**
     * AnalyticsCheckedListener reads this as the context for its SettingsStore write.
     */
    public SetupActivity activity;

    public CheckBox analyticsCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View policyFragment = inflater.inflate(R.layout.setup_policy_fragment, container, false);

        activity = (SetupActivity) getActivity();

        analyticsCheckBox = policyFragment.findViewById(R.id.SetupAnalyticsCB);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write it back.
        analyticsCheckBox.setChecked(SettingsStore.getAnalyticsEnabled(activity));
        analyticsCheckBox.setOnCheckedChangeListener(new AnalyticsCheckedListener(this));

        return policyFragment;
    }

    @Override
    public void refresh() {

    }
}
