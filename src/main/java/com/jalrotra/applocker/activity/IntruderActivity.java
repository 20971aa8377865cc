/*
 * Shows one stored intruder event, found through IntruderDao by the "time" extra, with its photo,
 * app icon, label, time, package, intruder level and authentication method. The photo sits behind
 * a scroll view. IntruderLayoutRunnable sizes the image and container once layout has happened and
 * sets a starting scroll; after that, IntruderScrollListener moves the image at half the scroll
 * speed and fades the toolbar in through updateToolbarAlpha. The remove menu item opens a
 * confirmation dialog whose IntruderRemoveCallback deletes the record. The activity ends with
 * result 0 on back, 1 after deletion and 2 when it is stopped while still open.
 */
package com.jalrotra.applocker.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.AppLockEntry;
import com.jalrotra.applocker.dialogs.SimpleDialog;
import com.jalrotra.applocker.storage.EventTracker;
import com.jalrotra.applocker.storage.IntruderDao;

//Display a record of an intruder event.
public class IntruderActivity extends AppCompatActivity {
	/**
	 * Reset to true in every onStart; while it is true, onStop ends the activity with result 2.
	 */
	boolean finishOnStop = true;
	/**
	 * Record loaded in onCreate; it stays null when the extras or the record are missing, and
	 * onCreate then returns early.
	 */
	AppLockEntry entry;
	/**
	 * Recycled in onDestroy when it is not null.
	 */
	Bitmap photo;
	/**
	 * Icon of the recorded package, looked up through PackageManager in loadIntruderRecord.
	 */
	Drawable appIcon;

	Toolbar toolbar;
	ImageView intruderImage;
	LinearLayout containerLayout;
	RelativeLayout mainInfoLayout;
	ScrollView scrollView;
	ImageView appIconView;
	TextView appNameView;
	TextView timeView;
	TextView packageView;
	TextView intruderLevelView;
	TextView authMethodView;

	/**
	 * Converts dp to pixels using densityDpi/160 as the scale and rounds the result; at 480 dpi,
	 * 250 dp gives 750 px.
	 */
	int dpToPx(float dp) {
		return Math.round(getResources().getDisplayMetrics().densityDpi/160f*dp);
	}

	/**
	 * Scales the color's existing alpha instead of replacing it and keeps the RGB values; an
	 * opaque color at 0.448 gets alpha round(255*0.448)=114.
	 */
	private int withAlpha(int originalColor, float alpha) {
		int alphaInt = Math.round(Color.alpha(originalColor)*alpha);
		int red = Color.red(originalColor);
		int blue = Color.blue(originalColor);
		int green = Color.green(originalColor);
		return Color.argb(alphaInt, red, green, blue);
	}

