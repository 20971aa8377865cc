/*
 * Shows a full-screen system overlay over a locked app and removes it once a fingerprint is
 * identified. The constructor registers with the background service's listener lists, inflates the
 * layout, and picks the indicator animations, background, text and visibility from settings. It
 * then attaches the window, queues removeTask and starts the scan. FingerprintReader callbacks
 * (onReady, onStarted, onError, onIdentified) drive showAnimation. A successful identification
 * runs dismissIfNeeded and then hideOverlay, which undoes each service registration and posts the
 * closing animation and the dismiss runnable. Service callbacks re-lay out the view on rotation,
 * restart scanning, or relaunch ProtectionActivity when it stops.
 */
package com.jalrotra.applocker.lockscreen;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.ProtectionActivity;
import com.jalrotra.applocker.service.Refreshable;
import com.jalrotra.applocker.service.RemovePackageRunnable;
import com.jalrotra.applocker.service.ServiceStartStopListener;
import com.jalrotra.applocker.service.ValueListener;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.EventTracker;
import com.jalrotra.applocker.storage.FingerprintReaderListener;
import com.jalrotra.applocker.storage.FingerprintReader;
import com.jalrotra.applocker.storage.IntruderDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.UnlockPolicy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance per locked process. It receives fingerprint results, service start and stop events,
 * rotation values through onValueChanged, and refresh requests. When the service cannot be
 * reached, each access to it goes through BackgroundServiceHolder and catches
 * NullPointerException.
 */
public class ProtectionOverlay implements FingerprintReaderListener, ServiceStartStopListener, ValueListener, Refreshable {
    /**
     * State codes accepted by showAnimation. Any value outside 0 to 4 only stops the current
     * animation.
     */
    final int STATE_HIGHLIGHT = 0;
    final int STATE_SCAN = 1;
    final int STATE_SUCCEED = 2;
    final int STATE_MISMATCH = 3;
    final int STATE_DEFAULT = 4;
    Context context;
    String processName;
    String appName;
    /**
     * While true, onStop does not relaunch ProtectionActivity.
     */
    boolean paused = false;
    Drawable appIcon;
    /**
     * Passed unchanged to fingerprintReader.startListening on every scan start.
     */
    ArrayList overlayListeners;
    View rootView;
    OverlayWindow introWindow;
    PasswordOverlay passwordOverlay;
    FingerprintReader fingerprintReader;
    ImageView fingerprintView;
    RelativeLayout fingerprintHolder;
    RelativeLayout appInfoHolder;
    RelativeLayout animationHolder;
    TextView descView;
    TextView appNameView;
    ImageView appIconView;
    ImageView backgroundView;
    CardView dialogCard;
    TextView dialogMessage;
    TextView dialogClose;
    LayoutInflater inflater;
    WindowManager.LayoutParams windowParams;
    /**
     * A Surface.ROTATION_* value. It is read from the display at construction and replaced by
     * onValueChanged. It selects the indicator placement in updateLayoutForRotation and the reveal
     * centre in dismissIfNeeded.
     */
    int rotation;
    RemovePackageRunnable removeTask;
    boolean fingerprintEnabled;
    /**
     * Set only when the constructor skips setup. onStop then does not relaunch ProtectionActivity.
     */
    boolean overlayPermissionMissing = false;
    /**
     * Indicator size in pixels, written by whichever animation loader runs.
     * updateLayoutForRotation uses the height minus the width for its side margin, so a loader
     * must run before it.
     */
    int overlayHeight;
    int overlayWidth;
    /**
     * Milliseconds before CheckDrawableRunnable runs after a mismatch. succeedDelay is the hide
     * delay after a successful unlock with the interface shown.
     */
    int mismatchDelay;
    int succeedDelay;
    AnimationDrawable scanAnimation;
    AnimationDrawable mismatchAnimation;
    AnimationDrawable succeedAnimation;
    AnimationDrawable highlightAnimation;
    /**
     * The last started animation. It is stopped before any state change, so two animations never
     * run on the view together.
     */
    AnimationDrawable currentAnimation;
    Drawable defaultDrawable;
    ThemeColorTask colorTask;
    /**
     * Set at the start of hideOverlay so that a later onStop does not bring ProtectionActivity
     * back for an overlay that is closing.
     */
    boolean hiding = false;

