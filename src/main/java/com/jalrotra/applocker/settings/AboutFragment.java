/*
 * Builds the About screen of the settings. onCreateView inflates the layout, keeps its views in
 * fields, writes fixed version texts and gives each clickable row or card its own listener object
 * built with this fragment. The analytics checkbox starts from the value read from SettingsStore.
 * onCreateOptionsMenu adds no items and only turns off the up arrow of the host's action bar. The
 * ActivityResultListener, Lockable, Cancellable and Validatable hooks give fixed answers.
 */
package com.jalrotra.applocker.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.ActivityResultListener;
import com.jalrotra.applocker.activity.Cancellable;
import com.jalrotra.applocker.activity.Lockable;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.activity.Validatable;
import com.jalrotra.applocker.storage.SettingsStore;

public class AboutFragment extends Fragment implements ActivityResultListener, Lockable, Cancellable, Validatable {

    /**
     * Fixed contact, web and store targets. They are package-private, so same-package classes such
     * as the listeners built with this fragment can read them.
     */
    final String emailAddress = "support@sampleapp.example";
    final String googlePlusUrl = "https://plus.google.com/000000000000000000000";
    final String twitterUrl = "https://twitter.com/SampleApp";
    final String websiteUrl = "http://www.sampleapp.example";
    final String playStoreUrl = "https://play.google.com/store/apps/details?id=com.jalrotra.applocker";
    final String xdaForumUrl = "http://forum.xda-developers.com/sample-app-t0000000";
    final String communityUrl = "https://plus.google.com/communities/000000000000000000000";

    /**
     * View references that onCreateView fills in. They stay null until it has run and are looked
     * up again for each new view.
     */
    CardView versionCard;
    CardView translatorsCard;
    TextView developerEmailView;
    TextView developerGooglePlusView;
    TextView developerTwitterView;
    TextView websiteView;
    TextView xdaForumView;
    TextView playStoreView;
    TextView betaView;
    TextView appVersionView;
    TextView databaseVersionView;
    CheckBox analyticsCheckBox;
    TextView analyticsView;
    /**
     * Host activity. It is used as the context for SettingsStore and is cast to SettingsActivity
     * for the action bar.
     */
    Activity activity;

    /**
     * Package-private counter, reachable by same-package classes holding this fragment. It is
     * reset in onCreateView.
     */
    int clickCount = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu is not invoked.
        this.setHasOptionsMenu(true);
    }

    /**
     * Adds no menu items. It relies on this.activity, which only onCreateView assigns, and on the
     * host being a SettingsActivity, since the cast throws ClassCastException otherwise.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        ((SettingsActivity) this.activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.settings_about_fragment, container, false);
        // this.activity is assigned only here, so every method that reads it depends on
        // onCreateView having run first.
        this.activity = getActivity();
        this.developerEmailView = (TextView) view.findViewById(R.id.SettingsAboutTVDeveloperEmail);
        this.developerGooglePlusView = (TextView) view.findViewById(R.id.SettingsAboutTVDeveloperGooglePlus);
        this.developerTwitterView = (TextView) view.findViewById(R.id.SettingsAboutTVDeveloperTwitter);
        this.websiteView = (TextView) view.findViewById(R.id.SettingsAboutTVWebsite);
        this.xdaForumView = (TextView) view.findViewById(R.id.SettingsAboutTVXdaForum);
        this.playStoreView = (TextView) view.findViewById(R.id.SettingsAboutTVPlayStore);
        this.betaView = (TextView) view.findViewById(R.id.SettingsAboutTVBeta);
        this.appVersionView = (TextView) view.findViewById(R.id.SettingsAboutTVAppVersion);
        this.databaseVersionView = (TextView) view.findViewById(R.id.SettingsAboutTVDatabaseVersion);
        this.versionCard = (CardView) view.findViewById(R.id.SettingsAboutCVVersion);
        this.translatorsCard = (CardView) view.findViewById(R.id.SettingsAboutCVTranslators);
        this.analyticsCheckBox = (CheckBox) view.findViewById(R.id.SettingsAboutCBAnalytics);
        this.analyticsView = (TextView) view.findViewById(R.id.SettingsAboutTVAnalytics);
        // Resetting here makes the count restart whenever the view is rebuilt, while the fragment
        // object itself may live on.
        this.clickCount = 0;

        // Both version texts are literal strings, so they have to be edited here when the app or
        // database version changes.
        this.appVersionView.setText("3.9.5");
        this.databaseVersionView.setText("40");

        // A new listener object per row, each holding this fragment so it can reach the fields
        // above.
        final View.OnClickListener emailListener = new EmailClickListener(this);
        final View.OnClickListener plusListener = new GooglePlusClickListener(this);
        final View.OnClickListener twitterListener = new TwitterClickListener(this);
        final View.OnClickListener storeListener = new PlayStoreClickListener(this);
        final View.OnClickListener websiteListener = new WebsiteClickListener(this);
        final View.OnClickListener xdaListener = new XdaForumClickListener(this);
        final View.OnClickListener betaListener = new BetaClickListener(this);

        this.developerEmailView.setOnClickListener(emailListener);
        this.developerGooglePlusView.setOnClickListener(plusListener);
        this.developerTwitterView.setOnClickListener(twitterListener);
        this.playStoreView.setOnClickListener(storeListener);
        this.websiteView.setOnClickListener(websiteListener);
        this.xdaForumView.setOnClickListener(xdaListener);
        this.betaView.setOnClickListener(betaListener);
        // The two cards take their own listeners, ChangeLogClickListener and
        // DeviceIdClickListener, not the text-row ones above.
        this.versionCard.setOnClickListener(new ChangeLogClickListener(this));
        this.translatorsCard.setOnClickListener(new DeviceIdClickListener(this));
        // The stored value is applied before the listener is attached, so loading it doesn't fire
        // AnalyticsSwitchListener.
        this.analyticsCheckBox.setChecked(SettingsStore.getAnalyticsEnabled(this.activity));
        this.analyticsCheckBox.setOnCheckedChangeListener(new AnalyticsSwitchListener(this));
        this.analyticsView.setOnClickListener(new AnalyticsPolicyClickListener(this));
        return view;
    }

    @Override
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //ignore
    }

    /**
     * These overrides return false whatever the screen's state, so callers see the About screen as
     * not locked, not available and not valid.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

}
