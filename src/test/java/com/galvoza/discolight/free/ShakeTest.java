/*
 * Sends accelerometer readings straight to the dance screen's listeners and reads its public
 * fields to see how each shake changes flashing, the animation and the held torch work.
 */
package com.galvoza.discolight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.galvoza.discolight.free.Discolight.DanceActivityTorch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import effects.ShakeState;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Test
    public void strongShakesPulseTheTorchAndRunABurst() {
        Phone.setUp(true);
        Phone.holdTasks();
        DanceActivityTorch activity = Robolectric.buildActivity(DanceActivityTorch.class).setup().get();
        assertEquals("Please Shake Your Mobile to Start The Disco Light", ShadowToast.getTextOfLatestToast());
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The activity reads the wall clock: the last shake is moved 250 ms back in time.
        activity.lastShakeTime -= 250;
        // A reading of 20 counts as a strong shake: flashing and the animation start and one torch
        // task is queued, which turns the torch on, off, on, off.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 20}).build());
        assertTrue(activity.isFlashing);
        assertTrue(activity.backgroundAnimation.isRunning());
        Phone.runTask();
        assertEquals(Arrays.asList(true, false, true, false), Phone.torchChanges);

        // A strong shake right after the last one, with the clock not moved back, changes nothing
        // and queues no task.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 20}).build());
        assertTrue(activity.isFlashing);
        assertTrue(Phone.tasks.isEmpty());
        activity.lastShakeTime -= 250;
        // 9.8 is about gravity alone, so this reading is no shake and flashing goes on; the 250 ms
        // moved back just before then lets the next strong shake count and turn flashing off.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        assertTrue(activity.isFlashing);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 20}).build());
        assertFalse(activity.isFlashing);

        // The animation is expected to end within one second of main-looper time after flashing
        // stops.
        looper.idleFor(Duration.ofMillis(1000));
        assertFalse(activity.backgroundAnimation.isRunning());
    }

    @Test
    public void oldCameraPulseReleasesTheFlash() {
        Phone.setUp(true);
        DanceActivityTorch activity = Robolectric.buildActivity(DanceActivityTorch.class).setup().get();
        // Runs the shared ShakeState pulse straight on the test thread, with no task held;
        // afterwards the flash must be free, no message pending and the state still tied to this
        // activity.
        ShakeState.instance.run();
        assertFalse(ShakeState.instance.flashBusy);
        assertEquals("", ShakeState.instance.pendingMessage);
        assertEquals(activity, ShakeState.instance.activity);
    }
}
