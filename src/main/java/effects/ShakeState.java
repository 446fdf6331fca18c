/*
 * The static instance carries the activity reference, a busy flag and a message slot between the
 * shake thread and the UI. run opens the camera, starts the preview, and switches the flash to
 * torch and then straight back to off. On every path it releases the camera and clears flashBusy
 * in finally. On failure it stores pendingMessage and posts the activity's messageRunnable to
 * uiHandler.
 */
package effects;

import android.hardware.Camera;

import com.galvoza.discolight.free.Discolight.DanceActivityTorch;

/**
 * Shared state of the shake screen. On phones before API 23 each shake runs it on a new thread:
 * it pulses the flash once through the old Camera API, holding flashBusy while it runs.
 */
public class ShakeState implements Runnable {
    public static ShakeState instance;

    public DanceActivityTorch activity;
    public boolean flashBusy;
    public String pendingMessage = "";

    @Override
    public void run() {
        // Set before the camera opens and cleared in finally, so it stays true for the whole
        // pulse, including a failed one.
        flashBusy = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.startPreview();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // No sleep separates on from off, so the pulse lasts only as long as the two
            // setParameters calls.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
        } catch (RuntimeException e) {
            pendingMessage = "Error connecting to camera flash.";
            // Posted through uiHandler because run executes on a worker thread, not the main
            // thread.
            activity.uiHandler.post(activity.messageRunnable);
        } finally {
            if (camera != null) {
                camera.release();
            }
            flashBusy = false;
        }
    }
}
