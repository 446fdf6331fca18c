/*
 * Drives ClubLightActivity under Robolectric with the main looper paused, advancing virtual time
 * with idleFor and checking views, the torch history that Phone records, and the services the
 * activity starts and stops. Each test goes through open, so Phone is set up before the activity's
 * first lifecycle call. The helpers read the current background colour and the app's colour list,
 * so the checks confirm a colour comes from R.array.androidcolors without depending on which one
 * is drawn.
 */
package com.galvoza.discolight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;

import com.galvoza.discolight.free.mycolortorch.MainHome.ClubLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import services.TorchService;

@RunWith(RobolectricTestRunner.class)
public class ClubLightTest {
    /**
     * In paused mode, main-thread tasks run only when the test idles the looper or runs them, so
     * the test controls all timing.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /**
     * setup runs create, start and resume, so the timers the activity posts are already queued
     * when the test begins.
     */
    private ActivityController<ClubLightActivity> open() {
        Phone.setUp(true);
        return Robolectric.buildActivity(ClubLightActivity.class).setup();
    }

    private static int colorOf(View view) {
        // Throws ClassCastException if the background was not set as a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static List<Integer> colors(ClubLightActivity activity) {
        List<Integer> colors = new ArrayList<>();
        for (int color : activity.getResources().getIntArray(R.array.androidcolors)) {
            colors.add(color);
        }
        return colors;
    }

