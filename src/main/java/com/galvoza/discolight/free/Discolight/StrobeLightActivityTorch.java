/*
 * Shows a strobe screen: a looping animated background and a looping music track at full window
 * brightness, with the camera flash used as a torch. On Android M and later, the torch blinks
 * through chained StrobeBlinkTask runs on CameraManager, each turning it on, then off, and
 * starting the next from onPostExecute. Before M, a one-time Camera probe guards start-up, and the
 * shared ColorScreenState, handed this activity, is run on its own thread. flashApi records the
 * path, so onRestart can start it again after onStop has set the state's stop flag, cancelled the
 * blink task and paused the track. ToastMessageRunnable turns a message left in the shared state
 * into a toast.
 */
package com.galvoza.discolight.free.Discolight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoza.discolight.free.R;

import ads.AdManager;
import flash.ColorScreenState;

public class StrobeLightActivityTorch extends Activity {
    public String cameraId;
    public CameraManager cameraManager;
    public AnimationDrawable animation;
    public ColorScreenState torchState;
    public RelativeLayout layout;
    public MediaPlayer mediaPlayer;
    /**
     * 1 on Android M and later, where the torch goes through CameraManager and StrobeBlinkTask; 2
     * before M, where the shared ColorScreenState runs on its own thread.
     */
    public int flashApi;
    public StrobeBlinkTask blinkTask;
    /**
     * Built with the activity on the main thread, so it is bound to the main looper, and runnables
     * posted to it run on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * One instance, reused for every post.
     */
    public final ToastMessageRunnable messageTask = new ToastMessageRunnable();

    @Override
    @SuppressLint({"WrongConstant", "NewApi"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.strobelight_activity);

        AdManager.showNativeAd(
                this,
                findViewById(R.id.nativeAdPlaceHolder)
        );

        blinkTask = new StrobeBlinkTask();

        // Both branches load the same animated background; they differ only in the flashApi value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.flashApi = 1;
            layout = findViewById(R.id.TableLayout1);
            layout.setBackgroundResource(R.drawable.animation_torch);
            animation = (AnimationDrawable) layout.getBackground();
        } else {
            this.flashApi = 2;
            layout = findViewById(R.id.TableLayout1);
            layout.setBackgroundResource(R.drawable.animation_torch);
            animation = (AnimationDrawable) layout.getBackground();
        }

        AudioManager audioManager = (AudioManager) this.getSystemService(
                AUDIO_SERVICE
        );

        // ColorScreenState is shared through its static instance: it is created once and then
        // reused by later activities.
        torchState = ColorScreenState.instance;
        if (this.torchState == null) {
            this.torchState = new ColorScreenState();
            ColorScreenState.instance = torchState;
        }

        // Handing the state this activity replaces any earlier one, so it refers to the current
        // screen.
        torchState.activity = this;

        if (this.flashApi == 2) {
            // The probe runs only while cameraChecked is false. It opens and releases the camera
            // to see whether one can be reached.
            if (!torchState.cameraChecked) {
                try {
                    Camera camera = Camera.open();
                    // Returning here skips the track, animation and thread and leaves mediaPlayer
                    // null, which onPause, onStop, onRestart and onDestroy test.
                    if (camera == null) {
                        TextView textView = findViewById(R.id.TextView01);
                        textView.setText(R.string.nocamera);
                        return;
                    }
                    camera.release();
                } catch (RuntimeException e) {
                    // On a failed open, the text and a long toast report it, and start-up stops as
                    // above.
                    TextView textView = this.findViewById(R.id.TextView01);
                    textView.setText(R.string.nocamera);
                    Toast.makeText(this.getApplicationContext(),
                            "Error connecting to camera flash.", Toast.LENGTH_LONG
                    ).show();
                    return;
                }
            }

            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.screenBrightness = 1.0F;
            this.getWindow().setAttributes(attributes);
            mediaPlayer = MediaPlayer.create(this, R.raw.dhikchikafapps);
            this.mediaPlayer.setLooping(true);
            mediaPlayer.start();
            this.animation.start();
            (new Thread(torchState)).start();
        } else {
            cameraManager = (CameraManager) this.getSystemService(CAMERA_SERVICE);

            try {
                // The first listed camera is used for every torch call. A CameraAccessException
                // leaves cameraId null.
                cameraId = cameraManager.getCameraIdList()[0];
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

            // An AsyncTask runs only once per instance, so this starts the first of a chain that
            // onPostExecute continues.
            blinkTask.execute();
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.screenBrightness = 1.0F;
            this.getWindow().setAttributes(attributes);
            mediaPlayer = MediaPlayer.create(this, R.raw.dhikchikafapps);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            animation.start();
        }

    }

    @Override
    public final void onBackPressed() {
        // super finishes the activity first; the track and the blink chain are stopped afterwards.
        super.onBackPressed();

        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                // Nulled, so onStop and onDestroy skip the released player.
                this.mediaPlayer = null;
                // A cancelled task gets no onPostExecute call, so the chain stops here.
                blinkTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onStop() {
        // Tells the shared state thread to end, breaks the blink chain and pauses the track.
        this.torchState.stopRequested = true;
        this.blinkTask.cancel(true);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
        super.onStop();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Starts again what onStop ended, as onCreate started it.
        if (this.flashApi == 1) {
            // A new task is needed because a finished or cancelled AsyncTask cannot run again.
            blinkTask = new StrobeBlinkTask();
            blinkTask.execute();
        } else if (this.mediaPlayer != null) {
            (new Thread(torchState)).start();
        }
        // Resumes the track that onStop paused.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }

    @Override
    public final void onDestroy() {
        this.blinkTask.cancel(true);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Only the stop flag is set here. The track keeps playing until onStop pauses it.
        if (this.mediaPlayer != null) {
            this.torchState.stopRequested = true;
        }

        super.onPause();
    }

    /**
     * One on-off cycle of the torch on cameraId, lasting two BLINK_MILLIS sleeps. onPostExecute
     * queues the next cycle.
     */
    public final class StrobeBlinkTask extends AsyncTask<Void, Void, Void> {
        @Override
        @SuppressLint("NewApi")
        public final Void doInBackground(Void... voids) {
            // Separate try blocks let the off step run even if switching on fails or cancel(true)
            // interrupts the sleep.
            try {
                StrobeLightActivityTorch.this.cameraManager.setTorchMode(
                        StrobeLightActivityTorch.this.cameraId, true);
                // Each state is held as long as on the old Camera API, so the blink shows.
                Thread.sleep(ColorScreenState.BLINK_MILLIS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                StrobeLightActivityTorch.this.cameraManager.setTorchMode(StrobeLightActivityTorch.this.cameraId, false);
                Thread.sleep(ColorScreenState.BLINK_MILLIS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            StrobeLightActivityTorch.this.blinkTask = new StrobeBlinkTask();
            StrobeLightActivityTorch.this.blinkTask.execute();
        }
    }

    /**
     * Shows the text waiting in the shared state's message as a short toast. It clears the field
     * first, so the same text is not shown again on a later run.
     */
    public final class ToastMessageRunnable implements Runnable {
        @Override
        public final void run() {
            String message = StrobeLightActivityTorch.this.torchState.message;
            StrobeLightActivityTorch.this.torchState.message = "";
            if (!message.equals("")) {
                Toast.makeText(StrobeLightActivityTorch.this.getApplicationContext(),
                        message, Toast.LENGTH_SHORT
                ).show();
            }
        }
    }
}
