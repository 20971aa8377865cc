/*
 * Shows a full-screen system-alert window that asks for the alternative password for
 * lockedPackage, with a portrait and a landscape copy of the same form inside a ViewFlipper. The
 * constructor inflates the layout and wires the small per-key listener classes, which call back
 * into appendDigit, onPinTouch, onPasswordCorrect and onPasswordWrong. It then paints the
 * background, adds the window, queues removeTask on the background service and selects the layout
 * for the current rotation. Every edit writes both password fields, so a switch in
 * updateOrientation shows the same text. A correct entry reports the unlock, asks callback to hide
 * and runs dismissOverlay, which animates out and later removes the window through
 * RemoveOverlayRunnable. A wrong entry may record an intruder.
 */
package com.jalrotra.applocker.lockscreen;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.service.RemovePackageRunnable;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.EventTracker;
import com.jalrotra.applocker.storage.IntruderDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.UnlockPolicy;

import java.util.HashMap;

public class PasswordOverlay {
    /**
     * The package being guarded. It is compared with context.getPackageName() so that unlocking
     * this app itself is not logged, and it is the key into the service's brandColors map.
     */
    String lockedPackage;
    Context context;
    Drawable appIconDrawable;
    /**
     * Owner of the other lock view. onPasswordCorrect calls its hideOverlay before this overlay
     * dismisses itself.
     */
    ProtectionOverlay callback;
    LayoutInflater inflater;
    View rootView;
    WindowManager.LayoutParams windowParams;
    /**
     * Added to the service's pendingTasks in the constructor and removed again in dismissOverlay.
     * The same reference is used for both calls, so the remove matches the add.
     */
    RemovePackageRunnable removeTask;
    /**
     * animationLayer is the view animated out in dismissOverlay. Its width and height also bound
     * the circular reveal radius.
     */
    RelativeLayout portAppInfoHolder, landAppInfoHolder, animationLayer;
    LinearLayout portPinButtons, landPinButtons;
    TextView portAppName, portAppDesc, landAppName, landAppDesc, portPin1, portPin2, portPin3, portPin4, portPin5, portPin6,
            portPin7, portPin8, portPin9, portPin0, portPinDel, portPinOk, landPin1, landPin2, landPin3, landPin4, landPin5, landPin6,
            landPin7, landPin8, landPin9, landPin0, landPinDel, landPinOk;
    ImageView portAppIcon, landAppIcon, backgroundImage;
    /**
     * The portrait and landscape entry fields. appendDigit, the delete keys and every failed check
     * write both fields, so either one can be checked after a rotation.
     */
    EditText portPassword, landPassword;
    ViewFlipper flipper;
    /**
     * Rounded raw screen coordinates of the last ACTION_DOWN on a pin key. They become the centre
     * of the circular dismiss animation and stay 0 if no pin key was ever touched, for example
     * with keyboard entry.
     */
    int downX, downY;

