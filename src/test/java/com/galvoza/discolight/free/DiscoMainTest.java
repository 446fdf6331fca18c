/*
 * Drives DiscoMainActivity under Robolectric through Phone. On start, sound capture and the torch
 * are on. The button swaps the two animation views and the flash mode. The torch still lights when
 * no sample rate works. With Phone.setUp(false), the permission tests feed results directly into
 * onRequestPermissionsResult and read the requests the shadow activity recorded.
 */
package com.galvoza.discolight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;

import com.galvoza.discolight.free.Discolight.DiscoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscoMainTest {

    @Test
    public void capturesSoundAndTogglesAnimationAndTorch() {
        Phone.setUp(true);
        ActivityController<DiscoMainActivity> controller = Robolectric.buildActivity(DiscoMainActivity.class).setup();
        DiscoMainActivity activity = controller.get();
        // Idling runs everything that was posted during setup before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.audioRecord.getRecordingState());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraParameters.getFlashMode());
        assertEquals(View.VISIBLE, activity.animView.getVisibility());
        assertTrue(((AnimationDrawable) activity.animView.getBackground()).isRunning());

        // Each click toggles: the first shows animView2, sets animView to GONE and turns the flash
        // off, and the second restores both.
        activity.buttonLayout.performClick();
        assertEquals(View.VISIBLE, activity.animView2.getVisibility());
        assertEquals(View.GONE, activity.animView.getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.cameraParameters.getFlashMode());
        activity.buttonLayout.performClick();
        assertEquals(View.VISIBLE, activity.animView.getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraParameters.getFlashMode());

        // Away and back: the toggle lights the torch again.
        controller.pause().stop().restart().start().resume();
        activity.buttonLayout.performClick();
        activity.buttonLayout.performClick();
        // Reads the mode from camera.getParameters instead of the cached cameraParameters, so it
        // checks what the camera actually received after coming back.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
    }

    @Test
    public void torchStillLightsWithoutAWorkingMicrophone() {
        Phone.setUp(true);
        int[] rates = DiscoMainActivity.sampleRates;
        // A rate of 1 Hz makes every recorder attempt fail. The finally block restores the static
        // array so that other tests see the real rates.
        DiscoMainActivity.sampleRates = new int[]{1};
        try {
            DiscoMainActivity activity = Robolectric.buildActivity(DiscoMainActivity.class).setup().get();
            // No recorder and recording false, yet the torch is on, so the torch does not depend
            // on the microphone.
            assertNull(activity.audioRecord);
            assertFalse(activity.recording);
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraParameters.getFlashMode());
        } finally {
            DiscoMainActivity.sampleRates = rates;
        }
    }

    @Test
    public void asksForMicrophoneAndCameraAndStartsCaptureOnGrant() {
        Phone.setUp(false);
        DiscoMainActivity activity = Robolectric.buildActivity(DiscoMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With nothing granted, the last request that setup made is for the camera, with
        // CAMERA_PERMISSION_CODE.
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();
        assertEquals(DiscoMainActivity.CAMERA_PERMISSION_CODE, camera.requestCode);
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);

        // The grant is recorded on the application shadow before the result arrives, so the
        // activity's own permission check passes and recording starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(DiscoMainActivity.RECORD_AUDIO_PERMISSION_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.audioRecord.getRecordingState());
    }

    @Test
    public void aDenialWithRationaleShowsWhyBeforeAskingAgain() {
        Phone.setUp(false);
        DiscoMainActivity activity = Robolectric.buildActivity(DiscoMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        String[][] asked = {{Manifest.permission.RECORD_AUDIO}, {Manifest.permission.CAMERA}};
        int[] codes = {DiscoMainActivity.RECORD_AUDIO_PERMISSION_CODE, DiscoMainActivity.CAMERA_PERMISSION_CODE};
        // Runs once with the microphone code and once with the camera code.
        for (int i = 0; i < 2; i++) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[i][0], true);
            // The last request is kept so the test can show that the denial by itself asks for
            // nothing new.
            ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
            activity.onRequestPermissionsResult(codes[i], asked[i], new int[]{PackageManager.PERMISSION_DENIED});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The same object means the rationale dialog appeared without a new request.
            assertSame(last, shadow.getLastRequestedPermission());

            // The positive button followed by idling repeats the request with the same code.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(codes[i], shadow.getLastRequestedPermission().requestCode);
        }
    }
}
