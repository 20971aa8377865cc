/*
 * Usage-access step of setup. updateUsageAccessState asks AppOpsManager whether this app may read
 * usage stats and sets the page limit, cards and text to match. It runs on view creation, on
 * refresh and from the refresh card, while UsageAccessSettingsClickListener opens the system
 * screen where access is granted.
 */
package com.jalrotra.applocker.settings;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SetupActivity;
import com.jalrotra.applocker.adapters.Refreshable;

public class SetupUsageAccessFragment extends Fragment implements Refreshable {

    CardView grantAccessCard;
    CardView refreshCard;

    TextView descriptionText;

    SetupActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View usageAccessFragment = inflater.inflate(R.layout.setup_usage_access_fragment, container, false);

        activity = (SetupActivity) getActivity();

        grantAccessCard = usageAccessFragment.findViewById(R.id.SetupUsageAccessCVOpenSettings);
        refreshCard = usageAccessFragment.findViewById(R.id.SetupUsageAccessCVRefresh);

        descriptionText = usageAccessFragment.findViewById(R.id.SetupUsageAccessTVDesc);

        grantAccessCard.setOnClickListener(new UsageAccessSettingsClickListener(this));

        refreshCard.setOnClickListener(new UsageAccessRefreshClickListener(this));

        updateUsageAccessState();

        return usageAccessFragment;
    }

    final void updateUsageAccessState() {
        // Below Lollipop the method does nothing: no page limit is passed and the cards keep their
        // layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            // The check uses this process's uid and package. Any mode other than MODE_ALLOWED,
            // such as MODE_DEFAULT or MODE_IGNORED, counts as not granted.
            if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), activity.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                // Granted access passes 6, one above the 5 passed by the denied branch and by the
                // completed password step.
                activity.setPageLimit(this, 6);

                grantAccessCard.setVisibility(View.GONE);
                refreshCard.setVisibility(View.GONE);

                descriptionText.setText(
                        activity.getResources().getString(R.string.SetupUsageAccessDescAccess) + "\n" +
                        activity.getResources().getString(R.string.SetupInstructions)
                );
            } else {
                activity.setPageLimit(this, 5);

                grantAccessCard.setVisibility(View.VISIBLE);
                // The refresh card is hidden in both branches; only
                // UsageAccessSettingsClickListener makes it visible, after it has started the
                // settings screen.
                refreshCard.setVisibility(View.GONE);

                descriptionText.setText(
                        activity.getResources().getString(R.string.SetupUsageAccessDescNoAccess)
                );
            }
        }
    }

    @Override
    public void refresh() {
        updateUsageAccessState();
    }
}
