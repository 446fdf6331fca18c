/*
 * Shows a police-light screen: a looping frame animation and a looping siren at full window
 * brightness, with the camera flash used as a torch. On Android M and later, the torch blinks
 * through chained PoliceBlinkTask runs on CameraManager, each turning it on, then off, and
 * starting the next from onPostExecute. Before M, a one-time Camera probe guards start-up, and the
 * shared PoliceTorchState is run on its own thread. flashApi records which path onCreate took, so
 * onRestart can start that path again after onStop has set the stop flag and cancelled the blink
 * task. The remaining lifecycle methods pause, resume and release the siren.
 */
package com.galvoza.discolight.free.Discolight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoza.discolight.free.R;

import java.io.IOException;

import ads.AdManager;
import flash.PoliceTorchState;

public class PoliceLightActivityTorch extends Activity {
    public Camera camera;
    public String cameraId;
    public CameraManager cameraManager;
    public AnimationDrawable animation;
    public MediaPlayer mediaPlayer;
    /**
     * 1 on Android M and later, where the torch goes through CameraManager and PoliceBlinkTask; 2
     * before M, where the old Camera API and the shared PoliceTorchState thread are used.
     */
    public int flashApi;
    /**
     * Each task replaces itself from onPostExecute, so this field holds the newest one, which the
     * lifecycle methods cancel.
     */
    public PoliceBlinkTask blinkTask;
    public PoliceTorchState torchState;

    @Override
    @SuppressLint({"WrongConstant", "NewApi"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.police_activity);

        AdManager.showNativeAd(
                this,
                findViewById(R.id.nativeAdPlaceHolder)
        );

        ImageView img_pls_light = findViewById(R.id.img_pls_light);
        img_pls_light.setBackgroundResource(R.drawable.police_anim_torch);

        blinkTask = new PoliceBlinkTask();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.flashApi = 1;
        } else {
            this.flashApi = 2;
        }

        animation = (AnimationDrawable) img_pls_light.getBackground();

        AudioManager audioManager = (AudioManager) this.getSystemService(
                AUDIO_SERVICE
        );

        // One PoliceTorchState is shared through its static instance field. The first activity
        // creates it and later ones reuse it, so its flags outlive this activity.
        torchState = PoliceTorchState.instance;
        if (torchState == null) {
            torchState = new PoliceTorchState();
            PoliceTorchState.instance = torchState;
        }

        // Unmuted before the siren starts.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        if (this.flashApi == 2) {
            // The probe runs only while the shared cameraChecked is false. It opens the camera to
            // see whether one exists, then releases it.
            if (!this.torchState.cameraChecked) {
                try {
                    this.camera = Camera.open();

                    // This early return skips the siren, animation and thread and leaves
                    // mediaPlayer null. onRestart, onPause and onResume test that field before
                    // acting.
                    if (this.camera == null) {
                        TextView textView = this.findViewById(R.id.TextView01);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(R.string.nocamera);
                        return;
                    }

                    try {
                        // A failure to attach the texture is only printed; the camera is still
                        // released below.
                        this.camera.setPreviewTexture(new SurfaceTexture(0));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    this.camera.release();
                } catch (RuntimeException e) {
                    // On a failed open, the text and a long toast report it, and start-up stops as
                    // above.
                    TextView textView = this.findViewById(R.id.TextView01);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.nocamera);
                    Toast.makeText(this.getApplicationContext(),
                            "Error connecting to camera flash.", Toast.LENGTH_LONG
                    ).show();
                    return;
                }
            }

            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            // Full brightness for this window only.
            attributes.screenBrightness = 1.0F;
            this.getWindow().setAttributes(attributes);
            this.mediaPlayer = MediaPlayer.create(this, R.raw.police_soundafapps);
            // Looping keeps the siren going until onPause, onBackPressed or onDestroy stops it.
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.start();
            this.animation.start();
            (new Thread(this.torchState)).start();
        } else {
            this.cameraManager = (CameraManager) this.getSystemService(CAMERA_SERVICE);

            try {
                // The first listed camera is used for every torch call. If listing throws
                // CameraAccessException, cameraId stays null.
                this.cameraId = this.cameraManager.getCameraIdList()[0];
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

            // An AsyncTask may be executed only once, so this starts the first of a chain that
            // onPostExecute continues with fresh tasks.
            this.blinkTask.execute();
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.screenBrightness = 1.0F;
            this.getWindow().setAttributes(attributes);
            this.mediaPlayer = MediaPlayer.create(this, R.raw.police_soundafapps);
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.start();
            this.animation.start();
        }

    }

    @Override
    public final void onBackPressed() {
        // super finishes the activity first; the siren and the blink chain are stopped afterwards.
        super.onBackPressed();

        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                // Nulled, so onPause and onDestroy skip the released player.
                this.mediaPlayer = null;
                // A cancelled task gets no onPostExecute call, so no next task is started.
                this.blinkTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onStop() {
        // Cancelling the current task also ends the chain, since its onPostExecute will not run.
        this.torchState.stopRequested = true;
        this.blinkTask.cancel(true);
        super.onStop();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Starts again what onStop ended, as onCreate started it.
        if (this.flashApi == 1) {
            // A new task is needed because a finished or cancelled AsyncTask cannot be executed
            // again.
            this.blinkTask = new PoliceBlinkTask();
            this.blinkTask.execute();
        } else if (this.mediaPlayer != null) {
            (new Thread(this.torchState)).start();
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
        // Paused, not released, so onResume can play the siren again.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }

    /**
     * One on-off cycle of the torch, lasting two BLINK_MILLIS sleeps. onPostExecute starts the
     * next cycle.
     */
    public final class PoliceBlinkTask extends AsyncTask<Void, Void, Void> {
        @Override
        @SuppressLint("NewApi")
        public final Void doInBackground(Void... params) {
            // The on and off steps have separate try blocks, so if switching on fails or
            // cancel(true) interrupts the sleep, the off step still runs.
            try {
                PoliceLightActivityTorch.this.cameraManager.setTorchMode(
                        PoliceLightActivityTorch.this.cameraId, true
                );
                // Each state is held as long as on the old Camera API, so the blink shows.
                Thread.sleep(PoliceTorchState.BLINK_MILLIS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                PoliceLightActivityTorch.this.cameraManager.setTorchMode(
                        PoliceLightActivityTorch.this.cameraId, false
                );
                Thread.sleep(PoliceTorchState.BLINK_MILLIS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            PoliceLightActivityTorch.this.blinkTask = new PoliceBlinkTask();
            PoliceLightActivityTorch.this.blinkTask.execute();
        }
    }
}
