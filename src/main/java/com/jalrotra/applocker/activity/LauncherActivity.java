package com.jalrotra.applocker.activity;

import ui.style.WindowStyler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalrotra.applocker.storage.SettingsStore;

//Directs the user to the appropriate first activity based on if this is the first time the app is opened.
public class LauncherActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowStyler.apply(this, 6);
		// A stored last version of 0 is treated as a first launch and sends the user through
		// setup.
		if (SettingsStore.getLastVersion(this) == 0) {
			startActivity(new Intent(this, SetupActivity.class));
		} else {
			startActivity(new Intent(this, SettingsActivity.class));
		}
		// Finished so this routing activity never stays on the back stack.
		finish();
	}
}
