/*
 * A CountDownTimer ticking every 200 ms that alternates ClubLightActivity.turnOnTorch and
 * activity.turnOffTorch, using torchOn to decide the next direction. Five ticks a second give
 * about 2.5 on-off cycles per second. If the timer ever reaches its end, onFinish leaves the torch
 * off.
 */
package timers;

import android.os.CountDownTimer;

import com.galvoza.discolight.free.mycolortorch.MainHome.ClubLightActivity;

/**
 * Blinks the torch until it is cancelled: each tick switches it the other way.
 */
public class FlashlightTimer extends CountDownTimer {
    public final ClubLightActivity activity;
    public boolean torchOn = false;

    public FlashlightTimer(ClubLightActivity activity) {
        // Runs as long as the colour timer, so in practice until funflashlight cancels it.
        super(900000000, 200);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (torchOn) {
            activity.turnOffTorch(activity);
        } else {
            ClubLightActivity.turnOnTorch(activity, activity);
        }
        // Flipped after each call, so the first tick switches the torch on and the second switches
        // it off.
        torchOn = !torchOn;
    }

    @Override
    public void onFinish() {
        activity.turnOffTorch(activity);
    }
}