    @SuppressWarnings("deprecation")
    public PasswordOverlay(Context context, String lockedPackage, String appName, Drawable appIcon, ProtectionOverlay callback) {
        this.context = context;
        this.lockedPackage = lockedPackage;
        this.appIconDrawable = appIcon;
        this.callback = callback;

        // A full-screen TYPE_SYSTEM_ALERT window. FLAG_NOT_FOCUSABLE is not set, so the window can
        // take focus and key events, which the EditTexts and the back-key listeners need.
        // TRANSLUCENT lets the faded background bitmap show through.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is null because the view becomes a window root through WindowManager.addView
        // rather than a child of an existing view.
        rootView = inflater.inflate(R.layout.password_protection_overlay, null);

        removeTask = new RemovePackageRunnable(context, lockedPackage, this);

        // Both orientations' views are looked up once here, and the layout must contain every one
        // of these ids. A missing id leaves a field null, and the listener calls below then throw.
        animationLayer = (RelativeLayout) rootView.findViewById(R.id.PasswordProtectionOverlayRLAnimationHelper);
        flipper = (ViewFlipper) rootView.findViewById(R.id.PasswordProtectionOverlayVF);
        backgroundImage = (ImageView) rootView.findViewById(R.id.PasswordProtectionOverlayIVBackground);
        portAppInfoHolder = (RelativeLayout) rootView.findViewById(R.id.PasswordProtectionOverlayPortRLAppInfoHolder);
        portAppName = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortTVAppName);
        portAppDesc = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortTVDesc);
        portAppIcon = (ImageView) rootView.findViewById(R.id.PasswordProtectionOverlayPortIVAppIcon);
        portPassword = (EditText) rootView.findViewById(R.id.PasswordProtectionOverlayPortETPassword);
        portPinButtons = (LinearLayout) rootView.findViewById(R.id.PasswordProtectionOverlayPortLLPinButtons);
        portPin1 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin1);
        portPin2 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin2);
        portPin3 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin3);
        portPin4 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin4);
        portPin5 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin5);
        portPin6 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin6);
        portPin7 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin7);
        portPin8 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin8);
        portPin9 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin9);
        portPin0 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPin0);
        portPinDel = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPinDel);
        portPinOk = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayPortBPinOk);
        landAppInfoHolder = (RelativeLayout) rootView.findViewById(R.id.PasswordProtectionOverlayLandRLAppInfoHolder);
        landAppName = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandTVAppName);
        landAppDesc = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandTVDesc);
        landAppIcon = (ImageView) rootView.findViewById(R.id.PasswordProtectionOverlayLandIVAppIcon);
        landPassword = (EditText) rootView.findViewById(R.id.PasswordProtectionOverlayLandETPassword);
        landPinButtons = (LinearLayout) rootView.findViewById(R.id.PasswordProtectionOverlayLandLLPinButtons);
        landPin1 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin1);
        landPin2 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin2);
        landPin3 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin3);
        landPin4 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin4);
        landPin5 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin5);
        landPin6 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin6);
        landPin7 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin7);
        landPin8 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin8);
        landPin9 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin9);
        landPin0 = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPin0);
        landPinDel = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPinDel);
        landPinOk = (TextView) rootView.findViewById(R.id.PasswordProtectionOverlayLandBPinOk);


        // Keyboard entry is handled by these focus, text, key and editor-action listeners,
        // alongside the on-screen pin keys wired below.
        portPassword.setOnFocusChangeListener(new PortPasswordFocusListener(this, context));
        portPassword.addTextChangedListener(new PasswordTextWatcher(this, context));
        portPassword.setOnKeyListener(new BackKeyListener(this));
        portPassword.setOnEditorActionListener(new PortPasswordEditorListener(this, context));

        landPassword.setOnFocusChangeListener(new LandPasswordFocusListener(this, context));
        landPassword.addTextChangedListener(new PasswordTextWatcher(this, context));
        landPassword.setOnKeyListener(new BackKeyDismissListener(this));
        landPassword.setOnEditorActionListener(new PasswordEditorActionListener(this, context));
        // Each digit key appends its own digit to both fields through appendDigit. Del and Ok have
        // their own listeners.
        portPin1.setOnClickListener(new PortPin1ClickListener(this));
        portPin2.setOnClickListener(new PortPin2ClickListener(this));
        portPin3.setOnClickListener(new PortPin3ClickListener(this));
        portPin4.setOnClickListener(new PortPin4ClickListener(this));
        portPin5.setOnClickListener(new PortPin5ClickListener(this));
        portPin6.setOnClickListener(new PortPin6ClickListener(this));
        portPin7.setOnClickListener(new PortPin7ClickListener(this));

        portPin8.setOnClickListener(new PortPin8ClickListener(this));
        portPin9.setOnClickListener(new PortPin9ClickListener(this));
        portPin0.setOnClickListener(new PortPin0ClickListener(this));
        portPinDel.setOnClickListener(new BackspaceClickListener(this));
        portPinOk.setOnClickListener(new SubmitClickListener(this, context));

        // PortDelTouchListener and PortOkTouchListener forward to onPinTouch and return true, so a
        // key is clicked only by performClick when the finger lifts.
        portPin1.setOnTouchListener(new PortPin1TouchListener(this));
        portPin2.setOnTouchListener(new PortPin2TouchListener(this));
        portPin3.setOnTouchListener(new PortPin3TouchListener(this));
        portPin4.setOnTouchListener(new PortPin4TouchListener(this));
        portPin5.setOnTouchListener(new PortPin5TouchListener(this));
        portPin6.setOnTouchListener(new PortPin6TouchListener(this));
        portPin7.setOnTouchListener(new PortPin7TouchListener(this));
        portPin8.setOnTouchListener(new PortPin8TouchListener(this));
        portPin9.setOnTouchListener(new PortPin9TouchListener(this));
        portPin0.setOnTouchListener(new PortPin0TouchListener(this));
        portPinDel.setOnTouchListener(new PortDelTouchListener(this));
        portPinOk.setOnTouchListener(new PortOkTouchListener(this));


        landPin1.setOnClickListener(new LandPin1ClickListener(this));
        landPin2.setOnClickListener(new LandPin2ClickListener(this));
        landPin3.setOnClickListener(new LandPin3ClickListener(this));
        landPin4.setOnClickListener(new LandPin4ClickListener(this));
        landPin5.setOnClickListener(new LandPin5ClickListener(this));
        landPin6.setOnClickListener(new LandPin6ClickListener(this));
        landPin7.setOnClickListener(new LandPin7ClickListener(this));
        landPin8.setOnClickListener(new LandPin8ClickListener(this));
        landPin9.setOnClickListener(new LandPin9ClickListener(this));
        landPin0.setOnClickListener(new LandPin0ClickListener(this));
        landPinDel.setOnClickListener(new LandDelClickListener(this));
        landPinOk.setOnClickListener(new LandOkClickListener(this, context));


        // LandPin1TouchListener and LandPin2TouchListener likewise consume the touch and leave the
        // click to onPinTouch on ACTION_UP.
        landPin1.setOnTouchListener(new LandPin1TouchListener(this));
        landPin2.setOnTouchListener(new LandPin2TouchListener(this));

        landPin3.setOnTouchListener(new LandPin3TouchListener(this));
        landPin4.setOnTouchListener(new LandPin4TouchListener(this));
        landPin5.setOnTouchListener(new LandPin5TouchListener(this));
        landPin6.setOnTouchListener(new LandPin6TouchListener(this));
        landPin7.setOnTouchListener(new LandPin7TouchListener(this));
        landPin8.setOnTouchListener(new LandPin8TouchListener(this));
        landPin9.setOnTouchListener(new LandPin9TouchListener(this));
        landPin0.setOnTouchListener(new LandPin0TouchListener(this));
        landPinDel.setOnTouchListener(new LandDelTouchListener(this));
        landPinOk.setOnTouchListener(new LandOkTouchListener(this));

        // The name and icon are set in both layouts, so flipping between them needs no re-binding.
        portAppName.setText(appName);
        portAppIcon.setImageDrawable(appIcon);
        landAppName.setText(appName);
        landAppIcon.setImageDrawable(appIcon);

        // The background is painted before addView, so the window appears already themed.
        applyBackground();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(rootView, windowParams);

        // If any step of the service chain yields null, the NullPointerException is caught and
        // logged. The overlay still shows, but removeTask is not queued.
        try {
            BackgroundServiceHolder.getInstance(context).getService().pendingTasks.add(removeTask);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // This runs last so the displayed flipper child, the input type and the focused field
        // match the rotation at the moment the window appears.
        updateOrientation(wm.getDefaultDisplay().getRotation());
    }

    /**
     * Picks the background only when UnlockPolicy allows "use_themes"; otherwise it uses
     * primaryColorDark. An empty theme value means primaryColorDark, "#!" means the locked app's
     * colour from brandColors, and another "#" value is parsed as a colour. Anything else uses the
     * service's backgroundTheme bitmap.
     */
    private void applyBackground() {
        if (UnlockPolicy.isProtected(context, "use_themes")) {
            if (SettingsStore.getBackgroundTheme(context).equals("")) {
                backgroundImage.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
            } else if (SettingsStore.getBackgroundTheme(context).equals("#!")) {
                // The map starts empty, so if the service lookup throws, containsKey is false and
                // the default colour is used.
                HashMap<String, Integer> colorsHashMap = new HashMap<>();
                try {
                    colorsHashMap = BackgroundServiceHolder.getInstance(context).getService().brandColors;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (colorsHashMap.containsKey(lockedPackage)) {
                    ColorDrawable colorDrawable = new ColorDrawable(colorsHashMap.get(lockedPackage));
                    backgroundImage.setBackground(colorDrawable);
                } else {
                    ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.primaryColorDark));
                    backgroundImage.setBackground(colorDrawable);
                }
            } else if (SettingsStore.getBackgroundTheme(context).startsWith("#")) {
                backgroundImage.setBackgroundColor(Color.parseColor(SettingsStore.getBackgroundTheme(context)));
            } else {
                try {
                    // The bitmap is used only when it reports isLoaded and getBitmap is non-null.
                    // Otherwise, or when the service chain is null, the default colour is used.
                    if (BackgroundServiceHolder.getInstance(context).getService().backgroundTheme.isLoaded() &&
                            BackgroundServiceHolder.getInstance(context).getService().backgroundTheme.getBitmap() != null) {
                        backgroundImage.setImageBitmap(BackgroundServiceHolder.getInstance(context).getService().backgroundTheme.getBitmap());
                        // The bitmap is drawn at alpha 200 of 255, about 78% opaque, over a black
                        // background, which darkens the image.
                        backgroundImage.setBackgroundColor(context.getResources().getColor(R.color.black));
                        backgroundImage.setImageAlpha(200);
                    } else {
                        backgroundImage.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    backgroundImage.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
                }
            }
        } else
            backgroundImage.setBackgroundColor(context.getResources().getColor(R.color.primaryColorDark));
    }

    /**
     * Gives pin keys their press feedback and their click. ACTION_DOWN shades the key and records
     * the rounded raw position. ACTION_UP clears the shade and calls performClick, which runs the
     * key's click listener. The UP position is not checked, so lifting outside the key still
     * clicks. MOVE and CANCEL change nothing, so a cancelled touch keeps the shade until a later
     * UP.
     */
    @SuppressWarnings("deprecation")
    final void onPinTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(context.getResources().getColor(R.color.blackShadow));
            downX = Math.round(event.getRawX());
            downY = Math.round(event.getRawY());

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            view.performClick();
        }
    }

    /**
     * The shared success path for every OK key and Done action. It logs the unlock unless the
     * locked package is this app itself, then tells the service the package is unlocked. Finally
     * it hides callback's view and dismisses this overlay, both centred on the last key press.
     */
    final void onPasswordCorrect() {
        if (!lockedPackage.equals(context.getPackageName()))
            EventTracker.logServiceEvent(context, lockedPackage, true);
        try {
            // A missing service skips only the unlock notice; the overlay is still hidden and
            // dismissed.
            BackgroundServiceHolder.getInstance(context).getService().onPackageUnlocked(lockedPackage);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        callback.hideOverlay(false, false, downX, downY);
        dismissOverlay(false, downX, downY);

    }

    /**
     * Callers clear the fields; this method only handles intruder detection, and only when
     * UnlockPolicy allows "intruder_detection". When per-app settings are enabled, the
     * ProtectedAppDao value replaces the global SettingsStore value. Any non-zero value turns
     * detection on, so a per-app 0 disables it even if the global value is non-zero.
     */
    final void onPasswordWrong() {
        if (UnlockPolicy.isProtected(context, "intruder_detection")) {
            int settingIntruderDetection;
            if (ProtectedAppDao.isPerAppSettingsEnabled(context, lockedPackage))
                settingIntruderDetection = ProtectedAppDao.getIntruderDetection(context, lockedPackage);
            else
                settingIntruderDetection = SettingsStore.getIntruderDetection(context);
            boolean enableDetection = settingIntruderDetection != 0;
            if (enableDetection) {
                // add the intruder to detected intruders list
                long time = System.currentTimeMillis();
                try {
                    // If the service chain is null, the photo is skipped, but the intruder record
                    // and the event are still written.
                    BackgroundServiceHolder.getInstance(context).getService().protectionActivity.capturePhoto(time);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                IntruderDao.addIntruder(context, time, lockedPackage, "high", "password");
                EventTracker.logProtectionEvent(context, lockedPackage, "Password", "high");
                boolean enableNotification;
                // The notification choice follows the same per-app-over-global rule as detection.
                if (ProtectedAppDao.isPerAppSettingsEnabled(context, lockedPackage))
                    enableNotification = ProtectedAppDao.isIntruderNotification(context, lockedPackage);
                else
                    enableNotification = SettingsStore.getIntruderNotification(context);

                if (enableNotification) {
                    // notify about the intruder
                    try {
                        // Only a flag on the service is set here; this class posts no notification
                        // itself.
                        BackgroundServiceHolder.getInstance(context).getService().intruderAlert = true;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Appends to both fields so the portrait and landscape fields always hold the same text. For
     * example, "12" plus 3 gives "123" in each. The int becomes text through string concatenation,
     * and no length limit is applied. setSelection moves the caret to the end after setText
     * replaces the text.
     */
    final void appendDigit(int digit) {
        portPassword.setText(portPassword.getText().toString() + digit);
        portPassword.setSelection(portPassword.getText().length());

        landPassword.setText(landPassword.getText().toString() + digit);
        landPassword.setSelection(landPassword.getText().length());
    }

    /**
     * Cross-fades the background from primaryColorDark to the given colour over 1000 ms. This
     * replaces the background applyBackground set, but an image set with setImageBitmap stays on
     * top.
     */
    public void fadeBackgroundTo(int color) {
        ColorDrawable[] colorDrawables = {new ColorDrawable(context.getResources().getColor(R.color.primaryColorDark)), new ColorDrawable(color)};
        TransitionDrawable transitionDrawable = new TransitionDrawable(colorDrawables);
        backgroundImage.setBackground(transitionDrawable);
        transitionDrawable.startTransition(1000);
    }

    /**
     * Plays the exit animation, takes removeTask off the service queue and schedules
     * RemoveOverlayRunnable. duration is only the removal delay: 300 by default, 1 when the
     * animation setting is 0, and 500 when skipAnimation is true. With skipAnimation no animation
     * starts at all.
     */
    public void dismissOverlay(boolean skipAnimation, int x, int y) {
        int duration = 300;
        if (SettingsStore.getLockscreenAnimations(context) == 0)
            duration = 1;
        if (skipAnimation)
            duration = 500;
        else if (SettingsStore.getLockscreenAnimations(context) == 2)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, setting 2 shrinks a circular reveal centred on (x, y)
                // down to radius 0. The start radius is the larger of the horizontal and vertical
                // edge distances: a 1080×1920 layer with (200, 300) gives max(max(880, 200),
                // max(300, 1620)) = 1620.
                Animator animator = ViewAnimationUtils.createCircularReveal(animationLayer, x, y, Math.max(Math.max(animationLayer.getWidth() - x, x)
                        , Math.max(y, animationLayer.getHeight() - y)), 0);
                animator.setDuration(300);
                animator.addListener(new FadeOutHideListener(PasswordOverlay.this));
                animator.start();
            } else {
                // On older versions, setting 2 falls back to this alpha fade from 1 to 0.
                Animation animation = new AlphaAnimation(1, 0);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(300);
                animationLayer.startAnimation(animation);
            }
        else {
            // Settings other than 2 fade alpha from 1 to 0 over 300 ms. With setting 0 the window
            // is removed after 1 ms, so this fade is cut short.
            Animation animation = new AlphaAnimation(1, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(300);
            animationLayer.startAnimation(animation);
        }
        try {
            // This pairs with the add in the constructor, so the queued task is withdrawn once the
            // overlay is leaving.
            BackgroundServiceHolder.getInstance(context).getService().pendingTasks.remove(removeTask);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        int finalDuration = duration;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the UI thread where the click listeners run.
        Handler handler = new Handler();
        Runnable r = new RemoveOverlayRunnable(PasswordOverlay.this);
        handler.postDelayed(r, finalDuration);
        // When the password is not a PIN, the fields use text input (see updateOrientation).
        // toggleSoftInput flips the keyboard's current state rather than forcing it hidden.
        if (!SettingsStore.getAlternativepasswordIsPin(context)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * Shows flipper child 1 for landscape or 0 for portrait. It sets the visible field to a text
     * password with pin keys hidden, or a number password with pin keys shown, depending on
     * getAlternativepasswordIsPin. Landscape comes from the display size: 1920×1080 at ROTATION_90
     * gives 1080 <= 1920, so landscape. The rotation only changes the tie rule, so a square
     * display counts as landscape at 90/270 but not at 0/180.
     */
    public void updateOrientation(int orientation) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        boolean landscape;
        if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180) {
            landscape = point.y <= point.x;
        } else {
            landscape = point.x > point.y;
        }
        if (landscape) {
            // The flipper's child order in the layout has to match: index 1 is the landscape form
            // and index 0 the portrait form.
            flipper.setDisplayedChild(1);
            if (!SettingsStore.getAlternativepasswordIsPin(context)) {
                landPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                landPinButtons.setVisibility(View.GONE);
            } else {
                landPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                landPinButtons.setVisibility(View.VISIBLE);
            }
            // Focus moves to the visible field so that keyboard input lands in the field being
            // shown.
            landPassword.requestFocus();
        } else {
            flipper.setDisplayedChild(0);
            if (!SettingsStore.getAlternativepasswordIsPin(context)) {
                portPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                portPinButtons.setVisibility(View.GONE);
            } else {
                portPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                portPinButtons.setVisibility(View.VISIBLE);
            }
            portPassword.requestFocus();

        }
    }
}
