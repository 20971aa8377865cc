package com.jalrotra.applocker.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrotra.applocker.activity.Cancellable;
import com.jalrotra.applocker.activity.ActivityResultListener;
import com.jalrotra.applocker.activity.Lockable;
import com.jalrotra.applocker.activity.Validatable;
import com.jalrotra.applocker.settings.AboutFragment;
import com.jalrotra.applocker.settings.IntrudersFragment;
import com.jalrotra.applocker.settings.SettingsAppsFragment;
import com.jalrotra.applocker.settings.SettingsFragment;
import com.jalrotra.applocker.settings.SettingsPremiumFragment;
import com.jalrotra.applocker.settings.SettingsThemesFragment;

import java.util.ArrayList;

/**
 * Pages the six settings fragments: Apps, Settings (home), Themes, About, Intruders and Premium.
 * SettingsActivity opens Intruders as the second-to-last page and Premium as the last. Each tab
 * list holds the same six instances in the same order, so an index names the same page in every
 * list.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    private String[] pageTitles;
    private ArrayList fragments;
    public ArrayList appsTab;
    public ArrayList profileTab;
    public ArrayList specificTab;
    public ArrayList fingersTab;

    /**
     * titles must have at least six entries, because getPageTitle indexes it directly for each
     * page.
     */
    public TabsPagerAdapter(Context context, FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.pageTitles = titles;
        fragments = new ArrayList<>();
        appsTab = new ArrayList<>();
        profileTab = new ArrayList<>();
        specificTab = new ArrayList<>();
        fingersTab = new ArrayList<>();

        SettingsAppsFragment appsFragment = new SettingsAppsFragment();
        fragments.add(appsFragment);
        appsTab.add(appsFragment);
        profileTab.add(appsFragment);
        specificTab.add(appsFragment);
        fingersTab.add(appsFragment);

        SettingsFragment settingsFragment = new SettingsFragment();
        fragments.add(settingsFragment);
        appsTab.add(settingsFragment);
        profileTab.add(settingsFragment);
        specificTab.add(settingsFragment);
        fingersTab.add(settingsFragment);

        SettingsThemesFragment themesFragment = new SettingsThemesFragment();
        fragments.add(themesFragment);
        appsTab.add(themesFragment);
        profileTab.add(themesFragment);
        specificTab.add(themesFragment);
        fingersTab.add(themesFragment);

        AboutFragment aboutFragment = new AboutFragment();
        fragments.add(aboutFragment);
        appsTab.add(aboutFragment);
        profileTab.add(aboutFragment);
        specificTab.add(aboutFragment);
        fingersTab.add(aboutFragment);

        IntrudersFragment intrudersFragment = new IntrudersFragment();
        fragments.add(intrudersFragment);
        appsTab.add(intrudersFragment);
        profileTab.add(intrudersFragment);
        specificTab.add(intrudersFragment);
        fingersTab.add(intrudersFragment);

        SettingsPremiumFragment premiumFragment = new SettingsPremiumFragment();
        fragments.add(premiumFragment);
        appsTab.add(premiumFragment);
        profileTab.add(premiumFragment);
        specificTab.add(premiumFragment);
        fingersTab.add(premiumFragment);
    }

    /**
     * Throws ClassCastException if the fragment at that index does not implement Lockable; the
     * same holds for the other three getters and their types.
     */
    public Lockable getAppsFragment(int index) {
        return (Lockable)appsTab.get(index);
    }

    public Validatable getProfileFragment(int index) {
        return (Validatable)profileTab.get(index);
    }

    public Cancellable getSpecificFragment(int index) {
        return (Cancellable)specificTab.get(index);
    }

    public ActivityResultListener getFingersFragment(int index) {
        return (ActivityResultListener)fingersTab.get(index);
    }

    @Override
    public int getCount() {
        // Always six, set in the constructor.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
