/*
 * Covers both ends of an intruder record: IntruderActivity shows one record, chosen by its time
 * extra, and ProtectionActivity.capturePhoto writes the photo for it. Both sides agree on one file
 * name, the record's millisecond time formatted under files/Intruders, which photo rebuilds. The
 * FrontCamera shadow keeps the Camera the app opened, so a test can fire its autofocus callback.
 * That callback is what lets the capture write the file, release the camera and let the activity
 * finish.
 */
package com.jalrotra.applocker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.IntruderDao;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntruderRecordTest.FrontCamera.class)
public class IntruderRecordTest {
  /** Robolectric's camera, remembering the one the app opened so the test can finish its autofocus. */
  @Implements(Camera.class)
  public static class FrontCamera extends ShadowCamera {
    /**
     * Last camera opened through this shadow; null until open runs.
     */
    static Camera opened;

    @Implementation protected static Camera open(int cameraId) {
      // Delegates to Robolectric's own open so the camera is set up as usual, then remembers it.
      opened = ShadowCamera.open(cameraId);
      return opened;
    }
  }

  @Rule public AppHost host = new AppHost();

  File photo(long time) {
    // The pattern keeps milliseconds, so records even 1 ms apart map to different files;
    // SimpleDateFormat uses the default time zone.
    return new File(host.app.getFilesDir() + "/Intruders/" + new SimpleDateFormat("dd-MM-yyyy HH.mm.ss.SSS").format(new Date(time)) + ".jpg");
  }

  @Test public void aRecordShowsItsDetailsAndTurnedPhotoAndCanBeDeleted() throws Exception {
    AppHost.installApp("com.example.bank", "Bank", ".Login");
    IntruderDao.addIntruder(host.app, 5000L, "com.example.bank", "high", "password");
    File file = photo(5000L);
    // FileOutputStream does not create parent folders, so Intruders is made first.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The 40x20 image is wider than it is tall, so a quarter turn shows up as swapped
      // dimensions.
      Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ExifInterface exif = new ExifInterface(file.getAbsolutePath());
    // The EXIF tag asks for a 90 degree rotation; the record screen applies it, which is why the
    // photo below is 20 wide and 40 high.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
    exif.saveAttributes();

    IntruderActivity record = Robolectric.buildActivity(IntruderActivity.class, new Intent(host.app, IntruderActivity.class).putExtra("time", 5000L)).setup().get();
    AppHost.settle();
    assertEquals("Bank", record.appNameView.getText().toString());
    assertEquals("com.example.bank", record.packageView.getText().toString());
    assertEquals(host.app.getString(R.string.SettingsIntruderIntruderLevelHigh), record.intruderLevelView.getText().toString());
    assertEquals(host.app.getString(R.string.SettingsIntruderAuthenticationMethodPassword), record.authMethodView.getText().toString());
    assertEquals(20, record.photo.getWidth());
    assertEquals(40, record.photo.getHeight());

    MenuItem remove = new RoboMenuItem(R.id.SettingsIntrudersMenuRemove);
    // Remove asks for confirmation first. Its positive button deletes the database row and the
    // photo file, and the screen ends with result code 1.
    record.onOptionsItemSelected(remove);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.settle();
    assertNull(IntruderDao.getIntruder(host.app, 5000L));
    assertFalse(file.exists());
    assertEquals(1, shadowOf(record).getResultCode());
  }

  /**
   * Starts BackgroundService, marks the bank package locked and builds ProtectionActivity, which
   * must register itself with the service as protectionActivity.
   */
  ProtectionActivity helper() {
    host.app.startService(new Intent(host.app, BackgroundService.class));
    BackgroundService service = AppHost.run();
    service.lockedPackages.add("com.example.bank");
    ProtectionActivity helper = Robolectric.buildActivity(ProtectionActivity.class).setup().get();
    assertSame(helper, service.protectionActivity);
    return helper;
  }

  @Test public void withoutAFrontCameraNoPhotoIsTakenAndTheScreenStillCloses() {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    // Only a back-facing camera exists, at index 0, so there is no front camera to open.
    ShadowCamera.addCameraInfo(0, back);
    ProtectionActivity helper = helper();
    helper.capturePhoto(7000L);
    // With no capture in flight, finishWhenIdle finishes at once, and no file for time 7000 is
    // written.
    helper.finishWhenIdle();
    assertTrue(helper.isFinishing());
    assertFalse(photo(7000L).exists());
  }

  @Test public void theFrontCameraTakesTheIntrudersPhotoBeforeTheScreenCloses() {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    front.orientation = 270;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    ProtectionActivity helper = helper();
    helper.capturePhoto(7000L);
    // Camera 1 is the only front-facing one, so it is the one opened.
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    helper.finishWhenIdle();
    // The capture is still waiting on autofocus, so finishWhenIdle must hold the finish back.
    assertFalse(helper.isFinishing());
    ShadowCamera camera = Shadow.extract(FrontCamera.opened);
    assertTrue(camera.hasRequestedAutoFocus());
    // Reporting a successful focus lets the photo be written; the camera is then released and the
    // pending finish goes ahead.
    camera.invokeAutoFocusCallback(true, FrontCamera.opened);
    assertTrue(photo(7000L).exists());
    assertTrue(camera.isReleased());
    assertTrue(helper.isFinishing());
  }
}
