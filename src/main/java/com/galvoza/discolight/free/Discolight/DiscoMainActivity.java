/*
 * Runs a disco screen that loops a frame animation, tries to light the camera flash as a torch and
 * opens a microphone recorder, then tears both down when the activity stops or is destroyed. On
 * Android M and later, onCreate asks for microphone and camera permissions, and
 * onRequestPermissionsResult goes on to startAudioCapture or turnOnTorch once each is granted. The
 * camera and cameraParameters fields are shared by turnOnTorch, turnOffTorch, the lifecycle
 * cleanup and the click listener, which read them to decide what to release or relight. A tap on
 * the button layout swaps between two animated images and switches the torch to match.
 */
package com.galvoza.discolight.free.Discolight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvoza.discolight.free.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import ads.AdManager;

public class DiscoMainActivity extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult so that a microphone answer goes to
     * startAudioCapture. It must differ from CAMERA_PERMISSION_CODE, or the two answers could not
     * be told apart.
     */
    public static final int RECORD_AUDIO_PERMISSION_CODE = 111;
    public static final int CAMERA_PERMISSION_CODE = 222;

    /**
     * Sample rates tried by startAudioCapture in this order.
     */
    public static int[] sampleRates = {16000, 11025, 22050};
    /**
     * True only from startRecording until the stop in onStop or onDestroy. audioRecord keeps its
     * reference after release, so this flag is what stops it being stopped and released twice.
     */
    public boolean recording;
    public AudioRecord audioRecord;
    /**
     * True while animView is the shown image; ToggleClickListener reads it to choose which way to
     * switch.
     */
    public boolean animating = false;
    public ImageView animView;
    public ImageView animView2;
    public RelativeLayout buttonLayout;
    /**
     * Non-null from a successful Camera.open until one of turnOffTorch, onStop or onDestroy
     * releases it and sets it back to null.
     */
    public Camera camera;
    /**
     * Kept after turnOffTorch releases the camera, so a non-null value tells ToggleClickListener
     * that an earlier open got as far as reading parameters.
     */
    public Camera.Parameters cameraParameters;

    /**
     * Opens the default camera, switches its flash to torch mode and starts preview. Without
     * FEATURE_CAMERA_FLASH nothing changes. A RuntimeException from these calls is only logged,
     * and if it comes after open, the camera stays held for onStop or onDestroy to release.
     */
    public final void turnOnTorch() {
        // if flashlight available
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // turn on flash
            String TAG = "e";
            // Dropped before opening, so if open throws, camera stays null and turnOffTorch skips
            // it.
            camera = null;
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            } catch (RuntimeException e) {
                // handle error
                Log.e(TAG, "Camera Error. Failed to Open. Error: " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing unless both camera and cameraParameters are set. If any call throws, camera
     * keeps its reference, so onStop or onDestroy try to stop and release it again.
     */
    public final void turnOffTorch() {
        if (camera != null && cameraParameters != null) {
            try {
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                camera.stopPreview();
                camera.release();
                // Nulled after release, so onStop and onDestroy skip it.
                camera = null;

                Log.i("info", "torch is turn off!");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the first image, hides the second and posts the start of its animation to the view.
     * The cast requires the background set in onCreate to be an AnimationDrawable.
     */
    @SuppressLint("WrongConstant")
    public final void startAnimation() {
        animView.setVisibility(View.VISIBLE);
        animView2.setVisibility(View.GONE);
        animating = true;
        AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
        animView.post(new AnimationStarter(animation));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Same cleanup as onStop. Once onStop has run, recording is false and camera is null, so
        // nothing is released twice.
        if (audioRecord != null && recording) {
            audioRecord.stop();
            recording = false;
            audioRecord.release();
        }

        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_newn);

        AdManager.showNativeAd(
                this,
                findViewById(R.id.nativeAdPlaceHolder)
        );

        animView = findViewById(R.id.aniView);
        animView2 = findViewById(R.id.aniView2);
        buttonLayout = findViewById(R.id.relative_two);
        // Both backgrounds are set here because startAnimation and ToggleClickListener cast them
        // to AnimationDrawable.
        animView.setBackgroundResource(R.drawable.flag);
        animView2.setBackgroundResource(R.drawable.flag2);


        // From Android M on, each feature starts here only if its runtime permission is already
        // held. Otherwise the answer arrives in onRequestPermissionsResult, which starts it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // runtime permission to use MIC
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        RECORD_AUDIO_PERMISSION_CODE
                );
            } else {
                startAudioCapture();
            }

            // runtime permission to use CAMERA
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA},
                        DiscoMainActivity.CAMERA_PERMISSION_CODE
                );
            } else {
                turnOnTorch();
            }
        } else {
            // Before M, permissions are granted at install, so capture starts at once.
            // startAnimation has not run yet, so the visibility tested below is the one from the
            // layout.
            startAudioCapture();
            if (animView.getVisibility() == View.VISIBLE) {
                turnOnTorch();
            } else {
                turnOffTorch();
            }
        }

        // Runs whether or not either permission is held yet, so the animation plays even with no
        // torch or microphone.
        startAnimation();
        buttonLayout.setOnClickListener(new ToggleClickListener());
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Releases the recorder and the camera each time the activity leaves the screen. onStart and
     * onResume only call super, so on return the recorder is not rebuilt and only a tap can
     * relight the torch.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (audioRecord != null && recording) {
            audioRecord.stop();
            recording = false;
            audioRecord.release();
        }

        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Searches 12 combinations: three rates, and within each rate 8-bit before 16-bit, and mono
     * before stereo. It keeps the first recorder that reaches STATE_INITIALIZED. For example, if
     * 16000 Hz fails all four, the next try is 11025 Hz, 8-bit, mono.
     */
    public final void startAudioCapture() {
        // first rate, encoding and channel combination that initializes, or null
        AudioRecord recorder = null;
        // The label lets the break below leave all three loops at once.
        search:
        for (int rate : sampleRates) {
            for (short audioFormat1 : new short[]{
                    AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT
            }) {
                for (short channelConfig1 : new short[]{
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO
                }) {
                    try {
                        String TAG = "c";
                        Log.d(TAG, "Attempting rate "
                                + rate + "Hz, bits: " + audioFormat1 +
                                ", channel: " + channelConfig1);

                        int bufferSize = AudioRecord.getMinBufferSize(
                                rate, channelConfig1, audioFormat1
                        );
                        short[] buffer = new short[bufferSize];
                        // ERROR_BAD_VALUE means the device rejects this combination, so no
                        // recorder is built for it.
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            AudioRecord candidate = new AudioRecord(
                                    MediaRecorder.AudioSource.DEFAULT,
                                    rate, channelConfig1, audioFormat1,
                                    bufferSize
                            );

                            if (candidate.getState() == AudioRecord.STATE_INITIALIZED) {
                                recorder = candidate;
                                break search;
                            }
                        }
                    } catch (Exception e) {
                        // An exception from one combination is logged, and the search goes on with
                        // the next.
                        Log.e("c", rate
                                + "Exception, keep trying.", e);
                    }
                }
            }
        }
        // Null when no combination initialized. Then there is nothing to record.
        audioRecord = recorder;
        if (audioRecord == null) {
            return;
        }

        // start recording
        audioRecord.startRecording();

        // set true while recording
        recording = true;
        // NoOpRunnable has an empty run, so this thread ends as soon as it starts.
        Thread recordingThread = new Thread(new NoOpRunnable());
        recordingThread.start();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Only the first result is read, since each request here asks for a single permission. An
        // empty grantResults, which occurs when the request is interrupted, matches neither branch
        // and changes nothing.
        if (grantResults.length > 0
                && requestCode
                == RECORD_AUDIO_PERMISSION_CODE) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startAudioCapture();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                boolean showRationale;
                //noinspection ConstantConditions
                showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                ) : false;

                // shouldShowRequestPermissionRationale is false once the user has chosen not to be
                // asked again. Then no dialog appears and recording stays off.
                if (showRationale) {
                    AlertDialog.Builder builder = new
                            AlertDialog.Builder(this);
                    builder.setMessage("This permission is important to run app.")
                            .setTitle("Important permission required");
                    builder.setPositiveButton(
                            "OK",
                            new AudioPermissionDialogListener()
                    );
                    // The dialog's OK asks again.
                    builder.create().show();
                }
            }

        } else if (grantResults.length > 0
                && requestCode
                == CAMERA_PERMISSION_CODE) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                turnOnTorch();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                boolean showRationale;
                //noinspection ConstantConditions
                showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                ) : false;

                // As for the microphone: without a rationale, the torch stays off.
                if (showRationale) {
                    AlertDialog.Builder builder = new
                            AlertDialog.Builder(this);
                    builder.setMessage("This permission is important to run app.")
                            .setTitle("Important permission required");
                    builder.setPositiveButton(
                            "OK",
                            new CameraPermissionDialogListener()
                    );
                    // The dialog's OK asks again.
                    builder.create().show();
                }
            }
        }
    }

    public final class NoOpRunnable implements Runnable {
        @Override
        public final void run() {
        }
    }

    /**
     * OK handler for the microphone rationale dialog. It repeats the request with the same code,
     * so the answer comes back through onRequestPermissionsResult.
     */
    public final class AudioPermissionDialogListener
            implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(
                DialogInterface dialogInterface,
                int i) {

            // request permission
            ActivityCompat.requestPermissions(
                    DiscoMainActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    RECORD_AUDIO_PERMISSION_CODE
            );
        }
    }

    /**
     * Camera counterpart of AudioPermissionDialogListener; its answer comes back under
     * CAMERA_PERMISSION_CODE.
     */
    public final class CameraPermissionDialogListener
            implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(
                DialogInterface dialogInterface,
                int i) {

            // request permission
            ActivityCompat.requestPermissions(
                    DiscoMainActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_CODE
            );
        }
    }

    public final class ToggleClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            //Toggle Flashlight and animation on or off
            if (animating) {
                // Swaps to the second image and starts its animation, so one animation keeps
                // running. turnOffTorch then drops the camera, which is why the other branch has
                // to open it again.
                animView.setVisibility(View.GONE);
                animView2.setVisibility(View.VISIBLE);
                animating = false;
                AnimationDrawable animation2 = (AnimationDrawable) animView2.getBackground();
                animView2.post(new AnimationStarter(animation2));
                turnOffTorch();
            } else {
                startAnimation();

                Log.i("info", "torch is turn on!");

                // The torch is relit only if an earlier turnOnTorch reached getParameters. camera
                // is null after turnOffTorch or onStop, and turnOnTorch opens it again. If no open
                // ever worked, tapping only restarts the animation.
                if (cameraParameters != null) {
                    try {
                        turnOnTorch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
