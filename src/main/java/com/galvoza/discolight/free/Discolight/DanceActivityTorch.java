/*
 * Shake-driven disco screen. The accelerometer listener looks for strong shakes. On each accepted
 * shake it starts the background frame animation, fires a torch effect and starts a countdown
 * timer, switching between an on timer and an off timer. On API 23 and later the torch is pulsed
 * with the camera2 torch call in a background task. Below that, the shared ShakeState runnable is
 * started on a new thread. The activity registers itself on the ShakeState singleton, and the
 * listener is active only between onResume and onPause.
 */
package com.galvoza.discolight.free.Discolight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvoza.discolight.free.R;

import ads.AdManager;

import effects.FlashOffTimer;
import effects.FlashOnTimer;
import effects.ShakeState;

public class DanceActivityTorch extends Activity implements SensorEventListener {
    public AnimationDrawable backgroundAnimation;
    public CameraManager cameraManager;
    public String cameraId;
    public TorchFlashTask torchTask;
    public SensorManager sensorManager;
    /**
     * Time of the last accepted shake, in wall-clock milliseconds, used to enforce a 200 ms gap.
     */
    public long lastShakeTime;
    public RelativeLayout danceLayout;
    public View danceImage;
    /**
     * 1 selects the camera2 torch path (API 23+), 2 the ShakeState thread path for older devices.
     */
    public int torchMode;
    public ShakeState shakeState;
    /**
     * Built during activity construction on the main thread, so it is bound to the main looper.
     */
    public final Handler uiHandler = new Handler();
    public final DanceActivityTorch.ToastRunnable messageRunnable = new DanceActivityTorch.ToastRunnable();

    /**
     * Chooses the timer for the next accepted shake and is flipped after each one.
     */
    public boolean isFlashing = false;

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and no-title feature are set before setContentView, because window
        // features must be requested before content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dance_activity);

        FrameLayout frameLayout = findViewById(R.id.nativeAdPlaceHolder);
        AdManager.loadNativeAd(this, frameLayout);

        Toast.makeText(this, "Please Shake Your Mobile to Start The Disco Light", Toast.LENGTH_LONG).show();

        this.torchTask = new DanceActivityTorch.TorchFlashTask();
        this.danceImage = this.findViewById(R.id.imgDanceAfapps);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            torchMode = 1;
        } else {
            torchMode = 2;
        }

        this.danceLayout = this.findViewById(R.id.mydanceLinearAfapps);
        // The animation list becomes the layout background and is kept so that shakes can start
        // it; nothing animates before the first accepted shake.
        this.danceLayout.setBackgroundResource(R.drawable.animation_torch);
        this.backgroundAnimation = (AnimationDrawable)this.danceLayout.getBackground();
        this.sensorManager = (SensorManager)this.getSystemService(SENSOR_SERVICE);
        // Starting the clock now means a shake within the first 200 ms is ignored.
        this.lastShakeTime = System.currentTimeMillis();

        ShakeState shakeState = ShakeState.instance;

        if (shakeState == null) {
            shakeState = new ShakeState();
            ShakeState.instance = shakeState;
        }

        this.shakeState = shakeState;
        // Gives ShakeState a back-reference to this activity; a later instance overwrites it.
        this.shakeState.activity = this;

        // On the older path, unless ShakeState reports the flash busy, it opens and releases the
        // legacy camera once to test access. A RuntimeException shows an error toast.
        if (this.torchMode == 2 && !this.shakeState.flashBusy) {
            try {
                Camera camera = Camera.open();
                if (camera != null) {
                    camera.release();
                }
            } catch (RuntimeException e) {
                Toast.makeText(this.getApplicationContext(), "Error connecting to camera flash.", Toast.LENGTH_LONG).show();


        }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            // Full screen brightness is forced on every accelerometer event, before the shake
            // test.
            layoutParams.screenBrightness = 1.0F;
            this.getWindow().setAttributes(layoutParams);
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            long t = System.currentTimeMillis();
            // squared acceleration relative to squared standard gravity
            float acceleration = (x * x + y * y + z * z) / 96.17039F;
            // Needs the squared magnitude to be at least twice gravity squared (about 1.41 g) and
            // 200 ms since the last accepted shake. Example: (10, 10, 5) gives 225 / 96.17 ≈ 2.34,
            // so it passes if the gap is met.
            if (acceleration >= 2.0F && t - this.lastShakeTime >= 200L) {
                this.lastShakeTime = t;
                CountDownTimer timer;
                // Both branches fire the same effect and differ only in the timer: FlashOnTimer
                // when isFlashing is true, FlashOffTimer when it is false. Flipping the flag
                // afterwards makes accepted shakes alternate between them.
                if (this.isFlashing) {
                    if (this.torchMode == 2) {
                        this.backgroundAnimation.start();
                        (new Thread(this.shakeState)).start();
                    } else {
                        this.startFlashing();
                    }
                    timer = new FlashOnTimer(this);
                } else {
                    if (this.torchMode == 2) {
                        this.backgroundAnimation.start();
                        (new Thread(this.shakeState)).start();
                    } else {
                        this.startFlashing();
                    }
                    timer = new FlashOffTimer(this);
                }
                timer.start();
                this.isFlashing = !this.isFlashing;
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public void startFlashing() {
        this.cameraManager = (CameraManager)this.getSystemService(CAMERA_SERVICE);
        try {
            this.cameraId = this.cameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        this.torchTask = new DanceActivityTorch.TorchFlashTask();
        this.torchTask.execute();
        this.backgroundAnimation.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps shake detection limited to the time
        // the screen is in the foreground.
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroy() {
        // Cancels only the most recent torch task.
        this.torchTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Switches the torch on, off, on, off with no pauses, giving two quick pulses per call. Any
     * exception, such as one from a null cameraId, is printed and ends the pulse. Unlike the color
     * screen's task, it does not restart itself.
     */
    public final class TorchFlashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void[] params) {
            try {
                DanceActivityTorch.this.cameraManager.setTorchMode(DanceActivityTorch.this.cameraId, true);
                DanceActivityTorch.this.cameraManager.setTorchMode(DanceActivityTorch.this.cameraId, false);
                DanceActivityTorch.this.cameraManager.setTorchMode(DanceActivityTorch.this.cameraId, true);
                DanceActivityTorch.this.cameraManager.setTorchMode(DanceActivityTorch.this.cameraId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Reads and clears pendingMessage before the check, so each message is shown at most once; an
     * empty string means there is nothing to show.
     */
    public final class ToastRunnable implements Runnable {

        @Override
        public void run() {
            String message = DanceActivityTorch.this.shakeState.pendingMessage;
            DanceActivityTorch.this.shakeState.pendingMessage = "";
            if (!message.equals("")) {
                Toast.makeText(DanceActivityTorch.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
