/*
 * After the ongoing notification text is saved, refreshes the fragment's rows and asks the
 * background service to rebuild its foreground notification.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.dialogs.OngoingNotificationTextListener;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;

class OngoingNotificationCallback implements OngoingNotificationTextListener
{
  final OngoingNotificationClickListener parent;

  OngoingNotificationCallback(OngoingNotificationClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onSaved()
  {
    parent.fragment.updateViews();
    // A NullPointerException, for example when the holder has no service, is caught and printed;
    // the rows are already refreshed at that point.
    try {
      BackgroundServiceHolder.getInstance(parent.fragment.activity).getService().updateForegroundNotification();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }
}
