/*
 * Settings page for the indicator theme, background, fake crash, lockscreen text and the two
 * notification texts. onCreateView binds the rows and calls updateViews, which reads SettingsStore
 * and UnlockPolicy to set each row's description, text colors and click listener. The listener
 * classes in this package open dialogs or menus and call updateViews again after a change. File
 * picks they start under request codes 12589 (indicator theme zip) and 15987 (background image)
 * return through handleActivityResult, which imports the content and tells the background service
 * to reload it. resultReceived is false while a pick is pending, and isValid reports exactly that.
 */
package com.jalrotra.applocker.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.ActivityResultListener;
import com.jalrotra.applocker.activity.Cancellable;
import com.jalrotra.applocker.activity.Lockable;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.activity.Validatable;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.IndicatorTheme;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.ThemeBackground;
import com.jalrotra.applocker.storage.UnlockPolicy;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class SettingsThemesFragment extends Fragment implements ActivityResultListener, Lockable, Cancellable, Validatable{

  /**
   * Assigned in onCreateView. Every listener and handleActivityResult use it, so none of them may
   * run before the view is created.
   */
  Activity activity;
  /**
   * False only between starting a file pick and handleActivityResult. It starts as true, so
   * isValid is false until a pick begins.
   */
  boolean resultReceived = true;

  @Override
  public void handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Reset first so that any result, including a cancelled one, ends the pending state.
    resultReceived = true;
    // Request code 12589 is the indicator theme zip pick started by ThemeImportCallback.onConfirm.
    // A null intent, here and in the branch below, is ignored without any message.
    if(requestCode == 12589 && resultCode == Activity.RESULT_OK)
    {
      if(data != null)
      {
        InputStream is = null;
        // If the URI can't be opened, is stays null, and the check below treats that as a failed
        // import.
        try {
          is = activity.getContentResolver().openInputStream(data.getData());
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        String themeName = IndicatorTheme.importTheme(activity, is);
        // Both an unopened stream and an empty theme name count as failure. On success, the name
        // is stored, the rows are refreshed and the service reloads the indicator theme.
        if(is != null && !themeName.equals("")) {
          SettingsStore.setIndicatorTheme(activity, themeName);
          updateViews();
          BackgroundServiceHolder.getInstance(activity).getService().initIndicatorTheme(true);
        }
        else {
          // The indefinite snackbar stays until its OK action is pressed; the action's listener
          // does nothing itself.
          Snackbar.make(((SettingsActivity)activity).coordinatorLayout, activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeImportSnackbarError), Snackbar.LENGTH_INDEFINITE)
            .setAction(activity.getResources().getString(R.string.SettingsSettingsDialogSnackbarOK), new ThemeImportErrorListener(this)).setActionTextColor(activity.getResources().getColor(R.color.accentColor)).show();
        }
      }
    }
    else if(requestCode == 15987 && resultCode == Activity.RESULT_OK)
    {
      // Background image pick from the background menu, request code 15987.
      if(data != null)
      {
        InputStream is = null;
        try
        {
          is = activity.getContentResolver().openInputStream(data.getData());
        }
        catch (FileNotFoundException e){
          e.printStackTrace();
        }

        // saveBackground is called only when the stream opened, because && short-circuits; a false
        // result from it also leads to the error snackbar.
        if(is != null && ThemeBackground.saveBackground(activity, is))
        {
          // The stored value is a fixed file name. updateViews labels it a custom image because it
          // is neither "", "#!" nor another "#"-prefixed color.
          SettingsStore.setBackgroundTheme(activity, "protectionOverlay.png");
          BackgroundServiceHolder.getInstance(activity).getService().initBackgroundTheme(true);
          updateViews();
        }
        else
        {
          Snackbar.make(((SettingsActivity)activity).coordinatorLayout, activity.getResources().getString(R.string.SettingsSettingsDialogBackgroundThemeSnackbarError), Snackbar.LENGTH_INDEFINITE)
            .setAction(activity.getResources().getString(R.string.SettingsSettingsDialogSnackbarOK), new BackgroundImportErrorListener(this)).setActionTextColor(activity.getResources().getColor(R.color.accentColor)).show();
        }
      }
    }
  }

  /**
   * Row containers, titles and descriptions are bound in onCreateView. updateViews sets their
   * texts, colors and listeners again each time it runs.
   */
  RelativeLayout indicatorThemeHolder, backgroundThemeHolder;

  RelativeLayout fakeCrashHolder, lockscreenTextHolder, ongoingNotificationHolder, protectedNotificationHolder;

  TextView indicatorThemeTitle, indicatorThemeDesc, backgroundThemeTitle, backgroundThemeDesc, fakeCrashTitle, fakeCrashDesc, lockscreenTextTitle, lockscreenTextDesc, ongoingNotificationTitle, ongoingNotificationDesc, protectedNotificationTitle, protectedNotificationDesc;

  SwitchCompat fakeCrashSwitch;

  /**
   * No-op listener that updateViews installs while it sets the switch from storage.
   */
  CompoundButton.OnCheckedChangeListener emptyCheckedListener = new EmptyCheckedListener(this);

  /**
   * Rebuilds every row from the stored settings. If UnlockPolicy marks "use_themes" as protected,
   * the rows show their default or custom labels and get their editing listeners. Otherwise all
   * rows show defaults, all but the indicator row are greyed out and send clicks to
   * IndicatorThemeClickListener, and the switch is disabled.
   */
  void updateViews()
  {
    if(UnlockPolicy.isProtected(activity, "use_themes"))
    {
      // Only the two built-in theme ids count as default; any other stored id, such as one set
      // after an import, is labelled custom.
      if(SettingsStore.getIndicatorTheme(activity).equals("com.jalrotra.applocker.swipe") || SettingsStore.getIndicatorTheme(activity).equals("com.jalrotra.applocker.touch"))
        indicatorThemeDesc.setText(getResources().getString(R.string.SettingsThemesIndicatorThemeDefault));
      else
        indicatorThemeDesc.setText(getResources().getString(R.string.SettingsThemesIndicatorThemeCustom));
      indicatorThemeTitle.setTextColor(getResources().getColor(R.color.blackText));
      indicatorThemeDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
      indicatorThemeHolder.setOnClickListener(indicatorThemeClickListener);

      // Background values take four forms: "" is the default, "#!" is dynamic color, other
      // "#"-prefixed strings are a custom color, and anything else, such as
      // "protectionOverlay.png", is a custom image.
      if(SettingsStore.getBackgroundTheme(activity).equals(""))
        backgroundThemeDesc.setText(getResources().getString(R.string.SettingsThemesBackgroundThemeDefault));
      else if(SettingsStore.getBackgroundTheme(activity).equals("#!"))
        backgroundThemeDesc.setText(getResources().getString(R.string.SettingsThemesBackgroundThemeDynamicColor));
      else
        if(SettingsStore.getBackgroundTheme(activity).startsWith("#"))
          backgroundThemeDesc.setText(getResources().getString(R.string.SettingsThemesBackgroundThemeCustomColor));
        else
          backgroundThemeDesc.setText(getResources().getString(R.string.SettingsThemesBackgroundThemeCustomImage));
      backgroundThemeTitle.setTextColor(getResources().getColor(R.color.blackText));
      backgroundThemeDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
      backgroundThemeHolder.setOnClickListener(backgroundClickListener);

      fakeCrashTitle.setTextColor(getResources().getColor(R.color.blackText));
      fakeCrashDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
      // no-op listener while restoring the stored state, so it is not saved again
      fakeCrashSwitch.setOnCheckedChangeListener(emptyCheckedListener);
      // Re-enabled here because the unprotected branch disables the switch.
      fakeCrashSwitch.setEnabled(true);
      if(SettingsStore.getFakeCrash(activity))
      {
        fakeCrashSwitch.setChecked(true);
        fakeCrashDesc.setText(getResources().getString(R.string.SettingsThemesFakeCrashEnabled));
      }
      else
      {
        fakeCrashSwitch.setChecked(false);
        fakeCrashDesc.setText(getResources().getString(R.string.SettingsThemesFakeCrashDisabled));
      }
      // The real listener is restored only after setChecked, so only later user changes reach
      // FakeCrashToggleListener and storage.
      fakeCrashSwitch.setOnCheckedChangeListener(fakeCrashListener);
      fakeCrashHolder.setOnClickListener(fakeCrashClickListener);

      // An empty stored text means default and any other value is labelled custom; both
      // notification rows below follow the same rule.
      if(SettingsStore.getLockscreenText(activity).equals(""))
        lockscreenTextDesc.setText(getResources().getString(R.string.SettingsThemesLockscreenTextDefault));
      else
        lockscreenTextDesc.setText(getResources().getString(R.string.SettingsThemesLockscreenTextCustom));
      lockscreenTextTitle.setTextColor(getResources().getColor(R.color.blackText));
      lockscreenTextDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
      lockscreenTextHolder.setOnClickListener(lockscreenClickListener);

      if(SettingsStore.getOngoingNotificationText(activity).equals(""))
        ongoingNotificationDesc.setText(getResources().getString(R.string.SettingsThemesOngoingNotificationTextDefault));
      else
        ongoingNotificationDesc.setText(getResources().getString(R.string.SettingsThemesOngoingNotificationTextCustom));
      ongoingNotificationTitle.setTextColor(getResources().getColor(R.color.blackText));
      ongoingNotificationDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
      ongoingNotificationHolder.setOnClickListener(ongoingClickListener);

      // The protected notification row also needs "protect_notifications". Without it, the row is
      // greyed out and its clicks go to IndicatorThemeClickListener.
      if(UnlockPolicy.isProtected(activity, "protect_notifications")) {
        if (SettingsStore.getProtectedNotificationText(activity).equals(""))
          protectedNotificationDesc.setText(getResources().getString(R.string.SettingsThemesProtectedNotificationTextDefault));
        else
          protectedNotificationDesc.setText(getResources().getString(R.string.SettingsThemesProtectedNotificationTextCustom));
        protectedNotificationTitle.setTextColor(getResources().getColor(R.color.blackText));
        protectedNotificationDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
        protectedNotificationHolder.setOnClickListener(protectedClickListener);
      } else {
        protectedNotificationDesc.setText(getResources().getString(R.string.SettingsThemesProtectedNotificationTextDefault));
        protectedNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
        protectedNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
        protectedNotificationHolder.setOnClickListener(indicatorClickListener);
      }
    }
    else
    {
      indicatorThemeDesc.setText(getResources().getString(R.string.SettingsThemesIndicatorThemeDefault));
      backgroundThemeDesc.setText(getResources().getString(R.string.SettingsThemesBackgroundThemeDefault));
      lockscreenTextDesc.setText(getResources().getString(R.string.SettingsThemesLockscreenTextDefault));
      ongoingNotificationDesc.setText(getResources().getString(R.string.SettingsThemesOngoingNotificationTextDefault));
      protectedNotificationDesc.setText(getResources().getString(R.string.SettingsThemesProtectedNotificationTextDefault));

      indicatorThemeTitle.setTextColor(getResources().getColor(R.color.blackText));
      indicatorThemeDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
      backgroundThemeTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
      backgroundThemeDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
      fakeCrashTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
      fakeCrashDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
      lockscreenTextTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
      lockscreenTextDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
      ongoingNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
      ongoingNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
      protectedNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
      protectedNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));

      // The indicator row keeps the themes dialog even in this branch and is not greyed out.
      indicatorThemeHolder.setOnClickListener(indicatorThemeClickListener);
      backgroundThemeHolder.setOnClickListener(indicatorClickListener);
      fakeCrashHolder.setOnClickListener(indicatorClickListener);
      fakeCrashSwitch.setEnabled(false);
      lockscreenTextHolder.setOnClickListener(indicatorClickListener);
      ongoingNotificationHolder.setOnClickListener(indicatorClickListener);
      protectedNotificationHolder.setOnClickListener(indicatorClickListener);
    }
  }

  /**
   * Built once per fragment instance and reused by every updateViews call. The names are easy to
   * mix up: indicatorClickListener shows the last settings page, while indicatorThemeClickListener
   * opens the themes dialog.
   */
  View.OnClickListener indicatorClickListener = new IndicatorThemeClickListener(this);
  View.OnClickListener indicatorThemeClickListener = new ImportThemeDialogListener(this);
  CompoundButton.OnCheckedChangeListener fakeCrashListener = new FakeCrashToggleListener(this);
  View.OnClickListener fakeCrashClickListener = new FakeCrashRowClickListener(this);
  View.OnClickListener backgroundClickListener = new BackgroundThemeMenuListener(this);
  View.OnClickListener lockscreenClickListener = new LockscreenTextClickListener(this);
  View.OnClickListener ongoingClickListener = new OngoingNotificationClickListener(this);
  View.OnClickListener protectedClickListener = new ProtectedNotificationClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Needed so that onCreateOptionsMenu is called, which is where the up arrow is hidden.
    setHasOptionsMenu(true);
  }

  /**
   * Leaves the menu untouched and only turns off the up button, which requires the host activity
   * to be a SettingsActivity.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    ((SettingsActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.settings_themes_fragment, container, false);

    // Assigned before updateViews, which reads settings through it.
    activity = getActivity();

    indicatorThemeHolder = (RelativeLayout) view.findViewById(R.id.SettingsThemesRLIndicatorThemeHolder);
    backgroundThemeHolder = (RelativeLayout) view.findViewById(R.id.SettingsThemesRLBackgroundThemeHolder);
    fakeCrashHolder = (RelativeLayout) view.findViewById(R.id.SettingsThemesRLFakeCrashHolder);
    lockscreenTextHolder = (RelativeLayout) view.findViewById(R.id.SettingsThemesRLLockscreenTextHolder);
    ongoingNotificationHolder = (RelativeLayout) view.findViewById(R.id.SettingsThemesRLOngoingNotificationTextHolder);
    protectedNotificationHolder = (RelativeLayout) view.findViewById(R.id.SettingsThemesRLProtectedNotificationTextHolder);

    indicatorThemeTitle = (TextView) view.findViewById(R.id.SettingsThemesTVIndicatorThemeTitle);
    indicatorThemeDesc = (TextView) view.findViewById(R.id.SettingsThemesTVIndicatorThemeDesc);
    backgroundThemeTitle = (TextView) view.findViewById(R.id.SettingsThemesTVBackgroundThemeTitle);
    backgroundThemeDesc = (TextView) view.findViewById(R.id.SettingsThemesTVBackgroundThemeDesc);
    fakeCrashTitle = (TextView) view.findViewById(R.id.SettingsThemesTVFakeCrashTitle);
    fakeCrashDesc = (TextView) view.findViewById(R.id.SettingsThemesTVFakeCrashDesc);
    lockscreenTextTitle = (TextView) view.findViewById(R.id.SettingsThemesTVLockscreenTextTitle);
    lockscreenTextDesc = (TextView) view.findViewById(R.id.SettingsThemesTVLockscreenTextDesc);
    ongoingNotificationTitle = (TextView) view.findViewById(R.id.SettingsThemesTVOngoingNotificationTextTitle);
    ongoingNotificationDesc = (TextView) view.findViewById(R.id.SettingsThemesTVOngoingNotificationTextDesc);
    protectedNotificationTitle = (TextView) view.findViewById(R.id.SettingsThemesTVProtectedNotificationTextTitle);
    protectedNotificationDesc = (TextView) view.findViewById(R.id.SettingsThemesTVProtectedNotificationTextDesc);

    fakeCrashSwitch = (SwitchCompat) view.findViewById(R.id.SettingsThemesSFakeCrash);

    // Called last, after every view field is bound, because it touches all of them.
    updateViews();

    return view;
  }

  /**
   * isLocked here and isAvailable below both return false in every case.
   */
  @Override
  public boolean isLocked()
  {
    return false;
  }

  @Override
  public boolean isAvailable()
  {
    return false;
  }

  @Override
  public boolean isValid()
  {
    return !resultReceived;
  }
}
