/*
 * Reuses PoliceTorchState's blink loop and replaces only the error hook. Instead of logging, it
 * stores the text in message and posts the strobe activity's messageTask to its handler, so
 * activity must be set before run can fail.
 */
package flash;

import com.galvoza.discolight.free.Discolight.StrobeLightActivityTorch;

/**
 * Shared torch state of the strobe screen. It blinks as the police screen's state does, and shows
 * a camera failure on the screen through the activity's messageTask.
 */
public class ColorScreenState extends PoliceTorchState {
    public static ColorScreenState instance;

    public StrobeLightActivityTorch activity;
    public String message = "";

    @Override
    protected void onCameraError(RuntimeException e) {
        message = "Error connecting to camera flash.";
        activity.handler.post(activity.messageTask);
    }
}
