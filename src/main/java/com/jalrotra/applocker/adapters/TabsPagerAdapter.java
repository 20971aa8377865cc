/*
 * Creates the settings tab fragments once and serves them to a ViewPager, with titles taken from
 * the caller's array. Four public lists let callers reach a page as Lockable, Validatable,
 * Cancellable or ActivityResultListener by its pager position. The getters cast on each call, so
 * every page must implement all four interfaces, and an index out of range throws
 * IndexOutOfBoundsException.
 */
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
    /**
     * Indexed directly by pager position; the array is stored, not copied, so later changes to the
     * caller's array show up in the titles.
     */
    private String[] pageTitles;
    private ArrayList fragments;
    /**
     * These lists are public and mutable; changing one of them without the others breaks the
     * position-to-page match that the getters rely on.
     */
    public ArrayList lockablePages;
    public ArrayList validatablePages;
    public ArrayList cancellablePages;
    public ArrayList resultListenerPages;

    /**
     * titles must have at least six entries, because getPageTitle indexes it directly for each
     * page.
     */
    public TabsPagerAdapter(Context context, FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.pageTitles = titles;
        fragments = new ArrayList<>();
        lockablePages = new ArrayList<>();
        validatablePages = new ArrayList<>();
        cancellablePages = new ArrayList<>();
        resultListenerPages = new ArrayList<>();

        // The add order fixes each position: Apps 0, Settings 1, Themes 2, About 3, Intruders 4,
        // Premium 5.
        SettingsAppsFragment appsFragment = new SettingsAppsFragment();
        fragments.add(appsFragment);
        lockablePages.add(appsFragment);
        validatablePages.add(appsFragment);
        cancellablePages.add(appsFragment);
        resultListenerPages.add(appsFragment);

        SettingsFragment settingsFragment = new SettingsFragment();
        fragments.add(settingsFragment);
        lockablePages.add(settingsFragment);
        validatablePages.add(settingsFragment);
        cancellablePages.add(settingsFragment);
        resultListenerPages.add(settingsFragment);

        SettingsThemesFragment themesFragment = new SettingsThemesFragment();
        fragments.add(themesFragment);
        lockablePages.add(themesFragment);
        validatablePages.add(themesFragment);
        cancellablePages.add(themesFragment);
        resultListenerPages.add(themesFragment);

        AboutFragment aboutFragment = new AboutFragment();
        fragments.add(aboutFragment);
        lockablePages.add(aboutFragment);
        validatablePages.add(aboutFragment);
        cancellablePages.add(aboutFragment);
        resultListenerPages.add(aboutFragment);

        IntrudersFragment intrudersFragment = new IntrudersFragment();
        fragments.add(intrudersFragment);
        lockablePages.add(intrudersFragment);
        validatablePages.add(intrudersFragment);
        cancellablePages.add(intrudersFragment);
        resultListenerPages.add(intrudersFragment);

        SettingsPremiumFragment premiumFragment = new SettingsPremiumFragment();
        fragments.add(premiumFragment);
        lockablePages.add(premiumFragment);
        validatablePages.add(premiumFragment);
        cancellablePages.add(premiumFragment);
        resultListenerPages.add(premiumFragment);
    }

    /**
     * The cast happens at lookup, so a page that does not implement Lockable fails here with
     * ClassCastException rather than at construction.
     */
    public Lockable getLockable(int index) {
        return (Lockable)lockablePages.get(index);
    }

    public Validatable getValidatable(int index) {
        return (Validatable)validatablePages.get(index);
    }

    public Cancellable getCancellable(int index) {
        return (Cancellable)cancellablePages.get(index);
    }

    /**
     * The same cast rule applies: an ActivityResultListener result is only available if the page
     * at index implements that interface.
     */
    public ActivityResultListener getActivityResultListener(int index) {
        return (ActivityResultListener)resultListenerPages.get(index);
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
        // Position 4 returns titles[4] as the Intruders tab title, so the caller's array must
        // follow the constructor's add order.
        return pageTitles[position];
    }
}
