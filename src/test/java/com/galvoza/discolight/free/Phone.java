/*
 * Each test calls setUp before building an activity so the fake camera, flash, accelerometer,
 * media and permissions are in place when it starts. Tests of background work then call holdTasks
 * and step through the held work with runTask while reading torchChanges or torchOn. The lists are
 * static and shared, so setUp and holdTasks clear them for each new test.
 */
package com.galvoza.discolight.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets up the devices of the phone that the app runs on, from Robolectric's shadows: a back
 * camera "0" with a flash, the flash feature, an accelerometer, media that plays, and the runtime
 * permissions. It records each torch change.
 */
public final class Phone {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
    /**
     * Synchronized because it may be written from a thread other than the test's; each entry is
     * one callback's enabled flag, true for on, in the order received.
     */
    public static final List<Boolean> torchChanges = Collections.synchronizedList(new ArrayList<>());
    /**
     * Held AsyncTask work in start order; runTask always takes index 0.
     */
    public static final List<Runnable> tasks = Collections.synchronizedList(new ArrayList<>());

    public static Application setUp(boolean grantPermissions) {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", characteristics);
        torchChanges.clear();
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torchChanges.add(enabled);
            }
        }, null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Each data source counts as media of 1000 ms with no preparation delay, so the app's
        // MediaPlayer can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With false, every permission stays denied and the app is expected to ask for them.
        if (grantPermissions) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        return app;
    }

    /** For tests: background tasks wait in tasks until runTask runs them. */
    public static void holdTasks() {
        tasks.clear();
        // From here on, each AsyncTask's work is added to tasks instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /** Runs the oldest background task, then what it posted to the main thread. */
    public static void runTask() {
        // Throws IndexOutOfBoundsException when nothing waits; idling the main looper afterwards
        // delivers what the task posted back, such as its onPostExecute.
        tasks.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean torchOn(Context context) {
        // Camera "0" is the id setUp added, so this reads the torch state the shadow manager keeps
        // for it.
        return shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0");
    }
}
