/*
 * run loops on a worker thread, switching the flash between torch and off every BLINK_MILLIS until
 * stopRequested is set. Camera failures go to the onCameraError hook, which subclasses override.
 * An interrupt ends the loop and restores the thread's interrupt flag. The camera is released in
 * finally on every path.
 */
package flash;

import android.hardware.Camera;
import android.util.Log;

/**
 * Shared torch state of the police screen. Its run blinks the flash through the old Camera API
 * until stopRequested is set; it runs on its own thread on phones before API 23.
 */
public class PoliceTorchState implements Runnable {
    public static final long BLINK_MILLIS = 100;
    public static PoliceTorchState instance;

    public boolean cameraChecked;
    public boolean stopRequested;

    @Override
    public void run() {
        // Cleared at the start of each run, so a stop requested before run begins has no effect;
        // the stop has to be set while the loop is running.
        stopRequested = false;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Becomes true only once open and getParameters have both succeeded, and nothing here
            // resets it.
            cameraChecked = true;
            camera.startPreview();
            // One cycle is 100 ms on plus 100 ms off, about five flashes a second. The flag is
            // checked once per cycle, so a stop can take up to 200 ms.
            while (!stopRequested) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                Thread.sleep(BLINK_MILLIS);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                Thread.sleep(BLINK_MILLIS);
            }
            camera.stopPreview();
        } catch (RuntimeException e) {
            onCameraError(e);
        } catch (InterruptedException e) {
            // Sets again the interrupt flag that sleep cleared. stopPreview is skipped on this
            // path, but release still runs in finally.
            Thread.currentThread().interrupt();
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** Called when the camera can't be opened or driven. */
    protected void onCameraError(RuntimeException e) {
        Log.e("PoliceTorchState", "Error connecting to camera flash.", e);
    }
}
