/*
 * Starts BackgroundService on every creation, whichever path is taken. In the normal path,
 * TabsPagerAdapter supplies the pages, and the activity passes events to them by looking pages up
 * by index. Activity results go to every page, back presses depend on the current page's lock
 * state, and start and stop call the pages' availability and validity checks. Page 1 is the
 * default page and the back target, and openIntruders opens the second-to-last page.
 */
package com.jalrotra.applocker.activity;

import ui.style.WindowStyler;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.TabsPagerAdapter;
import com.jalrotra.applocker.dialogs.ChangeLogDialog;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.EventTracker;
import com.jalrotra.applocker.storage.SettingsStore;

//Displays the settings pages in tabs, or registers itself with the background service
//when started with an authentication command.
public class SettingsActivity extends AppCompatActivity {
	/**
	 * Stays null when an authentication command was given, because the pager is then never set up;
	 * the page lookups in onBackPressed, onStart and onStop run inside try blocks that catch the
	 * resulting exception.
	 */
	public ViewPager pager;
	public TabsPagerAdapter pagerAdapter;
	public TabLayout tabLayout;
	public CoordinatorLayout coordinatorLayout;
	public Toolbar toolbar;

	/**
	 * Smooth-scrolls to the final tab, whose index is getCount() - 1.
	 */
	public void showLastPage() {
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each page receives the result in turn; a page that throws is logged and skipped, so the
		// remaining pages still receive it.
		for (int i=0; i<pager.getAdapter().getCount(); i++) {
			try {
				pagerAdapter.getActivityResultListener(i).handleActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onBackPressed() {
		try {
			// A locked page absorbs back entirely. Otherwise back leaves the activity only from
			// page 1; from any other page it first returns to page 1.
			if (!pagerAdapter.getLockable(pager.getCurrentItem()).isLocked()) {
				if (pager.getCurrentItem() == 1) {
					super.onBackPressed();
				} else {
					pager.setCurrentItem(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		WindowStyler.apply(this, 6);
		toolbar = (Toolbar) findViewById(R.id.SettingsToolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		setSupportActionBar(toolbar);
		startService(new Intent(this, BackgroundService.class));
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("authentication")) {
			// A null command becomes an empty string, which matches neither command, so the
			// activity shows only its toolbar.
			String command = extras.getString("authentication") != null ? extras.getString("authentication") : "";
			if (command.equals("disableService")) {
				try {
					// disableService marks an unlock as pending on the service and hands it this
					// activity; lockDevice only hands over the activity. If the service lookup
					// throws a NullPointerException, the activity finishes.
					BackgroundServiceHolder.getInstance(this).getService().unlockPending = true;
					BackgroundServiceHolder.getInstance(this).getService().settingsActivity = this;
				} catch (NullPointerException e) {
					e.printStackTrace();
					finish();
				}
			} else if (command.equals("lockDevice")) {
				try {
					BackgroundServiceHolder.getInstance(this).getService().settingsActivity = this;
				} catch (NullPointerException e) {
					e.printStackTrace();
					finish();
				}
			}
		} else {
			pager = (ViewPager) findViewById(R.id.SettingsPager);
			tabLayout = (TabLayout) findViewById(R.id.SettingsTabLayout);
			coordinatorLayout = (CoordinatorLayout) findViewById(R.id.SettingsCoordinatorLayout);
			pagerAdapter = new TabsPagerAdapter(this, getSupportFragmentManager(), getResources().getStringArray(R.array.SettingsPages));
			pager.setAdapter(pagerAdapter);
			tabLayout.setupWithViewPager(pager);
			// With five pages, for example, openIntruders selects index 3.
			if (extras != null && extras.containsKey("openIntruders") && extras.getBoolean("openIntruders")) {
				pager.setCurrentItem(pager.getAdapter().getCount() - 2);
			} else {
				pager.setCurrentItem(1);
			}
			if (136 > SettingsStore.getLastVersion(this)) {
				// After setup or an update, the releases newer than the stored version are shown
				// once; closing the log stores the new version.
				new ChangeLogDialog(this, false);
			}
		}
	}

	@Override
	protected void onStart() {
		EventTracker.logEvent(this, "SettingsActivity");
		try {
			// Only the current page's isAvailable is called, and its return value is ignored; in
			// the authentication path the null pagerAdapter raises an exception that is caught
			// here.
			pagerAdapter.getCancellable(pager.getCurrentItem()).isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			// The last page and page 1 are stopped explicitly. The activity finishes when the
			// current page's isValid returns false.
			pagerAdapter.getValidatable(pagerAdapter.getCount() - 1).isValid();
			pagerAdapter.getValidatable(1).isValid();
			if (!pagerAdapter.getValidatable(pager.getCurrentItem()).isValid()) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}
}
