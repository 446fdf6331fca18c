/*
 * A CountDownTimer of BURST_MILLIS with 100 ms ticks. Every tick applies imageVisibility to the
 * dance image, and the finish stops the activity's backgroundAnimation. Subclasses pick the
 * visibility through the protected constructor.
 */
package effects;

import android.os.CountDownTimer;
import android.view.View;

import com.galvoza.discolight.free.Discolight.DanceActivityTorch;

/**
 * Ends one shake's burst: while it runs the dance image is shown, and when it finishes the
 * background animation stops.
 */
public class FlashOnTimer extends CountDownTimer {
    public static final long BURST_MILLIS = 500;

    public final DanceActivityTorch activity;
    public final int imageVisibility;

    public FlashOnTimer(DanceActivityTorch activity) {
        this(activity, View.VISIBLE);
    }

    protected FlashOnTimer(DanceActivityTorch activity, int imageVisibility) {
        // 500 ms in 100 ms steps gives about five ticks, and the visibility is applied again on
        // each one rather than once.
        super(BURST_MILLIS, 100);
        this.activity = activity;
        this.imageVisibility = imageVisibility;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.danceImage.setVisibility(imageVisibility);
    }

    @Override
    public void onFinish() {
        activity.backgroundAnimation.stop();
    }
}
