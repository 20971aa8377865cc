/*
 * Runs the premium store screen, which offers five items (location security, themes, notification
 * protection, intruder detection and specific fingers) through whichever of the two billing
 * services the device has. onCreateView binds every row and probes the package manager for each
 * service. It then paints the buy buttons from PurchaseStore and calls loadPrices, which picks the
 * visible rows and starts a background PriceLoadTask. Click listeners call startGooglePurchase or
 * purchaseSamsungItem, which launch store activities under fixed request codes;
 * handleActivityResult records successful purchases and repaints the buttons. The purchase and
 * sign-in state lives in the fields and carries over between these calls, and isValid and
 * onDestroy cancel the task and unbind both services.
 */
package com.jalrotra.applocker.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.ActivityResultListener;
import com.jalrotra.applocker.activity.Cancellable;
import com.jalrotra.applocker.activity.Lockable;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.activity.Validatable;
import com.jalrotra.applocker.storage.BillingHelper;
import com.jalrotra.applocker.storage.BillingHelper2;
import com.jalrotra.applocker.storage.FingerprintReader;
import com.jalrotra.applocker.storage.PurchaseStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase and sign-in activities are started on the host activity, not on the fragment, so
 * Fragment.onActivityResult never sees their results; they only reach this class if the host
 * forwards them through handleActivityResult.
 */
public class SettingsPremiumFragment extends Fragment implements ActivityResultListener, Lockable, Cancellable, Validatable {

	/**
	 * Request codes let handleActivityResult tell flows apart. 1001 is used for every Google
	 * purchase, whatever the sku, and 1002 for every Samsung purchase. 1005 marks the sign-in
	 * opened by loadPrices, and 1006 marks the sign-in opened by purchaseSamsungItem, which goes
	 * on to the purchase after success. The values must stay distinct.
	 */
	private static final int BUY_INTRUDER_REQUEST_CODE = 1001;
	private static final int BUY_SPECIFIC_FINGERS_REQUEST_CODE = 1002;
	private static final int SAMSUNG_ACCOUNT_ACTIVITY_CODE = 1005;
	private static final int BUY_SAMSUNG_ACCOUNT_ACTIVITY_CODE = 1006;
	
	/**
	 * Host activity, captured in onCreateView; nearly every method dereferences it, so none of
	 * them may run before the view has been created.
	 */
	Activity activity;
	/**
	 * Price label and buy button for each item on the Google rows. loadPrices writes the error
	 * text into the price labels when offline, and updatePurchaseButtons resets each button's
	 * text, colour and click listener.
	 */
	TextView googleLocationPrice, googleLocationPurchase, googleThemesPrice, googleThemesPurchase, googleNotificationsPrice, googleNotificationsPurchase;
	TextView googleIntruderPrice, googleIntruderPurchase, googleFingersPrice, googleFingersPurchase;
	/**
	 * Same pairs for the Samsung rows, handled in exactly the same places as the Google ones.
	 */
	TextView samsungLocationPrice, samsungLocationPurchase, samsungThemesPrice, samsungThemesPurchase, samsungNotificationsPrice, samsungNotificationsPurchase;
	TextView samsungIntruderPrice, samsungIntruderPurchase, samsungFingersPrice, samsungFingersPurchase;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Background price fetch; cancelled by isValid and onDestroy, which is why onCreateView always
	 * assigns one even when loadPrices starts none.
	 */
	PriceLoadTask billingLoadTask;
	/**
	 * Both helpers stay null when their service was not found in onCreateView, so every use is
	 * guarded by hasGoogleBilling, hasSamsungBilling or a null check.
	 */
	BillingHelper googleBilling;
	BillingHelper2 samsungBilling;
	/**
	 * Each item has a Google row, a Samsung row and an unavailable row, each made of a layout and
	 * a divider; updateLayoutVisibility always toggles a layout and its divider together.
	 */
	View googleLocationDivider, samsungLocationDivider, unavailableLocationDivider;
	View googleThemesDivider, samsungThemesDivider, unavailableThemesDivider;
	View googleNotificationsDivider, samsungNotificationsDivider, unavailableNotificationsDivider;
	View googleIntruderDivider, samsungIntruderDivider, unavailableIntruderDivider;
	View googleFingersDivider, samsungFingersDivider, unavailableFingersDivider;
	RelativeLayout googleLocationLayout, samsungLocationLayout, unavailableLocationLayout;
	RelativeLayout googleThemesLayout, samsungThemesLayout, unavailableThemesLayout;
	RelativeLayout googleNotificationsLayout, samsungNotificationsLayout, unavailableNotificationsLayout;
	RelativeLayout googleIntruderLayout, samsungIntruderLayout, unavailableIntruderLayout;
	RelativeLayout googleFingersLayout, samsungFingersLayout, unavailableFingersLayout;
	/**
	 * Card for the specific-fingers item, shown or hidden by loadPrices according to
	 * FingerprintReader.
	 */
	CardView specificFingersCard;
	
	
	/**
	 * Random 20-character string sent with the most recent Google buy intent. A Google result is
	 * accepted only when its developerPayload equals this value, and the value is emptied once a
	 * purchase has been saved.
	 */
	private String pendingPayload;
	/**
	 * loadPrices does nothing while this is true; onCreateView resets it to false each time the
	 * view is built.
	 */
	boolean pricesRequested = false;
	/**
	 * False from the moment a store purchase activity is launched until its result arrives;
	 * isValid returns the negation of this flag.
	 */
	boolean purchaseIdle = true;
	/**
	 * Set once in onCreateView from the package manager query and read by every branch that
	 * chooses rows or starts a purchase.
	 */
	boolean hasGoogleBilling = false;
	boolean hasSamsungBilling = false;
	/**
	 * accountPending is true while a sign-in activity is open, and it blocks both a second prompt
	 * from loadPrices and new Samsung purchases. accountReady turns true after a sign-in returns
	 * RESULT_OK and lets purchases skip the prompt. onCreateView resets neither of them, so they
	 * keep their values for the life of this fragment instance.
	 */
	boolean accountPending = false;
	boolean accountReady = false;
	/**
	 * Samsung item waiting for a sign-in to finish; an empty value means nothing is queued.
	 */
	String pendingItemId = "";
	/**
	 * Package that installed the app, or empty when the package manager reports none;
	 * updateLayoutVisibility compares it with the two store packages.
	 */
	String installerPackage = "";
	
