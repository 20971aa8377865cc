/*
 * Page rules are enforced by snapping back. Both onPageScrolled and onPageSelected reset the pager
 * to currentPage when a move goes past allowedPage or starts from the last page. Pages change the
 * limit through setPageLimit. Each accepted selection, and each resume, refreshes the shown page,
 * and the progress bar counts pages from 1.
 */
package com.jalrotra.applocker.activity;

import ui.style.WindowStyler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.FeaturesPagerAdapter;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;

//This is an introductory Activity that contains its own ViewPager.
//The user cannot move past the page limit set by the current page, and cannot leave the last page.
public class SetupActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
	public ViewPager pager;
	public ProgressBar progressBar;
	public FeaturesPagerAdapter adapter;
	public boolean ignoreAdvance = false;
	public String lastSelection = "";

	/**
	 * currentPage is the last accepted page; allowedPage is the highest index the user may reach,
	 * which is 2 until a page changes it.
	 */
	int currentPage = 0;
	int allowedPage = 2;

	public void setPageLimit(Fragment page, int limit) {
		// Only the fragment on screen can change the limit, because it is compared by identity
		// with the adapter's item at the current index.
		if (adapter.getItem(pager.getCurrentItem()) == page) {
			allowedPage = limit;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_activity);
		WindowStyler.apply(this, 6);
		try {
			BackgroundServiceHolder.getInstance(this).getService();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		progressBar = (ProgressBar) findViewById(R.id.SetupProgressBar);
		pager = (ViewPager) findViewById(R.id.SetupViewPager);
		progressBar.setProgress(1);
		adapter = new FeaturesPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(this);
		pager.setCurrentItem(0);
		progressBar.setMax(adapter.getCount());
	}

	public void onPageScrollStateChanged(int state) {
		//no-op
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Example with allowedPage 2 while on page 2: a forward drag reports position 2 with an
		// offset above 0 and is snapped back, while a backward drag reports position 1 and is
		// allowed. On the last page every drag is snapped back.
		if (position > allowedPage || (position == allowedPage && positionOffset > 0) || currentPage == adapter.getCount()-1) {
			pager.setCurrentItem(currentPage);
		}
	}

	public void onPageSelected(int position) {
		if (position > allowedPage || currentPage == adapter.getCount()-1) {
			pager.setCurrentItem(currentPage);
		} else {
			currentPage = position;
			// Progress is 1-based, so page 0 shows 1 of getCount, which matches setProgress(1) in
			// onCreate.
			progressBar.setProgress(position+1);
			adapter.refreshPage(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current page is refreshed on every resume, not only when it is selected.
		adapter.refreshPage(this.currentPage);
	}
}
