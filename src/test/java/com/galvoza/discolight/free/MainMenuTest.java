/*
 * Builds MainActivity or the torch screen over the fake phone from Phone.setUp and checks the
 * permission request, where each card leads, and the torch state. Each test calls Phone.setUp
 * before building, so the camera, flash feature and permissions already exist when the activity
 * starts.
 */
package com.galvoza.discolight.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.galvoza.discolight.free.Discolight.TorchActivityTorch;
import com.galvoza.discolight.free.mycolortorch.MainHome.ClubLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void asksOnceForBothMissingPermissions() {
        // Nothing is granted here, so one request with code 1 is expected, for CAMERA and
        // READ_PHONE_STATE only and without the RECORD_AUDIO that Phone also lists.
        Phone.setUp(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
    }

    @Test
    public void cardsOpenTheirScreens() {
        Phone.setUp(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With every permission granted, no request may be made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        int[] cards = {R.id.card_disco, R.id.card_club, R.id.card_flashlight};
        Class<?>[] screens = {ClassicActivity.class, ClubLightActivity.class, TorchActivityTorch.class};
        for (int i = 0; i < cards.length; i++) {
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the intent its own click started; card i pairs with screen i.
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void flashlightSwitchesTheTorch() {
        Phone.setUp(true);
        ActivityController<TorchActivityTorch> controller = Robolectric.buildActivity(TorchActivityTorch.class).setup();
        TorchActivityTorch activity = controller.get();
        // The torch is expected on as soon as the screen starts, each click flips it, and pause
        // then stop must switch it off.
        assertTrue(Phone.torchOn(activity));
        View button = activity.findViewById(R.id.btn_torch);
        button.performClick();
        assertFalse(Phone.torchOn(activity));
        button.performClick();
        assertTrue(Phone.torchOn(activity));
        controller.pause().stop();
        assertFalse(Phone.torchOn(activity));
    }
}
