/*
 * Puts the strobe and police screens through one shared lifecycle check with torch work held in
 * Phone.tasks, then tests the strobe player's release on destroy and a PoliceTorchState thread
 * that ends only when asked.
 */
package com.galvoza.discolight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.galvoza.discolight.free.Discolight.PoliceLightActivityTorch;
import com.galvoza.discolight.free.Discolight.StrobeLightActivityTorch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import flash.PoliceTorchState;

@RunWith(RobolectricTestRunner.class)
public class StrobeAndPoliceTest {

    /**
     * Sound and animation run, the torch blinks until the screen stops and again when it is back,
     * and back ends the sound.
     */
    private static void blinksUntilStopped(ActivityController<?> controller, MediaPlayer player,
                                           AnimationDrawable animation) {
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertTrue(animation.isRunning());
        long start = System.currentTimeMillis();
        Phone.runTask();
        // The first task is timed on the wall clock and must last at least two BLINK_MILLIS; after
        // the second task the torch has gone on, off, on, off.
        assertTrue(System.currentTimeMillis() - start >= 2 * PoliceTorchState.BLINK_MILLIS);
        Phone.runTask();
        assertEquals(Arrays.asList(true, false, true, false), Phone.torchChanges);

        controller.pause().stop();
        // Work still queued at stop may run but must add no torch change, so the count stays at
        // four.
        while (!Phone.tasks.isEmpty()) {
            Phone.runTask();
        }
        assertEquals(4, Phone.torchChanges.size());
        assertFalse(player.isPlaying());
        // Restarting must bring the sound back and queue new blinking; one task adds two more
        // changes, making six.
        controller.restart().start().resume();
        assertTrue(player.isPlaying());
        Phone.runTask();
        assertEquals(6, Phone.torchChanges.size());

        ShadowMediaPlayer shadowPlayer = shadowOf(player);
        // Back must release the player, which the shadow records as State.END.
        controller.get().onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());
    }

    @Test
    public void strobeBlinksWithSound() {
        Phone.setUp(true);
        Phone.holdTasks();
        ActivityController<StrobeLightActivityTorch> controller = Robolectric.buildActivity(StrobeLightActivityTorch.class).setup();
        blinksUntilStopped(controller, controller.get().mediaPlayer, controller.get().animation);
    }

    @Test
    public void policeBlinksWithSiren() {
        Phone.setUp(true);
        Phone.holdTasks();
        ActivityController<PoliceLightActivityTorch> controller = Robolectric.buildActivity(PoliceLightActivityTorch.class).setup();
        blinksUntilStopped(controller, controller.get().mediaPlayer, controller.get().animation);
    }

    @Test
    public void strobeEndsItsSoundWhenClosedWithoutBack() {
        Phone.setUp(true);
        Phone.holdTasks();
        ActivityController<StrobeLightActivityTorch> controller = Robolectric.buildActivity(StrobeLightActivityTorch.class).setup();
        ShadowMediaPlayer player = shadowOf(controller.get().mediaPlayer);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void oldCameraBlinksUntilStopRequested() throws Exception {
        Phone.setUp(true);
        // Built directly and run on its own thread, outside Phone.tasks, so it blinks in real
        // time.
        PoliceTorchState state = new PoliceTorchState();
        // This request comes before the camera check and is expected to be dropped: the thread
        // must still run 300 ms later, and only the request made after the check ends it.
        state.stopRequested = true;
        Thread thread = new Thread(state);
        thread.start();
        while (!state.cameraChecked) {
            Thread.sleep(10);
        }
        thread.join(300);
        assertTrue(thread.isAlive());
        state.stopRequested = true;
        // A bounded join returns after at most one second either way, so isAlive decides the
        // result.
        thread.join(1000);
        assertFalse(thread.isAlive());
    }
}