	/**
	 * Uses the "time" extra as the record key. It finishes the activity when there are no extras,
	 * no record for that time, or the recorded package is not found. finish() only schedules the
	 * end, so onCreate keeps running after this returns.
	 */
	private void loadIntruderRecord() {
		PackageManager pm = getPackageManager();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			entry = IntruderDao.getIntruder(this, extras.getLong("time"));
			if (entry != null) {
				try {
					appIcon = pm.getApplicationIcon(pm.getApplicationInfo(entry.getPackageName(), 0));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * The toolbar stays clear until the scroll passes fadeStart, then its alpha grows linearly
	 * over 250 dp, and it is fully opaque past containerTarget. Example at scale 2 with a 1200 px
	 * image and a 200 px info panel: containerTarget=1200-200-64=936 and fadeStart=936-500+40=476.
	 * A scroll of 700 gives (700-476)/500=0.448, and a scroll of 1000 gives 1.
	 */
	void updateToolbarAlpha(int scrollAmount) {
		int containerTarget = intruderImage.getHeight() - mainInfoLayout.getHeight() - dpToPx(32);
		int fadeStart = containerTarget - dpToPx(250) + dpToPx(20);
		float toolbarAlpha;
		if (scrollAmount <= containerTarget) {
			if (scrollAmount <= fadeStart) {
				toolbarAlpha = 0f;
			} else {
				toolbarAlpha = (1.0f*scrollAmount-fadeStart)/dpToPx(250);
			}
		} else {
			toolbarAlpha = 1f;
		}
		toolbar.setBackgroundColor(withAlpha(getResources().getColor(R.color.primaryColor), toolbarAlpha));
	}

	/**
	 * Does nothing when the view's layout params carry no margins. requestLayout is needed because
	 * changing the params object alone does not lay the view out again.
	 */
	final void setViewMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	@Override
	public void onBackPressed() {
		// Result 0 marks an ordinary back exit. The slide exit transition exists only on API 21
		// and up; older releases finish plainly.
		setResult(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAfterTransition();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intruder_activity);

		loadIntruderRecord();
		//The record could not be loaded and the activity is already finishing
		if (entry == null) {
			return;
		}

		// Slide transitions are set on the window before the views are wired; the API check keeps
		// android.transition.Slide off devices below 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setEnterTransition(new Slide(Gravity.BOTTOM));
			getWindow().setExitTransition(new Slide(Gravity.BOTTOM));
		}

		toolbar = (Toolbar) findViewById(R.id.SettingsIntruderActivityToolbar);
		toolbar.setTitle(entry.getLabel());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The up arrow goes through onBackPressed, so it also returns result 0 and uses the slide
		// exit.
		toolbar.setNavigationOnClickListener(new IntruderToolbarBackListener(this));

		intruderImage = (ImageView) findViewById(R.id.SettingsIntruderActivityIVIntruder);
		containerLayout = (LinearLayout) findViewById(R.id.SettingsIntruderActivityLLContainer);
		mainInfoLayout = (RelativeLayout) findViewById(R.id.SettingsIntruderActivityRLMainInfo);
		scrollView = (ScrollView) findViewById(R.id.SettingsIntruderActivitySV);

		appIconView = (ImageView) findViewById(R.id.SettingsIntruderActivityIVAppIcon);
		appNameView = (TextView) findViewById(R.id.SettingsIntruderActivityTVAppName);
		timeView = (TextView) findViewById(R.id.SettingsIntruderActivityTVTime);
		packageView = (TextView) findViewById(R.id.SettingsIntruderActivityTVPackage);
		intruderLevelView = (TextView) findViewById(R.id.SettingsIntruderActivityTVIntruderLevel);
		authMethodView = (TextView) findViewById(R.id.SettingsIntruderActivityTVAuthenticationMethod);

		intruderImage.setImageBitmap(photo);
		appIconView.setImageDrawable(appIcon);
		appNameView.setText(entry.getLabel());
		timeView.setText(entry.formatTimestamp());
		packageView.setText(entry.getPackageName());

		// The extra holds the level: "high" in any letter case shows High, and every other value
		// shows Medium.
		if (entry.getExtra().toLowerCase().equals("high")) {
			intruderLevelView.setText(getResources().getString(R.string.SettingsIntruderIntruderLevelHigh));
		} else {
			intruderLevelView.setText(getResources().getString(R.string.SettingsIntruderIntruderLevelMedium));
		}

		// Details holds the method; a value other than fingerprint or password leaves the view's
		// layout text unchanged.
		if (entry.getDetails().toLowerCase().equals("fingerprint")) {
			authMethodView.setText(getResources().getString(R.string.SettingsIntruderAuthenticationMethodFingerprint));
		} else if (entry.getDetails().toLowerCase().equals("password")) {
			authMethodView.setText(getResources().getString(R.string.SettingsIntruderAuthenticationMethodPassword));
		}

		// Registered on the scroll view's tree observer, so it also fires for the scroll that
		// IntruderLayoutRunnable sets in code.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new IntruderScrollListener(this));

		// Posted so that the image and info panel heights are read after the first layout pass; in
		// onCreate they are still 0.
		containerLayout.post(new IntruderLayoutRunnable(this));

		// Runs on the thread pool executor so it does not wait behind other AsyncTasks on the
		// default serial executor. The record timestamp, as a decimal string, identifies the
		// photo.
		new IntruderPhotoLoader(this, intruderImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Long.valueOf(entry.getTimestamp()).toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu holds the remove item that onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.settings_intruders, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recycled bitmap can no longer be drawn, so its pixel memory is released only at
		// destroy.
		if (photo != null) {
			photo.recycle();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the remove item returns true; every other item id returns false as unhandled.
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.SettingsIntrudersMenuRemove:
				SimpleDialog removeDialog = new SimpleDialog(this);
				removeDialog.setTitle(getResources().getString(R.string.SettingsIntrudersDialogRemoveTitle));
				removeDialog.setMessage(getResources().getString(R.string.SettingsIntrudersDialogRemoveDesc));
				removeDialog.setPositiveText(getResources().getString(R.string.SettingsSettingsDialogDelete));
				removeDialog.setNegativeText(getResources().getString(R.string.SettingsSettingsDialogCancel));
				// The record is deleted only on confirm; dismissing or cancelling leaves it in
				// place.
				removeDialog.setListener(new IntruderRemoveCallback(this));
				removeDialog.show();
				result = true;
				break;
		}
		return result;
	}

	protected void onStart() {
		finishOnStop = true;
		EventTracker.logEvent(this, "AppActivity");
		super.onStart();
	}

	protected void onStop() {
		if (finishOnStop) {
			// Stopping the activity while it is still open, for example with the home key, ends it
			// with result 2.
			setResult(2);
			finish();
		}
		super.onStop();
	}
}