	/**
	 * Registering for the options menu is what makes onCreateOptionsMenu below get called.
	 */
	@Override
	public void onCreate(Bundle savedState){
		super.onCreate(savedState);
		setHasOptionsMenu(true);
	}
	
	/**
	 * Adds no menu items and only hides the up arrow. The cast means the fragment only works when
	 * hosted by SettingsActivity and after onCreateView has set activity.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
		((SettingsActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}
	
	/**
	 * The order of steps matters here. All views must be bound before updatePurchaseButtons and
	 * loadPrices touch them, and both service flags must be set before loadPrices calls
	 * updateLayoutVisibility.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState){
		View returned = inflater.inflate(R.layout.settings_premium_fragment, container, false);
		activity = getActivity();
		
		// Resetting the flags lets a recreated view request prices again and start out with no
		// purchase running.
		pricesRequested = false;
		purchaseIdle = true;
		billingLoadTask = new PriceLoadTask(this);
		// The installer is looked up by the app's literal package name, and a null answer is
		// turned into an empty string so that equals calls later cannot throw.
		installerPackage = activity.getPackageManager().getInstallerPackageName("com.jalrotra.applocker");
		if(installerPackage == null){
			installerPackage = "";
		}
		googleLocationPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePriceLocationBasedSecurity);
		googleLocationPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePurchaseLocationBasedSecurity);
		googleThemesPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePriceUseThemes);
		googleThemesPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePurchaseUseThemes);
		googleNotificationsPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePriceProtectNotifications);
		googleNotificationsPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePurchaseProtectNotifications);
		googleIntruderPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePriceIntruderDetection);
		googleIntruderPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePurchaseIntruderDetection);
		googleFingersPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePriceSpecificFingers);
		googleFingersPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVGooglePurchaseSpecificFingers);

		samsungLocationPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPriceLocationBasedSecurity);
		samsungLocationPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPurchaseLocationBasedSecurity);
		samsungThemesPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPriceUseThemes);
		samsungThemesPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPurchaseUseThemes);
		samsungNotificationsPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPriceProtectNotifications);
		samsungNotificationsPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPurchaseProtectNotifications);
		samsungIntruderPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPriceIntruderDetection);
		samsungIntruderPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPurchaseIntruderDetection);
		samsungFingersPrice = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPriceSpecificFingers);
		samsungFingersPurchase = (TextView) returned.findViewById(R.id.SettingsPremiumTVSamsungPurchaseSpecificFingers);
		
		refreshLayout = (SwipeRefreshLayout) returned.findViewById(R.id.SettingsPremiumSRL);
		// Pulling the page down passes control to SwipeRefreshListener, which is given this
		// fragment.
		refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.accentColor));
		
		googleLocationDivider = returned.findViewById(R.id.SettingsPremiumVGoogleLocationBasedSecurityDivider);
		samsungLocationDivider = returned.findViewById(R.id.SettingsPremiumVSamsungLocationBasedSecurityDivider);
		unavailableLocationDivider = returned.findViewById(R.id.SettingsPremiumVUnavailableLocationBasedSecurityDivider);
		googleThemesDivider = returned.findViewById(R.id.SettingsPremiumVGoogleUseThemesDivider);
		samsungThemesDivider = returned.findViewById(R.id.SettingsPremiumVSamsungUseThemesDivider);
		unavailableThemesDivider = returned.findViewById(R.id.SettingsPremiumVUnavailableUseThemesDivider);
		googleNotificationsDivider = returned.findViewById(R.id.SettingsPremiumVGoogleProtectNotificationsDivider);
		samsungNotificationsDivider = returned.findViewById(R.id.SettingsPremiumVSamsungProtectNotificationsDivider);
		unavailableNotificationsDivider = returned.findViewById(R.id.SettingsPremiumVUnavailableProtectNotificationsDivider);
		googleIntruderDivider = returned.findViewById(R.id.SettingsPremiumVGoogleIntruderDetectionDivider);
		samsungIntruderDivider = returned.findViewById(R.id.SettingsPremiumVSamsungIntruderDetectionDivider);
		unavailableIntruderDivider = returned.findViewById(R.id.SettingsPremiumVUnavailableIntruderDetectionDivider);
		googleFingersDivider = returned.findViewById(R.id.SettingsPremiumVGoogleSpecificFingersDivider);
		samsungFingersDivider = returned.findViewById(R.id.SettingsPremiumVSamsungSpecificFingersDivider);
		unavailableFingersDivider = returned.findViewById(R.id.SettingsPremiumVUnavailableSpecificFingersDivider);

		googleLocationLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLGoogleLocationBasedSecurity);
		samsungLocationLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLSamsungLocationBasedSecurity);
		unavailableLocationLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLUnavailableLocationBasedSecurity);
		googleThemesLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLGoogleUseThemes);
		samsungThemesLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLSamsungUseThemes);
		unavailableThemesLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLUnavailableUseThemes);
		googleNotificationsLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLGoogleProtectNotifications);
		samsungNotificationsLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLSamsungProtectNotifications);
		unavailableNotificationsLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLUnavailableProtectNotifications);
		googleIntruderLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLGoogleIntruderDetection);
		samsungIntruderLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLSamsungIntruderDetection);
		unavailableIntruderLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLUnavailableIntruderDetection);
		googleFingersLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLGoogleSpecificFingers);
		samsungFingersLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLSamsungSpecificFingers);
		unavailableFingersLayout = (RelativeLayout) returned.findViewById(R.id.SettingsPremiumRLUnavailableSpecificFingers);
		
		specificFingersCard = (CardView) returned.findViewById(R.id.SettingsPremiumCVSpecificFingers);
		
		// A service counts as present when at least one installed service answers its intent. The
		// Google intent is limited to the com.android.vending package, so only that package's
		// service can match.
		hasSamsungBilling = !(activity.getPackageManager().queryIntentServices(new Intent("com.sec.android.iap.service.iapService"), 0).isEmpty());
		hasGoogleBilling = !(activity.getPackageManager().queryIntentServices(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), 0)).isEmpty();
		if(hasGoogleBilling){
			googleBilling = BillingHelper.getInstance(activity);
		}
		if(hasSamsungBilling){
			samsungBilling = BillingHelper2.getInstance(activity);
		}
		// Buttons are painted from stored purchases before any prices arrive, so owned items
		// already show as owned even when offline.
		updatePurchaseButtons();
		
		loadPrices();
		
		return returned;
	}
	
	/**
	 * Returns early while pricesRequested is true. Otherwise it picks the visible rows, and then,
	 * if a network is connected, may prompt a Samsung sign-in and starts a fresh price task. With
	 * no network it writes the error text into all ten price labels. In every case it finally
	 * shows or hides the specific-fingers card.
	 */
	public void loadPrices(){
		if(!pricesRequested){
			updateLayoutVisibility();
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if((networkInfo != null) && (networkInfo.isConnected())){
				// The prompt is skipped while a sign-in is already open and once one has
				// succeeded. The price task below starts right away without waiting for the
				// sign-in result.
				if(hasSamsungBilling && !accountPending && !accountReady){
					// Ask for Samsung account sign-in only when such an account is registered on the device
					boolean samsungAccountExists = false;
					AccountManager accountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
					Account[] accounts = accountManager.getAccounts();          
					// The loop does not stop at the first match; a single account of that type
					// anywhere in the list is enough to set the flag.
					for(Account account : accounts){
					    if(account.type.equals("com.osp.app.signin")){
					        samsungAccountExists = true;
					    }
					}
					if(samsungAccountExists){
						accountPending = true;
						// The result comes back through handleActivityResult under code 1005,
						// which clears accountPending whether or not the sign-in succeeded.
						ComponentName componentName = new ComponentName("com.sec.android.iap", "com.sec.android.iap.activity.AccountActivity");
						Intent intent = new Intent();
						intent.setComponent(componentName);
						activity.startActivityForResult(intent, SAMSUNG_ACCOUNT_ACTIVITY_CODE);
					}
				}
				// A new task is built on every call because an AsyncTask instance can be executed
				// only once.
				billingLoadTask = new PriceLoadTask(this);
				// The thread pool executor lets the fetch run alongside other AsyncTasks instead
				// of queuing behind them on the default serial executor.
				billingLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				// Both sets of labels get the error text, whichever rows are currently visible.
				googleLocationPrice.setText(getResources().getString(R.string.IABError));
				googleThemesPrice.setText(getResources().getString(R.string.IABError));
				googleNotificationsPrice.setText(getResources().getString(R.string.IABError));
				googleIntruderPrice.setText(getResources().getString(R.string.IABError));
				googleFingersPrice.setText(getResources().getString(R.string.IABError));
				samsungLocationPrice.setText(getResources().getString(R.string.IABError));
				samsungThemesPrice.setText(getResources().getString(R.string.IABError));
				samsungNotificationsPrice.setText(getResources().getString(R.string.IABError));
				samsungIntruderPrice.setText(getResources().getString(R.string.IABError));
				samsungFingersPrice.setText(getResources().getString(R.string.IABError));
			}
			// Only the result of checkState(1) decides whether the card is visible; the card's
			// visibility is never tied to which billing service is present.
			if(FingerprintReader.getInstance(activity, 0).checkState(1)){
				specificFingersCard.setVisibility(View.VISIBLE);
			}else{
				specificFingersCard.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Chooses the rows from the installer and the two service flags. When the installer is
	 * com.android.vending and Google billing is present, only the Google rows are shown. When it
	 * is com.sec.android.app.samsungapps and Samsung billing is present, only the Samsung rows are
	 * shown. In any other case each store's rows are shown exactly when its service is present.
	 * For example, installer "" with both services shows both sets, and installer
	 * com.android.vending with only Samsung billing falls through to the last case and shows the
	 * Samsung rows.
	 */
	private void updateLayoutVisibility(){
		if(installerPackage != null){
			if(installerPackage.equals("com.android.vending") && hasGoogleBilling){
				googleLocationDivider.setVisibility(View.VISIBLE);
				googleLocationLayout.setVisibility(View.VISIBLE);
				googleThemesDivider.setVisibility(View.VISIBLE);
				googleThemesLayout.setVisibility(View.VISIBLE);
				googleNotificationsDivider.setVisibility(View.VISIBLE);
				googleNotificationsLayout.setVisibility(View.VISIBLE);
				googleIntruderDivider.setVisibility(View.VISIBLE);
				googleIntruderLayout.setVisibility(View.VISIBLE);
				googleFingersDivider.setVisibility(View.VISIBLE);
				googleFingersLayout.setVisibility(View.VISIBLE);
				
				samsungLocationDivider.setVisibility(View.GONE);
				samsungLocationLayout.setVisibility(View.GONE);
				samsungThemesDivider.setVisibility(View.GONE);
				samsungThemesLayout.setVisibility(View.GONE);
				samsungNotificationsDivider.setVisibility(View.GONE);
				samsungNotificationsLayout.setVisibility(View.GONE);
				samsungIntruderDivider.setVisibility(View.GONE);
				samsungIntruderLayout.setVisibility(View.GONE);
				samsungFingersDivider.setVisibility(View.GONE);
				samsungFingersLayout.setVisibility(View.GONE);
			}else if(installerPackage.equals("com.sec.android.app.samsungapps") && hasSamsungBilling){
				googleLocationDivider.setVisibility(View.GONE);
				googleLocationLayout.setVisibility(View.GONE);
				googleThemesDivider.setVisibility(View.GONE);
				googleThemesLayout.setVisibility(View.GONE);
				googleNotificationsDivider.setVisibility(View.GONE);
				googleNotificationsLayout.setVisibility(View.GONE);
				googleIntruderDivider.setVisibility(View.GONE);
				googleIntruderLayout.setVisibility(View.GONE);
				googleFingersDivider.setVisibility(View.GONE);
				googleFingersLayout.setVisibility(View.GONE);
				
				samsungLocationDivider.setVisibility(View.VISIBLE);
				samsungLocationLayout.setVisibility(View.VISIBLE);
				samsungThemesDivider.setVisibility(View.VISIBLE);
				samsungThemesLayout.setVisibility(View.VISIBLE);
				samsungNotificationsDivider.setVisibility(View.VISIBLE);
				samsungNotificationsLayout.setVisibility(View.VISIBLE);
				samsungIntruderDivider.setVisibility(View.VISIBLE);
				samsungIntruderLayout.setVisibility(View.VISIBLE);
				samsungFingersDivider.setVisibility(View.VISIBLE);
				samsungFingersLayout.setVisibility(View.VISIBLE);
			}else{
				// Fallback for any other installer, or for a matching store whose service is
				// missing: each service is judged on its own.
				if(!hasGoogleBilling){
					googleLocationDivider.setVisibility(View.GONE);
					googleLocationLayout.setVisibility(View.GONE);
					googleThemesDivider.setVisibility(View.GONE);
					googleThemesLayout.setVisibility(View.GONE);
					googleNotificationsDivider.setVisibility(View.GONE);
					googleNotificationsLayout.setVisibility(View.GONE);
					googleIntruderDivider.setVisibility(View.GONE);
					googleIntruderLayout.setVisibility(View.GONE);
					googleFingersDivider.setVisibility(View.GONE);
					googleFingersLayout.setVisibility(View.GONE);
				}else{
					googleLocationDivider.setVisibility(View.VISIBLE);
					googleLocationLayout.setVisibility(View.VISIBLE);
					googleThemesDivider.setVisibility(View.VISIBLE);
					googleThemesLayout.setVisibility(View.VISIBLE);
					googleNotificationsDivider.setVisibility(View.VISIBLE);
					googleNotificationsLayout.setVisibility(View.VISIBLE);
					googleIntruderDivider.setVisibility(View.VISIBLE);
					googleIntruderLayout.setVisibility(View.VISIBLE);
					googleFingersDivider.setVisibility(View.VISIBLE);
					googleFingersLayout.setVisibility(View.VISIBLE);
				}
				if(!hasSamsungBilling){
					samsungLocationDivider.setVisibility(View.GONE);
					samsungLocationLayout.setVisibility(View.GONE);
					samsungThemesDivider.setVisibility(View.GONE);
					samsungThemesLayout.setVisibility(View.GONE);
					samsungNotificationsDivider.setVisibility(View.GONE);
					samsungNotificationsLayout.setVisibility(View.GONE);
					samsungIntruderDivider.setVisibility(View.GONE);
					samsungIntruderLayout.setVisibility(View.GONE);
					samsungFingersDivider.setVisibility(View.GONE);
					samsungFingersLayout.setVisibility(View.GONE);
				}else{
					samsungLocationDivider.setVisibility(View.VISIBLE);
					samsungLocationLayout.setVisibility(View.VISIBLE);
					samsungThemesDivider.setVisibility(View.VISIBLE);
					samsungThemesLayout.setVisibility(View.VISIBLE);
					samsungNotificationsDivider.setVisibility(View.VISIBLE);
					samsungNotificationsLayout.setVisibility(View.VISIBLE);
					samsungIntruderDivider.setVisibility(View.VISIBLE);
					samsungIntruderLayout.setVisibility(View.VISIBLE);
					samsungFingersDivider.setVisibility(View.VISIBLE);
					samsungFingersLayout.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// Reached only when installerPackage is null; it applies the same per-service rule as
			// the fallback above.
			if(!hasGoogleBilling){
				googleLocationDivider.setVisibility(View.GONE);
				googleLocationLayout.setVisibility(View.GONE);
				googleThemesDivider.setVisibility(View.GONE);
				googleThemesLayout.setVisibility(View.GONE);
				googleNotificationsDivider.setVisibility(View.GONE);
				googleNotificationsLayout.setVisibility(View.GONE);
				googleIntruderDivider.setVisibility(View.GONE);
				googleIntruderLayout.setVisibility(View.GONE);
				googleFingersDivider.setVisibility(View.GONE);
				googleFingersLayout.setVisibility(View.GONE);
			}else{
				googleLocationDivider.setVisibility(View.VISIBLE);
				googleLocationLayout.setVisibility(View.VISIBLE);
				googleThemesDivider.setVisibility(View.VISIBLE);
				googleThemesLayout.setVisibility(View.VISIBLE);
				googleNotificationsDivider.setVisibility(View.VISIBLE);
				googleNotificationsLayout.setVisibility(View.VISIBLE);
				googleIntruderDivider.setVisibility(View.VISIBLE);
				googleIntruderLayout.setVisibility(View.VISIBLE);
				googleFingersDivider.setVisibility(View.VISIBLE);
				googleFingersLayout.setVisibility(View.VISIBLE);
			}
			if(!hasSamsungBilling){
				samsungLocationDivider.setVisibility(View.GONE);
				samsungLocationLayout.setVisibility(View.GONE);
				samsungThemesDivider.setVisibility(View.GONE);
				samsungThemesLayout.setVisibility(View.GONE);
				samsungNotificationsDivider.setVisibility(View.GONE);
				samsungNotificationsLayout.setVisibility(View.GONE);
				samsungIntruderDivider.setVisibility(View.GONE);
				samsungIntruderLayout.setVisibility(View.GONE);
				samsungFingersDivider.setVisibility(View.GONE);
				samsungFingersLayout.setVisibility(View.GONE);
			}else{
				samsungLocationDivider.setVisibility(View.VISIBLE);
				samsungLocationLayout.setVisibility(View.VISIBLE);
				samsungThemesDivider.setVisibility(View.VISIBLE);
				samsungThemesLayout.setVisibility(View.VISIBLE);
				samsungNotificationsDivider.setVisibility(View.VISIBLE);
				samsungNotificationsLayout.setVisibility(View.VISIBLE);
				samsungIntruderDivider.setVisibility(View.VISIBLE);
				samsungIntruderLayout.setVisibility(View.VISIBLE);
				samsungFingersDivider.setVisibility(View.VISIBLE);
				samsungFingersLayout.setVisibility(View.VISIBLE);
			}
		}
		// The unavailable rows are the only ones shown when neither service was found, and they
		// are hidden in every other case.
		if(!hasSamsungBilling && !hasGoogleBilling){
			unavailableLocationDivider.setVisibility(View.VISIBLE);
			unavailableLocationLayout.setVisibility(View.VISIBLE);
			unavailableThemesDivider.setVisibility(View.VISIBLE);
			unavailableThemesLayout.setVisibility(View.VISIBLE);
			unavailableNotificationsDivider.setVisibility(View.VISIBLE);
			unavailableNotificationsLayout.setVisibility(View.VISIBLE);
			unavailableIntruderDivider.setVisibility(View.VISIBLE);
			unavailableIntruderLayout.setVisibility(View.VISIBLE);
			unavailableFingersDivider.setVisibility(View.VISIBLE);
			unavailableFingersLayout.setVisibility(View.VISIBLE);
		}else{
			unavailableLocationDivider.setVisibility(View.GONE);
			unavailableLocationLayout.setVisibility(View.GONE);
			unavailableThemesDivider.setVisibility(View.GONE);
			unavailableThemesLayout.setVisibility(View.GONE);
			unavailableNotificationsDivider.setVisibility(View.GONE);
			unavailableNotificationsLayout.setVisibility(View.GONE);
			unavailableIntruderDivider.setVisibility(View.GONE);
			unavailableIntruderLayout.setVisibility(View.GONE);
			unavailableFingersDivider.setVisibility(View.GONE);
			unavailableFingersLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Dispatches on the request code and ignores any other code. Each purchase branch restores
	 * purchaseIdle before it looks at the outcome, so a cancelled or failed purchase also ends the
	 * running state.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == BUY_INTRUDER_REQUEST_CODE){
			purchaseIdle = true;
            // A missing RESPONSE_CODE extra reads as 0, so a RESULT_OK result without that extra
            // is treated as a success.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            if(resultCode == Activity.RESULT_OK && responseCode == 0){
	            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	            try{
	            	// A missing key or malformed JSON throws JSONException, which is only logged,
	            	// and nothing is saved.
	            	JSONObject json = new JSONObject(purchaseData);
	                String sku = json.getString("productId");
	                String packageName = json.getString("packageName");
	                String payload = json.getString("developerPayload");
	                int state = json.getInt("purchaseState");
	                // The result is accepted only when it carries the payload generated in
	                // startGooglePurchase and names this app's package. Within that, only
	                // purchaseState 0, the purchased state, saves anything; every other state is
	                // dropped silently.
	                if(payload.equals(pendingPayload) && packageName.equals("com.jalrotra.applocker")){
	                	if(state == 0){
	                		// Emptying the payload means that a second delivery of the same result
	                		// no longer matches and cannot be saved twice.
	                		pendingPayload = "";
	                		// The purchase is saved under the productId string exactly as the
	                		// store returned it.
	                		PurchaseStore.savePurchase(activity, sku, true);
	                		updatePurchaseButtons();
	                	}
	                }
	            }catch(JSONException jsonException){
	            	jsonException.printStackTrace();
	            }
            }
		}else if(requestCode == BUY_SPECIFIC_FINGERS_REQUEST_CODE){
			purchaseIdle = true;
        	// The Samsung flow reports its status under STATUS_CODE, and a missing extra again
        	// reads as 0.
        	int responseCode = data.getIntExtra("STATUS_CODE", 0);
            if(resultCode == Activity.RESULT_OK && responseCode == 0){
	            String response = data.getStringExtra("RESULT_OBJECT");
	            try{
	            	JSONObject json = new JSONObject(response);
	                // The owned item is identified by the mItemId field of RESULT_OBJECT and saved
	                // under that id as it stands.
	                String itemId = json.getString("mItemId");
	                PurchaseStore.savePurchase(activity, itemId, true);
	                updatePurchaseButtons();
	            }catch(JSONException jsonException){
	            	jsonException.printStackTrace();
	            }
            }
        }else if(requestCode == SAMSUNG_ACCOUNT_ACTIVITY_CODE){
        	// Result of the sign-in opened by loadPrices. Any outcome, including a cancel, clears
        	// accountPending so the prompt can appear again; accountReady can only be switched on
        	// here, never off.
        	if(resultCode == Activity.RESULT_OK){
        		accountReady = true;
        	}
        	accountPending = false;
        }else if(requestCode == BUY_SAMSUNG_ACCOUNT_ACTIVITY_CODE){
        	// Finishes the purchase that purchaseSamsungItem deferred. On RESULT_OK it launches
        	// the queued item under code 1002 and empties pendingItemId. On a cancel the id stays
        	// in place until the next purchaseSamsungItem call overwrites it.
        	if(resultCode == Activity.RESULT_OK){
        		accountReady = true;
        		if(!pendingItemId.equals("")){
	            	purchaseIdle = false;
	            	activity.startActivityForResult(samsungBilling.getPurchaseIntent(pendingItemId), BUY_SPECIFIC_FINGERS_REQUEST_CODE);
	            	pendingItemId = "";
        		}
        	}
        	accountPending = false;
        }
	}
	
	/**
	 * Always reports the screen as unlocked.
	 */
	@Override
	public boolean isLocked(){
		return false;
	}

	
	/**
	 * Always returns false, and as a side effect marks no purchase as running, so an isValid call
	 * that follows returns false unless a new purchase starts in between.
	 */
	@Override
	public boolean isAvailable(){
		purchaseIdle = true;
		return false;
	}

	/**
	 * Tears down background work before answering: it cancels the price task and unbinds whichever
	 * billing helpers were obtained. Each step sits in its own try block, so one failure does not
	 * skip the others. The answer then reports whether a purchase activity was launched and has
	 * not yet returned.
	 */
	@Override
	public boolean isValid(){
		try{
			billingLoadTask.cancel(true);
		}catch(Exception exception){
			exception.printStackTrace();
		}
		try{
			if(googleBilling != null){
				googleBilling.unbindBillingService();
			}
		}catch(Exception exception){
			exception.printStackTrace();
		}
		try{
			if(samsungBilling != null){
				samsungBilling.unbindIapService();
			}
		}catch(Exception exception){
			exception.printStackTrace();
		}
		// True while a purchase flow is still running
		if(!purchaseIdle){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Performs the same teardown as isValid, each step isolated in its own try block, before
	 * handing over to the superclass.
	 */
	@Override
	public void onDestroy(){
		try{
			billingLoadTask.cancel(true);
		}catch(Exception exception){
			exception.printStackTrace();
		}
		try{
			if(googleBilling != null){
				googleBilling.unbindBillingService();
			}
		}catch(Exception exception){
			exception.printStackTrace();
		}
		try{
			if(samsungBilling != null){
				samsungBilling.unbindIapService();
			}
		}catch(Exception exception){
			exception.printStackTrace();
		}
		super.onDestroy();
	}

	
	/**
	 * Does nothing when the Google service is absent. Otherwise it marks a purchase as running and
	 * stores a fresh 20-character payload before building the intent, because getBuyIntent
	 * receives that payload. The buy intent's IntentSender is then launched on the host activity
	 * with code 1001, using an empty fill-in intent and all flags set to zero, so the result
	 * returns through handleActivityResult.
	 */
	public void startGooglePurchase(String sku){
		if(hasGoogleBilling){
			try{
	            purchaseIdle = false;
	        	pendingPayload = googleBilling.generateRandomString(20);
	            activity.startIntentSenderForResult(googleBilling.getBuyIntent(sku, pendingPayload).getIntentSender(), BUY_INTRUDER_REQUEST_CODE, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
			}catch(Exception exception){
				exception.printStackTrace();
			}
        }
	}
	
	/**
	 * Ignored while a sign-in is open or when the Samsung service is absent. If signed in, it
	 * launches the purchase with code 1002. If not, it queues the item and opens the sign-in with
	 * code 1006. For example, a first tap with accountReady false opens the sign-in and sets
	 * accountPending; a second tap before the sign-in returns is dropped; a RESULT_OK then buys
	 * the queued item.
	 */
	public void purchaseSamsungItem(String itemId){
		if(hasSamsungBilling && !accountPending){
			if(accountReady){
				purchaseIdle = false;
        		activity.startActivityForResult(samsungBilling.getPurchaseIntent(itemId), BUY_SPECIFIC_FINGERS_REQUEST_CODE);
			}else{
				pendingItemId = itemId;
				accountPending = true;
				ComponentName componentName = new ComponentName("com.sec.android.iap", "com.sec.android.iap.activity.AccountActivity");
				Intent intent = new Intent();
				intent.setComponent(componentName);
				activity.startActivityForResult(intent, BUY_SAMSUNG_ACCOUNT_ACTIVITY_CODE);
			}
		}
	}
	
	/**
	 * For each of the ten buttons, an owned item shows the owned text in the disabled colour and
	 * has its click listener removed, so a second tap starts nothing. An item not owned shows the
	 * purchase text in the accent colour with a listener that receives this fragment. Google rows
	 * look ownership up through BillingHelper.withPackagePrefix and Samsung rows through
	 * BillingHelper2.prefixKey. The method runs at creation and after every purchase that gets
	 * saved.
	 */
	public void updatePurchaseButtons(){
		if(PurchaseStore.isPurchased(activity, BillingHelper.withPackagePrefix("location_base_security"))){
			googleLocationPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			googleLocationPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			googleLocationPurchase.setOnClickListener(null);
		}else{
			googleLocationPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			googleLocationPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			googleLocationPurchase.setOnClickListener(new OpenLocationSecurityListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper.withPackagePrefix("use_themes"))){
			googleThemesPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			googleThemesPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			googleThemesPurchase.setOnClickListener(null);
		}else{
			googleThemesPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			googleThemesPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			googleThemesPurchase.setOnClickListener(new OpenUseThemesListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper.withPackagePrefix("protect_notifications"))){
			googleNotificationsPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			googleNotificationsPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			googleNotificationsPurchase.setOnClickListener(null);
		}else{
			googleNotificationsPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			googleNotificationsPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			googleNotificationsPurchase.setOnClickListener(new OpenProtectNotificationsListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper.withPackagePrefix("intruder_detection"))){
			googleIntruderPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			googleIntruderPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			googleIntruderPurchase.setOnClickListener(null);
		}else{
			googleIntruderPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			googleIntruderPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			googleIntruderPurchase.setOnClickListener(new BuyIntruderDetectionListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper.withPackagePrefix("specific_fingers"))){
			googleFingersPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			googleFingersPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			googleFingersPurchase.setOnClickListener(null);
		}else{
			googleFingersPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			googleFingersPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			googleFingersPurchase.setOnClickListener(new BuySpecificFingersListener(this));
		}

		if(PurchaseStore.isPurchased(activity, BillingHelper2.prefixKey("location_base_security"))){
			samsungLocationPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			samsungLocationPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			samsungLocationPurchase.setOnClickListener(null);
		}else{
			samsungLocationPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			samsungLocationPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			samsungLocationPurchase.setOnClickListener(new BuyLocationSecurityListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper2.prefixKey("use_themes"))){
			samsungThemesPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			samsungThemesPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			samsungThemesPurchase.setOnClickListener(null);
		}else{
			samsungThemesPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			samsungThemesPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			samsungThemesPurchase.setOnClickListener(new BuyUseThemesListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper2.prefixKey("protect_notifications"))){
			samsungNotificationsPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			samsungNotificationsPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			samsungNotificationsPurchase.setOnClickListener(null);
		}else{
			samsungNotificationsPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			samsungNotificationsPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			samsungNotificationsPurchase.setOnClickListener(new BuyProtectNotificationsListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper2.prefixKey("intruder_detection"))){
			samsungIntruderPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			samsungIntruderPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			samsungIntruderPurchase.setOnClickListener(null);
		}else{
			samsungIntruderPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			samsungIntruderPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			samsungIntruderPurchase.setOnClickListener(new OpenIntruderDetectionListener(this));
		}
		if(PurchaseStore.isPurchased(activity, BillingHelper2.prefixKey("specific_fingers"))){
			samsungFingersPurchase.setText(getResources().getString(R.string.IABOwned).toUpperCase());
			samsungFingersPurchase.setTextColor(getResources().getColor(R.color.blackDisabled));
			samsungFingersPurchase.setOnClickListener(null);
		}else{
			samsungFingersPurchase.setText(getResources().getString(R.string.IABPurchase).toUpperCase());
			samsungFingersPurchase.setTextColor(getResources().getColor(R.color.accentColor));
			samsungFingersPurchase.setOnClickListener(new OpenSpecificFingersListener(this));
		}
	}
	
}
