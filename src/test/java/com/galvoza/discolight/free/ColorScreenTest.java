/*
 * Checks that COLORSCREENACTIVITY blinks the torch and paints the picked colour. Phone.holdTasks
 * keeps background tasks queued so that runTask steps them one at a time; two steps give the four
 * changes on, off, on, off. choose opens the picker through btn_select, clicks the swatch at index
 * in the dialog's row, checks that the dialog closed and checks that mainView took that array
 * entry.
 */
package com.galvoza.discolight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.galvoza.discolight.free.Discolight.COLORSCREENACTIVITY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import effects.ColorScreenState;

@RunWith(RobolectricTestRunner.class)
public class ColorScreenTest {

    private static void choose(COLORSCREENACTIVITY activity, int index) {
        activity.findViewById(R.id.btn_select).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(index).performClick();
        // The click must dismiss the dialog as well as report the colour.
        assertFalse(dialog.isShowing());
        int color = activity.getResources().getIntArray(R.array.androidcolors)[index];
        assertEquals(color, ((ColorDrawable) activity.mainView.getBackground()).getColor());
    }

    @Test
    public void blinksAndPaintsTheChosenColour() {
        Phone.setUp(true);
        Phone.holdTasks();
        ActivityController<COLORSCREENACTIVITY> controller = Robolectric.buildActivity(COLORSCREENACTIVITY.class).setup();
        COLORSCREENACTIVITY activity = controller.get();
        Phone.runTask();
        Phone.runTask();
        assertEquals(Arrays.asList(true, false, true, false), Phone.torchChanges);

        choose(activity, 1);
        choose(activity, 4);

        // Stopping must set the shared stopped flag and cancel torchTask. The queued tasks are
        // then drained, and one task after the restart brings the total from 4 to 6, so the
        // drained tasks made no changes and blinking resumes.
        controller.pause().stop();
        assertTrue(ColorScreenState.instance.stopped);
        assertTrue(activity.torchTask.isCancelled());
        while (!Phone.tasks.isEmpty()) {
            Phone.runTask();
        }
        controller.restart().start().resume();
        Phone.runTask();
        assertEquals(6, Phone.torchChanges.size());
    }
}