    public ProtectionOverlay(Context context, String processName, String appName, Drawable appIcon, boolean fingerprintEnabled, ArrayList overlayListeners) {
        // Without overlay permission only overlayPermissionMissing is set. Context, views and the
        // fingerprint reader all stay null.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            //Cannot draw overlay. Skip loading.
            overlayPermissionMissing = true;
        } else {
            this.context = context;
            this.processName = processName;
            this.appName = appName;
            this.appIcon = appIcon;
            this.overlayListeners = overlayListeners;
            // Default mismatch length in ms for FingerprintReader. A loaded indicator theme
            // replaces it when "use_themes" is protected.
            int mismatchDuration = 1650;
            rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            try {
                // Registers for package events first. If the service is null, the catch below
                // schedules a reset broadcast instead.
                BackgroundServiceHolder.getInstance(context).getService().packageListeners.add(this);

                // When no ProtectionActivity exists yet, the service's activityCountdown is set to
                // 5 and wasVisible to true.
                if (BackgroundServiceHolder.getInstance(context).getService().protectionActivity == null) {
                    BackgroundServiceHolder.getInstance(context).getService().activityCountdown = 5;
                    BackgroundServiceHolder.getInstance(context).getService().wasVisible = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                // Fallback when the service is unreachable: a receiver for RESET_OVERLAY is
                // registered and a one-shot alarm sends that broadcast 1000 ms later.
                // ELAPSED_REALTIME is the non-wakeup clock, so a sleeping device gets the
                // broadcast only when it next wakes.
                BroadcastReceiver br = new ResetOverlayReceiver(ProtectionOverlay.this);
                context.registerReceiver(br, new IntentFilter("com.jalrotra.applocker.RESET_OVERLAY"));
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent("com.jalrotra.applocker.RESET_OVERLAY"), 0);
                am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, intent);
            }
            // Full-screen system alert window. Translucent format lets the dimmed background image blend.
            windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            // Inflated with no parent because the root view is attached straight to the
            // WindowManager below.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.protection_overlay, null);
            //load mismatch animation duration from theme
            if (UnlockPolicy.isProtected(context, "use_themes")) {
                try {
                    if (BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.isLoaded()) {
                        mismatchDuration = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getDuration("mismatch");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            //prepare fingerprint reader
            fingerprintReader = FingerprintReader.getInstance(context, mismatchDuration);
            fingerprintReader.setListener(ProtectionOverlay.this);
            // A new lock screen starts with no failed attempts counted.
            fingerprintReader.resetFailures();

            // When isAvailable is false, the flag is forced false. When isAvailable is true but
            // hasFingerprints is false, it is forced true, so startHelper can open the password
            // overlay. Otherwise the caller's value is kept.
            if (!fingerprintReader.isAvailable()) {
                this.fingerprintEnabled = false;
            } else if (!fingerprintReader.hasFingerprints()) {
                this.fingerprintEnabled = true;
            } else {
                this.fingerprintEnabled = fingerprintEnabled;
            }

            // removeTask is added to the service's pendingTasks after the window is attached, and
            // is taken out again in hideOverlay.
            colorTask = new ThemeColorTask(ProtectionOverlay.this);
            removeTask = new RemovePackageRunnable(context, processName, ProtectionOverlay.this);
            animationHolder = (RelativeLayout) rootView.findViewById(R.id.ProtectionOverlayRLAnimationHelper);
            appInfoHolder = (RelativeLayout) rootView.findViewById(R.id.ProtectionOverlayRLAppInfoHolder);
            appNameView = (TextView) rootView.findViewById(R.id.ProtectionOverlayTVAppName);
            descView = (TextView) rootView.findViewById(R.id.ProtectionOverlayTVDesc);
            appIconView = (ImageView) rootView.findViewById(R.id.ProtectionOverlayIVAppIcon);
            backgroundView = (ImageView) rootView.findViewById(R.id.ProtectionOverlayIVBackground);
            fingerprintHolder = (RelativeLayout) rootView.findViewById(R.id.ProtectionOverlayRLFingerprintAnimationHolder);
            fingerprintView = (ImageView) rootView.findViewById(R.id.ProtectionOverlayIVFingerprintAnimation);
            dialogCard = (CardView) rootView.findViewById(R.id.CrashProtectionOverlayCVDialog);
            dialogMessage = (TextView) rootView.findViewById(R.id.CrashProtectionOverlayTVDialogMessage);
            dialogClose = (TextView) rootView.findViewById(R.id.CrashProtectionOverlayTVDialogClose);

            // Focus goes to animationHolder so that its HomeKeyListener receives key events.
            animationHolder.requestFocus();
            animationHolder.setOnKeyListener(new HomeKeyListener(ProtectionOverlay.this, context, processName));
            appNameView.setText(appName);
            appIconView.setImageDrawable(appIcon);
            // Replaces the literal placeholders "//appName//" and "//process//" in the crash
            // string with this app's name and process.
            dialogMessage.setText(context.getResources().getString(R.string.ProtectionOverlayCrashMessage).replace("//appName//", appName).replace("//process//", processName));
            // setupLayout must run first, because loadAnimationSet sets overlayHeight and
            // overlayWidth, which updateLayoutForRotation uses for its margins.
            setupLayout();
            updateLayoutForRotation();

            try {
                BackgroundServiceHolder.getInstance(context).getService().orientationListeners.add(ProtectionOverlay.this);
                BackgroundServiceHolder.getInstance(context).getService().visibilityListeners.add(ProtectionOverlay.this);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The lock icon and description take clicks. The fake-crash dialog handles close,
            // click and long click through their own listeners.
            appIconView.setOnClickListener(new LockClickListener(ProtectionOverlay.this));
            descView.setOnClickListener(new DescriptionClickListener(ProtectionOverlay.this));
            dialogClose.setOnClickListener(new CloseClickListener(ProtectionOverlay.this, context));
            dialogMessage.setOnClickListener(new CrashMessageClickListener(ProtectionOverlay.this));
            dialogMessage.setOnLongClickListener(new LockLongClickListener(ProtectionOverlay.this));
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(rootView, windowParams);

            try {
                // Queued only after addView so the task refers to a window that is already on
                // screen.
                BackgroundServiceHolder.getInstance(context).getService().pendingTasks.add(removeTask);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Shows the static default frame first. onReady and onStarted switch to the highlight
            // and scan animations once the reader reports back.
            showAnimation(STATE_DEFAULT);
            startScanning();
        }
    }

    /**
     * Stops the running animation, then shows the drawable for the given state and starts it. On
     * mismatch it also schedules CheckDrawableRunnable after mismatchDelay, for example 1100 ms
     * with the touch set.
     */
    final void showAnimation(int state) {
        if (currentAnimation != null) {
            currentAnimation.stop();
        }

        if (state == STATE_HIGHLIGHT) {
            fingerprintView.setImageDrawable(highlightAnimation);
            currentAnimation = highlightAnimation;
            currentAnimation.start();
        } else if (state == STATE_SCAN) {
            fingerprintView.setImageDrawable(scanAnimation);
            currentAnimation = scanAnimation;
            currentAnimation.start();
        } else if (state == STATE_SUCCEED) {
            fingerprintView.setImageDrawable(succeedAnimation);
            currentAnimation = succeedAnimation;
            currentAnimation.start();
        } else if (state == STATE_MISMATCH) {
            fingerprintView.setImageDrawable(mismatchAnimation);
            currentAnimation = mismatchAnimation;
            currentAnimation.start();
            new Handler().postDelayed(new CheckDrawableRunnable(ProtectionOverlay.this), mismatchDelay);
        } else if (state == STATE_DEFAULT) {
            // The default state neither starts nor replaces currentAnimation. The stopped
            // animation stays referenced and is stopped again on the next call.
            fingerprintView.setImageDrawable(defaultDrawable);
        }
    }

    /**
     * Computes darkness as 1 minus weighted brightness. White gives 0, so black text is used. Mid
     * grey (128, 128, 128) gives 1 − 128/255 ≈ 0.50, at or above 0.4, so white text is used.
     */
    final void updateTextColor(int color) {
        //check if color is dark -> use white text
        double a = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (a < 0.4) {
            appNameView.setTextColor(context.getResources().getColor(R.color.blackText));
            descView.setTextColor(context.getResources().getColor(R.color.blackText));
        } else {
            appNameView.setTextColor(context.getResources().getColor(R.color.whiteText));
            descView.setTextColor(context.getResources().getColor(R.color.whiteText));
        }
    }

    /**
     * Order matters. The animation set sizes the indicator, and updateVisibility runs last so that
     * fake-crash mode can put the wallpaper over the background chosen by updateBackground.
     */
    private void setupLayout() {
        loadAnimationSet();
        updateBackground();
        updateDescription();
        updateVisibility();
    }

    /**
     * Without themes, the fake-crash dialog is always hidden and the app info is shown. With
     * themes, the per-app setting wins over the global one when per-app settings are enabled for
     * this process.
     */
    private void updateVisibility() {
        //update visibility depending on lockscreen theme
        if (UnlockPolicy.isProtected(context, "use_themes")) {
            dialogCard.setVisibility(View.GONE);
            boolean fakeCrash;
            if (ProtectedAppDao.isPerAppSettingsEnabled(context, processName)) {
                fakeCrash = ProtectedAppDao.isFakeCrash(context, processName);
            } else {
                fakeCrash = SettingsStore.getFakeCrash(context);
            }

            // Fake-crash mode hides the app info and the indicator and leaves only the crash
            // dialog visible.
            if (fakeCrash) {
                dialogCard.setVisibility(View.VISIBLE);
                appInfoHolder.setVisibility(View.GONE);
                fingerprintView.setVisibility(View.GONE);

                // The wallpaper replaces the background only when no background theme is set. If
                // getDrawable throws NullPointerException, the background becomes black.
                if (SettingsStore.getBackgroundTheme(context).equals("")) {
                    WallpaperManager wm = WallpaperManager.getInstance(context);
                    try {
                        Drawable wallpaper = wm.getDrawable();
                        backgroundView.setImageDrawable(wallpaper);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        backgroundView.setBackgroundColor(Color.BLACK);
                    }

                }
            } else {
                // Hiding the interface removes only the indicator. Scanning still runs.
                if (SettingsStore.getHideUserinterface(context)) {
                    fingerprintView.setVisibility(View.GONE);
                } else {
                    fingerprintView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            dialogCard.setVisibility(View.GONE);
            appInfoHolder.setVisibility(View.VISIBLE);

            if (SettingsStore.getHideUserinterface(context)) {
                fingerprintView.setVisibility(View.GONE);
            } else {
                fingerprintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An explicit swipe or touch indicator setting wins. Otherwise a loaded theme is used when
     * themes are enabled, and every other case, including a null service, falls back to the touch
     * set. The view then shows that set's default drawable.
     */
    private void loadAnimationSet() {
        if (SettingsStore.getIndicatorTheme(context).equals("com.jalrotra.applocker.swipe")) {
            loadSwipeAnimations();
        } else if (SettingsStore.getIndicatorTheme(context).equals("com.jalrotra.applocker.touch")) {
            loadTouchAnimations();
        } else if (UnlockPolicy.isProtected(context, "use_themes")) {
            try {
                if (BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.isLoaded()) {
                    //update height and width for selected animationSet
                    overlayHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.imageHeight + 0.5f, context.getResources().getDisplayMetrics()));
                    overlayWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.imageWidth + 0.5f, context.getResources().getDisplayMetrics()));
                    fingerprintView.getLayoutParams().height = overlayHeight;
                    fingerprintView.getLayoutParams().width = overlayWidth;

                    highlightAnimation = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getAnimation("highlight");
                    mismatchAnimation = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getAnimation("mismatch");
                    succeedAnimation = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getAnimation("succeed");
                    scanAnimation = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getAnimation("scan");
                    mismatchDelay = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getDuration("mismatch");
                    succeedDelay = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getDuration("succeed");
                    defaultDrawable = BackgroundServiceHolder.getInstance(context).getService().indicatorTheme.getDrawable("default");
                } else {
                    loadTouchAnimations();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                loadTouchAnimations();
            }
        } else {
            loadTouchAnimations();
        }

        fingerprintView.setImageDrawable(defaultDrawable);
    }

    /**
     * Built-in swipe set: 80.5 × 75.5 dp, which is 161 × 151 px at density 2.0. The mismatch delay
     * is 750 ms and the success delay 600 ms.
     */
    private void loadSwipeAnimations() {
        overlayHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.5f, context.getResources().getDisplayMetrics()));
        overlayWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75.5f, context.getResources().getDisplayMetrics()));
        fingerprintView.getLayoutParams().height = overlayHeight;
        fingerprintView.getLayoutParams().width = overlayWidth;

        highlightAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_swipe_highlight);
        mismatchAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_swipe_mismatch);
        succeedAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_swipe_succeed);
        scanAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_swipe_scan);
        mismatchDelay = 750;
        succeedDelay = 600;
        defaultDrawable = context.getResources().getDrawable(R.drawable.spass_swipe_default);
    }

    /**
     * Built-in touch set: 100.5 × 80.5 dp, which is 201 × 161 px at density 2.0. Highlight and
     * scan share one drawable, a single frame from it is the default, and the mismatch delay is
     * 1100 ms.
     */
    private void loadTouchAnimations() {
        overlayHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.5f, context.getResources().getDisplayMetrics()));
        overlayWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.5f, context.getResources().getDisplayMetrics()));
        fingerprintView.getLayoutParams().height = overlayHeight;
        fingerprintView.getLayoutParams().width = overlayWidth;

        highlightAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_touch_highlight_scan);
        mismatchAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_touch_mismatch);
        succeedAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_touch_succeed);
        scanAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spass_touch_highlight_scan);
        mismatchDelay = 1100;
        succeedDelay = 600;
        defaultDrawable = context.getResources().getDrawable(R.drawable.spass_touch_highlight_scan_1);
    }

    /**
     * Chooses by the background theme string. Empty gives the dark primary colour, "#!" gives the
     * app's brand colour, any other "#" value is parsed as a colour, and anything else uses the
     * theme bitmap. Without themes, the dark primary colour is always used.
     */
    private void updateBackground() {
        if (UnlockPolicy.isProtected(context, "use_themes")) {
            if (SettingsStore.getBackgroundTheme(context).equals("")) {
                backgroundView.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
            } else if (SettingsStore.getBackgroundTheme(context).equals("#!")) {
                // The lock for this app's own package always uses the dark primary colour instead
                // of a brand colour.
                if (processName.equals(context.getPackageName())) {
                    backgroundView.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
                } else {
                    // brandColors maps a process name to a colour int. A cache hit paints the
                    // colour and adjusts the text contrast at once.
                    HashMap brandColors = new HashMap();
                    // If the service is unreachable, brandColors stays empty and the default colour plus
                    // background task path is taken.
                    try {
                        brandColors = BackgroundServiceHolder.getInstance(context).getService().brandColors;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (brandColors.containsKey(processName)) {
                        ColorDrawable color = new ColorDrawable((Integer) brandColors.get(processName));
                        backgroundView.setBackground(color);
                        updateTextColor(color.getColor());
                    } else {
                        //load app color in background
                        ColorDrawable def = new ColorDrawable(context.getResources().getColor(R.color.primaryColorDark));
                        backgroundView.setBackground(def);
                        // A miss paints the default colour and loads the colour on a pool thread.
                        // colorTask is created once and updateBackground is only reached from the
                        // constructor's setupLayout, so the single-use AsyncTask runs at most
                        // once.
                        colorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else if (SettingsStore.getBackgroundTheme(context).startsWith("#")) {
                // The setting string is used directly as the colour, and the text colour follows
                // its brightness.
                int color = Color.parseColor(SettingsStore.getBackgroundTheme(context));
                backgroundView.setBackgroundColor(color);
                updateTextColor(color);
            } else {
                try {
                    // The bitmap is used only when the theme is loaded and has one. Otherwise, or
                    // when the service is null, the dark primary colour is used.
                    if (BackgroundServiceHolder.getInstance(context).getService().backgroundTheme.isLoaded() && BackgroundServiceHolder.getInstance(context).getService().backgroundTheme.getBitmap() != null) {
                        backgroundView.setImageBitmap(BackgroundServiceHolder.getInstance(context).getService().backgroundTheme.getBitmap());
                        backgroundView.setBackgroundColor(context.getResources().getColor(R.color.black));
                        // The image is 200/255, about 78%, opaque over black, which dims it.
                        backgroundView.setImageAlpha(200);
                    } else {
                        backgroundView.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    backgroundView.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
                }
            }
        } else {
            backgroundView.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
        }
    }

    /**
     * Custom lock-screen text is used only with themes enabled and only when it is not empty. The
     * stock description is the fallback.
     */
    private void updateDescription() {
        if (UnlockPolicy.isProtected(context, "use_themes")) {
            if (SettingsStore.getLockscreenText(context).equals("")) {
                descView.setText(context.getResources().getString(R.string.ProtectionOverlayDesc));
            } else {
                descView.setText(SettingsStore.getLockscreenText(context));
            }
        } else {
            descView.setText(context.getResources().getString(R.string.ProtectionOverlayDesc));
        }
    }

    /**
     * Scanning starts only if ProtectionActivity exists and the device is not in
     * keyguard-restricted input mode. If the service is null, the activity counts as missing, so
     * no scan starts.
     */
    private void startScanning() {
        // While the introduction setting is on, no scan starts. Only one OverlayWindow is created,
        // until resetIntroWindow clears it.
        if (SettingsStore.getShowIntroduction(context)) {
            if (introWindow == null) {
                introWindow = new OverlayWindow(context, ProtectionOverlay.this);
            }
        } else {
            boolean protectionActivity = false;
            try {
                protectionActivity = BackgroundServiceHolder.getInstance(context).getService().protectionActivity != null;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            KeyguardManager kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (protectionActivity && !kgm.inKeyguardRestrictedInputMode()) {
                fingerprintReader.startListening(overlayListeners);
            }
        }
    }

    /**
     * Logs an unlock event for other apps only, tells the service which package was unlocked, then
     * hides the overlay with a success animation.
     */
    private void dismissIfNeeded() {
        if (!processName.equals(context.getPackageName())) {
            //log lockscreen event
            EventTracker.logServiceEvent(context, processName, false);
        }
        try {
            BackgroundServiceHolder.getInstance(context).getService().onPackageUnlocked(processName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The reveal centre sits on the edge where the indicator is drawn. For example, ROTATION_0
        // on a 1080 × 1920 holder gives (540, 1920), the bottom centre. ROTATION_90 gives the
        // right middle, 180 the top centre and 270 the left middle.
        int centerX = animationHolder.getWidth() / 2;
        int centerY = animationHolder.getHeight();

        if (rotation == Surface.ROTATION_90) {
            centerX = animationHolder.getWidth();
            centerY = animationHolder.getHeight() / 2;
        } else if (rotation == Surface.ROTATION_180) {
            centerX = animationHolder.getWidth() / 2;
            centerY = 0;
        } else if (rotation == Surface.ROTATION_270) {
            centerY = animationHolder.getHeight() / 2;
            centerX = 0;
        }

        // Not a password override, marked as success, so hideOverlay can use succeedDelay and the
        // configured closing animation.
        hideOverlay(false, true, centerX, centerY);
    }

    /**
     * Opens the password overlay at most once per instance, and only while fingerprintEnabled is
     * true.
     */
    final void startHelper() {
        //show passwordOverlay
        if (fingerprintEnabled && passwordOverlay == null) {
            passwordOverlay = new PasswordOverlay(context, processName, appName, appIcon, this);
        }
    }

    /**
     * Brings the overlay back into service. If no ProtectionActivity exists, the service is asked
     * to refresh (except for this app's own package) and the activity is started. If the service
     * is null, the whole block is skipped.
     */
    final void resume() {
        try {
            if (BackgroundServiceHolder.getInstance(context).getService().protectionActivity == null) {
                // If setting refreshNeeded throws, the activity launch is skipped too.
                boolean fallback = false;
                if (!processName.equals(this.context.getPackageName())) {
                    try {
                        BackgroundServiceHolder.getInstance(context).getService().refreshNeeded = true;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        fallback = true;
                    }
                }
                if (!fallback) {
                    Intent intent = new Intent(this.context, ProtectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                }
            }

            // The contains checks make repeated resume calls register this overlay and this
            // process only once in each service collection.
            if (!BackgroundServiceHolder.getInstance(context).getService().packageListeners.contains(this)) {
                BackgroundServiceHolder.getInstance(context).getService().packageListeners.add(this);
            }
            if (!BackgroundServiceHolder.getInstance(context).getService().orientationListeners.contains(this)) {
                BackgroundServiceHolder.getInstance(context).getService().orientationListeners.add(this);
            }
            if (!BackgroundServiceHolder.getInstance(context).getService().visibilityListeners.contains(this)) {
                BackgroundServiceHolder.getInstance(context).getService().visibilityListeners.add(this);
            }
            if (!BackgroundServiceHolder.getInstance(context).getService().lockedPackages.contains(processName)) {
                BackgroundServiceHolder.getInstance(context).getService().lockedPackages.add(processName);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Runs whether or not the service is reachable. It restores focus, text and the default
        // frame, then restarts the scan with this overlay as the listener.
        animationHolder.requestFocus();
        updateDescription();
        showAnimation(STATE_DEFAULT);
        // Stop and re-set the listener so callbacks come here before scanning restarts.
        fingerprintReader.stopListening();
        fingerprintReader.setListener(ProtectionOverlay.this);
        startScanning();
    }

    @Override
    public void onReady() {
        // The reader is ready, so the highlight animation is shown.
        showAnimation(STATE_HIGHLIGHT);
    }

    @Override
    public void onError(int errorCode) {
        // Every error shows the mismatch animation. Code 12 opens the password helper instead of
        // showing an error message.
        showAnimation(STATE_MISMATCH);

        if (errorCode == 12) {
            startHelper();
        } else {
            descView.setText(FingerprintReader.getErrorMessage(context, errorCode));
        }

        //add intruder
        if (UnlockPolicy.isProtected(context, "intruder_detection")) {
            boolean shouldDetectIntruder = false;
            int detectionMode;

            if (ProtectedAppDao.isPerAppSettingsEnabled(context, processName)) {
                detectionMode = ProtectedAppDao.getIntruderDetection(context, processName);
            } else {
                detectionMode = SettingsStore.getIntruderDetection(context);
            }

            String level;
            if (errorCode == 11 || errorCode == 12 || errorCode == 9 || errorCode == 10) {
                level = "high";
                if (detectionMode == 1 || detectionMode == 2) {
                    //intruder detection enabled
                    shouldDetectIntruder = true;
                }
            } else {
                level = "low";
                if (detectionMode == 2) {
                    //intruder detection enabled
                    shouldDetectIntruder = true;
                }
            }

            if (shouldDetectIntruder) {
                // The same timestamp goes to capturePhoto, the intruder record and, through the
                // event log, the same process. A null service or activity skips only the photo.
                long timeStamp = System.currentTimeMillis();
                try {
                    BackgroundServiceHolder.getInstance(context).getService().protectionActivity.capturePhoto(timeStamp);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                //log intruder
                IntruderDao.addIntruder(context, timeStamp, processName, level, "fingerprint");
                //log protection event
                EventTracker.logProtectionEvent(context, processName, "Fingerprint", level);

                boolean shouldNotify;

                if (ProtectedAppDao.isPerAppSettingsEnabled(context, processName)) {
                    shouldNotify = ProtectedAppDao.isIntruderNotification(context, processName);
                } else {
                    shouldNotify = SettingsStore.getIntruderNotification(context);
                }

                // Notification is per app when per-app settings are enabled, otherwise global. It
                // only sets the service's intruderAlert flag.
                if (shouldNotify) {
                    try {
                        BackgroundServiceHolder.getInstance(context).getService().intruderAlert = true;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Tears down this overlay's service registrations and fingerprint listening, then schedules
     * the closing animation and the window removal. centerX and centerY are used only by the
     * reveal animation.
     */
    public void hideOverlay(boolean overridePassword, boolean isSuccess, int centerX, int centerY) {
        //remove overlay listeners
        hiding = true;

        try {
            BackgroundServiceHolder.getInstance(context).getService().packageListeners.remove(this);

            if (BackgroundServiceHolder.getInstance(context).getService().protectionActivity != null) {
                BackgroundServiceHolder.getInstance(context).getService().protectionActivity.finishWhenIdle();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // Stop only while this overlay is still the listener, so one overlay closing does
            // not stop a scan that another overlay now owns.
            if (fingerprintReader.getListener() == ProtectionOverlay.this) {
                fingerprintReader.stopListening();
                fingerprintReader.setListener(null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        //animate closure
        int delay = 300;

        // Delay rules: with the interface hidden or on failure, delay is 300 ms, or 1 ms if
        // animations are off (mode 0). On success with the interface shown, delay is succeedDelay.
        // For example, a touch-set success with reveal (mode 2) runs the reveal at 300 ms and the
        // dismiss at 600 ms.
        if (SettingsStore.getHideUserinterface(context) || !isSuccess) {
            if (SettingsStore.getLockscreenAnimations(context) == 0) {
                //don't allow close animation to run
                delay = 1;
            }
        } else {
            delay = succeedDelay;
        }

        // A password override always waits 500 ms and posts no reveal or fade runnable.
        if (overridePassword) {
            delay = 500;
        } else if (SettingsStore.getLockscreenAnimations(context) == 2) {
            //reveal animation
            new Handler().postDelayed(new RevealRunnable(ProtectionOverlay.this, centerX, centerY), delay - 300);
        } else if (SettingsStore.getLockscreenAnimations(context) == 1) {
            new Handler().postDelayed(new FadeOutRunnable(ProtectionOverlay.this), delay - 300);
        }

        //remove package from services
        try {
            // Undoes the constructor's and resume's registrations: the pending task, the locked
            // process name, and the orientation and visibility listeners.
            BackgroundServiceHolder.getInstance(context).getService().pendingTasks.remove(removeTask);
            BackgroundServiceHolder.getInstance(context).getService().lockedPackages.remove(processName);
            BackgroundServiceHolder.getInstance(context).getService().orientationListeners.remove(ProtectionOverlay.this);
            BackgroundServiceHolder.getInstance(context).getService().visibilityListeners.remove(ProtectionOverlay.this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The final removal always runs after delay, once any reveal or fade has had its 300 ms
        // head start.
        new Handler().postDelayed(new DismissOverlayRunnable(ProtectionOverlay.this), delay);
    }

    @Override
    public void onStarted() {
        // Scanning has begun, so the scan animation replaces the highlight.
        showAnimation(STATE_SCAN);
    }

    @Override
    public void onIdentified(int fingerId) {
        // Shows success, then, if easy unlock is on, records the finger id (at most once) in the
        // service's authorization list, except for this app's own package.
        showAnimation(STATE_SUCCEED);
        //check if easy unlock enabled
        boolean easyUnlock = false;
        if (ProtectedAppDao.isPerAppSettingsEnabled(context, processName)) {
            easyUnlock = ProtectedAppDao.isEasyUnlock(context, processName);
        } else {
            easyUnlock = SettingsStore.getEasyUnlock(context);
        }

        if (easyUnlock) {
            //check if not for protectActivity
            if (!processName.equals(context.getPackageName())) {
                try {
                    if (!BackgroundServiceHolder.getInstance(context).getService().authorizationList.contains(fingerId)) {
                        BackgroundServiceHolder.getInstance(context).getService().authorizationList.add(fingerId);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        dismissIfNeeded();
    }

    /**
     * Moves the indicator holder to the bottom, right, top or left edge for rotation 0, 90, 180 or
     * 270, and turns the indicator by 0, −90, 180 or 90 degrees. Only ROTATION_0 keeps a 40 dp
     * bottom padding under the app info.
     */
    public void updateLayoutForRotation() {
        if (rotation == Surface.ROTATION_0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fingerprintHolder.getLayoutParams());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fingerprintHolder.setLayoutParams(params);
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(fingerprintView.getLayoutParams());
            viewParams.setMargins(0, 0, 0, 0);
            appInfoHolder.setPadding(0, 0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, context.getResources().getDisplayMetrics())));
            fingerprintView.setLayoutParams(viewParams);
            fingerprintView.setRotation(0);
        } else if (rotation == Surface.ROTATION_90) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fingerprintHolder.getLayoutParams());
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            fingerprintHolder.setLayoutParams(params);
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(fingerprintView.getLayoutParams());
            // The side margin is (height − width) / density × 2. For the touch set at density 2.0:
            // (201 − 161) / 2.0 × 2 = 40 px.
            viewParams.setMargins(0, 0, Math.round((((overlayHeight - overlayWidth)) / context.getResources().getDisplayMetrics().density) * 2.0f), 0);
            appInfoHolder.setPadding(0, 0, 0, 0);
            fingerprintView.setLayoutParams(viewParams);
            fingerprintView.setRotation(-90f);
        } else if (rotation == Surface.ROTATION_180) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fingerprintHolder.getLayoutParams());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fingerprintHolder.setLayoutParams(params);
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(fingerprintView.getLayoutParams());
            viewParams.setMargins(0, 0, 0, 0);
            appInfoHolder.setPadding(0, 0, 0, 0);
            fingerprintView.setLayoutParams(viewParams);
            fingerprintView.setRotation(180);
        } else if (rotation == Surface.ROTATION_270) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fingerprintHolder.getLayoutParams());
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            fingerprintHolder.setLayoutParams(params);
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(fingerprintView.getLayoutParams());
            viewParams.setMargins(Math.round((((overlayHeight - overlayWidth)) / context.getResources().getDisplayMetrics().density) * 2.0f), 0, 0, 0);
            appInfoHolder.setPadding(0, 0, 0, 0);
            fingerprintView.setLayoutParams(viewParams);
            fingerprintView.setRotation(90f);
        }
    }

    @Override
    public void onValueChanged(int value) {
        // Stores the new rotation before re-laying out, so that dismissIfNeeded later picks the
        // matching reveal centre.
        rotation = value;
        //change animation and lockScreen orientation
        updateLayoutForRotation();
        try {
            // passwordOverlay stays null until startHelper runs. The broad catch covers that case.
            passwordOverlay.updateOrientation(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        // If no scan is running, fall back to the full resume path.
        if (!fingerprintReader.isScanning()) {
            resume();
        }
    }

    @Override
    public void onStart() {
        // If no scan is running, go through startScanning's checks.
        if (!fingerprintReader.isScanning()) {
            startScanning();
        }
    }

    @Override
    public void onStop() {
        // Relaunches ProtectionActivity when the device is not in keyguard-restricted input mode,
        // and the overlay is not paused, not permission-less and not closing. As in resume, the
        // launch is skipped if setting refreshNeeded throws.
        KeyguardManager kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!kgm.inKeyguardRestrictedInputMode() && !paused && !overlayPermissionMissing && !hiding) {
            boolean fallback = false;

            if (!processName.equals(this.context.getPackageName())) {
                try {
                    BackgroundServiceHolder.getInstance(context).getService().refreshNeeded = true;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    fallback = true;
                }
            }

            if (!fallback) {
                Intent intent = new Intent(context, ProtectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Clears the intro window so that startScanning can either start the scan or, while the
     * introduction setting is still on, open a new intro window.
     */
    public void resetIntroWindow() {
        introWindow = null;
        startScanning();
    }
}
