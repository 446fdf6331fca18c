/*
 * Reuses FlashOnTimer's 500 ms burst with INVISIBLE, so each tick hides the dance image and the
 * finish still stops the animation.
 */
package effects;

import android.view.View;

import com.galvoza.discolight.free.Discolight.DanceActivityTorch;

/**
 * The burst timer of the other shakes: the same as FlashOnTimer, but it hides the dance image.
 */
public class FlashOffTimer extends FlashOnTimer {

    public FlashOffTimer(DanceActivityTorch activity) {
        super(activity, View.INVISIBLE);
    }
}