    private static void assertTheme(ClubLightActivity activity, int gradient) {
        // getCreatedFromResId names the gradient resource that was loaded, and the theme picker
        // must be hidden after each choice.
        assertEquals(gradient, shadowOf(activity.gradientLayout.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, activity.themeLayout.getVisibility());
    }

    @Test
    public void tabsAndColoursRunAtTheChosenSpeed() {
        ClubLightActivity activity = open().get();
        assertEquals(14, activity.tabs.getTabCount());
        for (int i = 0; i < 14; i++) {
            assertNotNull(activity.tabs.getTabAt(i).getCustomView());
        }
        // 300 ms of virtual time lets the colour timer paint at least one colour from the list.
        looper.idleFor(Duration.ofMillis(300));
        assertTrue(colors(activity).contains(colorOf(activity.colorLayout)));

        activity.funspeddo(null);
        assertEquals(View.VISIBLE, activity.speedSeekBar.getVisibility());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.speedSeekBar).getOnSeekBarChangeListener();
        // A touch that does not move the bar keeps a timer that waits between colours.
        listener.onStartTrackingTouch(activity.speedSeekBar);
        listener.onStopTrackingTouch(activity.speedSeekBar);
        // runOneTask moves the clock to each task's due time, so if the timer re-posted itself
        // with no delay the clock would not move; uptime growing shows it waits between colours.
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 100; i++) {
            looper.runOneTask();
        }
        assertTrue(SystemClock.uptimeMillis() > start);
        // Progress 500 followed by releasing the bar applies the new speed and hides the bar.
        listener.onProgressChanged(activity.speedSeekBar, 500, true);
        listener.onStopTrackingTouch(activity.speedSeekBar);
        assertEquals(View.INVISIBLE, activity.speedSeekBar.getVisibility());
        looper.idle();
        // After white is painted by hand, it is still white at 300 ms and a list colour by 550 ms,
        // so the new interval falls between 300 and 550 ms.
        activity.colorLayout.setBackgroundColor(Color.WHITE);
        looper.idleFor(Duration.ofMillis(300));
        assertEquals(Color.WHITE, colorOf(activity.colorLayout));
        looper.idleFor(Duration.ofMillis(250));
        assertTrue(colors(activity).contains(colorOf(activity.colorLayout)));
    }

    @Test
    public void themesFlashAndPower() {
        ActivityController<ClubLightActivity> controller = open();
        ClubLightActivity activity = controller.get();
        // fun1, fun2 and fun3 load the horizontal, circle and vertical gradients in turn, and
        // funtheme shows the picker again.
        activity.fun1(null);
        assertTheme(activity, R.drawable.gradienthorzontal);
        activity.fun2(null);
        assertTheme(activity, R.drawable.gradientcercle);
        activity.fun3(null);
        assertTheme(activity, R.drawable.gradientvertical);
        activity.funtheme(null);
        assertEquals(View.VISIBLE, activity.themeLayout.getVisibility());

        // The first funflashlight starts blinking, and within one second Phone has recorded both
        // an on and an off.
        activity.funflashlight(null);
        looper.idleFor(Duration.ofMillis(1000));
        assertTrue(Phone.torchChanges.contains(true));
        assertTrue(Phone.torchChanges.contains(false));
        // The second call stops the blinking: another second adds no torch changes, the torch
        // stays off and the off icon is shown.
        activity.funflashlight(null);
        int changes = Phone.torchChanges.size();
        looper.idleFor(Duration.ofMillis(1000));
        assertFalse(Phone.torchOn(activity));
        assertEquals(changes, Phone.torchChanges.size());
        assertEquals(R.drawable.flashlightoff, shadowOf(activity.flashImage.getDrawable()).getCreatedFromResId());

        // The first funshutdown leaves the background white with the torch off and stops
        // TorchService.
        activity.funshutdown(null);
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(Color.WHITE, colorOf(activity.colorLayout));
        assertFalse(Phone.torchOn(activity));
        assertEquals(TorchService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.speedSeekBar).getOnSeekBarChangeListener();
        // With speed 200 set, a second press restarts the colours, so after 300 ms the background
        // is no longer white; a third press returns it to white.
        listener.onProgressChanged(activity.speedSeekBar, 200, true);
        listener.onStopTrackingTouch(activity.speedSeekBar);
        activity.funshutdown(null);
        looper.idleFor(Duration.ofMillis(300));
        assertNotEquals(Color.WHITE, colorOf(activity.colorLayout));
        activity.funshutdown(null);
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(Color.WHITE, colorOf(activity.colorLayout));

        // Closing the screen ends the colours and the flash.
        activity.funshutdown(null);
        activity.funflashlight(null);
        looper.idleFor(Duration.ofMillis(300));
        // After destroy, another second of virtual time changes neither the torch history nor the
        // colour, which shows both timers end with the screen.
        controller.pause().stop().destroy();
        changes = Phone.torchChanges.size();
        int color = colorOf(activity.colorLayout);
        looper.idleFor(Duration.ofMillis(1000));
        assertFalse(Phone.torchOn(activity));
        assertEquals(changes, Phone.torchChanges.size());
        assertEquals(color, colorOf(activity.colorLayout));
    }

    @Test
    public void musicPlaysInTheServiceUntilMuted() {
        ClubLightActivity activity = open().get();
        activity.funmusic(null);
        // Item 1 is Police siren; the intent the activity started is then fed to a real
        // TorchService controller.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(TorchService.class.getName(), started.getComponent().getClassName());
        assertEquals(View.VISIBLE, ClubLightActivity.muteIcon.getVisibility());

        // startCommand delivers the activity's own intent, so the service must be playing in a
        // loop, and destroy must bring the shadow player to END.
        ServiceController<TorchService> service = Robolectric.buildService(TorchService.class, started).create().startCommand(0, 1);
        assertTrue(service.get().mediaPlayer.isPlaying());
        assertTrue(service.get().mediaPlayer.isLooping());
        ShadowMediaPlayer player = shadowOf(service.get().mediaPlayer);
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // mutesound hides the icon and stops the service, and onBackPressed stops it again, so
        // leaving the screen also ends playback.
        activity.mutesound(null);
        assertEquals(View.INVISIBLE, ClubLightActivity.muteIcon.getVisibility());
        assertEquals(TorchService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(TorchService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
