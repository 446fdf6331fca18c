package com.galvoza.discolight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DiscoMainTest {

    @Test
    public void capturesSoundAndTogglesAnimationAndTorch() {
        Phone.setUp(true);
        DiscoMainActivity activity = Robolectric.buildActivity(DiscoMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.audioRecord.getRecordingState());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraParameters.getFlashMode());
        assertEquals(View.VISIBLE, activity.animView.getVisibility());
        assertTrue(((AnimationDrawable) activity.animView.getBackground()).isRunning());

        activity.buttonLayout.performClick();
        assertEquals(View.VISIBLE, activity.animView2.getVisibility());
        assertEquals(View.GONE, activity.animView.getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.cameraParameters.getFlashMode());
        activity.buttonLayout.performClick();
        assertEquals(View.VISIBLE, activity.animView.getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraParameters.getFlashMode());
    }

    @Test
    public void asksForMicrophoneAndCameraAndStartsCaptureOnGrant() {
        Phone.setUp(false);
        DiscoMainActivity activity = Robolectric.buildActivity(DiscoMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();
        assertEquals(DiscoMainActivity.CAMERA_PERMISSION_CODE, camera.requestCode);
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(DiscoMainActivity.RECORD_AUDIO_PERMISSION_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.audioRecord.getRecordingState());
    }
}
