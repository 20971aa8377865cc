/*
 * Application subclass whose only state is a raw HashMap field.
 */
package com.jalrotra.applocker;

import android.app.Application;

import java.util.HashMap;

public class JalroTra extends Application {
	
	HashMap cache;

}
