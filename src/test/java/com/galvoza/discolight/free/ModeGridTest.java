/*
 * Opens the classic mode grid and checks that each of its seven cells shows the name at the same
 * index of the activity's screenNames and starts the matching screen when clicked.
 */
package com.galvoza.discolight.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoza.discolight.free.Discolight.COLORSCREENACTIVITY;
import com.galvoza.discolight.free.Discolight.DanceActivityTorch;
import com.galvoza.discolight.free.Discolight.DiscoMainActivity;
import com.galvoza.discolight.free.Discolight.PoliceLightActivityTorch;
import com.galvoza.discolight.free.Discolight.StrobeLightActivityTorch;
import com.galvoza.discolight.free.Discolight.TorchActivityTorch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * RecyclerView only makes child views for cells that fit on screen, so a fixed 360 by 640 dp size
 * is what lets the test expect all seven as children and reach each one with getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ModeGridTest {

    @Test
    public void eachCellShowsItsModeAndOpensItsScreen() {
        Phone.setUp(true);
        ClassicActivity activity = Robolectric.buildActivity(ClassicActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_main);
        // The sixth and seventh cells both lead to COLORSCREENACTIVITY, so this list still has one
        // entry per cell.
        Class<?>[] screens = {DiscoMainActivity.class, DanceActivityTorch.class, StrobeLightActivityTorch.class,
                TorchActivityTorch.class, PoliceLightActivityTorch.class, COLORSCREENACTIVITY.class,
                COLORSCREENACTIVITY.class};
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(activity.screenNames.get(i), ((TextView) cell.findViewById(R.id.mode_name)).getText().toString());
            cell.performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
