/*
 * Color screen that blinks the first camera's torch while it is visible and has a button that
 * opens a color picker dialog. Blinking is a chain of background tasks. Each task turns the torch
 * on, waits, turns it off and waits again, then starts a fresh task from onPostExecute and stores
 * it in torchTask. onStop and back press cancel the current task, onRestart starts a new chain,
 * and onStop also sets stopped on the shared ColorScreenState.
 */
package com.galvoza.discolight.free.Discolight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galvoza.discolight.free.R;

import ads.AdManager;

import colorpicker.ColorDialog;

import effects.ColorPickerListener;
import effects.ColorScreenState;
import flash.PoliceTorchState;

public class COLORSCREENACTIVITY extends Activity {
    public RelativeLayout mainView;
    public ColorScreenState colorState;
    public TorchBlinkTask torchTask;
    public CameraManager cameraManager;
    public String cameraId;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_colorscreenactivity);

        FrameLayout frameLayout = findViewById(R.id.nativeAdPlaceHolder);
        AdManager.loadNativeAd(this, frameLayout);


        // Reuses the process-wide ColorScreenState, creating and publishing it on first use so
        // later code sees the same object.
        ColorScreenState colorScreenState = ColorScreenState.instance;
        if (colorScreenState == null) {
            colorScreenState = new ColorScreenState();
            ColorScreenState.instance = colorScreenState;
        }
        this.colorState = colorScreenState;
        this.torchTask = new TorchBlinkTask();
        this.cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            // Takes the first camera ID listed; on CameraAccessException cameraId stays null.
            this.cameraId = this.cameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // The task only uses cameraManager and cameraId, both set just above, so it can start
        // before the views are bound.
        this.torchTask.execute();
        this.mainView = findViewById(R.id.main_view);
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorDialog(COLORSCREENACTIVITY.this, new ColorPickerListener(COLORSCREENACTIVITY.this)).dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops the chain: a cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so no next task is started.
        this.torchTask.cancel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Marks the shared state stopped, then ends the blink chain the same way back press does.
        this.colorState.stopped = true;
        this.torchTask.cancel(true);
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Starts the blinking again that onStop ended.
        this.torchTask = new TorchBlinkTask();
        this.torchTask.execute();
    }

    // Switches the torch on and off, then starts itself again
    public final class TorchBlinkTask extends AsyncTask<Void, Void, Void> {


        @Override
        @SuppressLint("NewApi")
        public Void doInBackground(Void[] voidArr) {
            try {
                cameraManager.setTorchMode(cameraId, true);
                // Each state is held as long as on the other blinking screens, so the blink shows.
                Thread.sleep(PoliceTorchState.BLINK_MILLIS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cameraManager.setTorchMode(cameraId, false);
                Thread.sleep(PoliceTorchState.BLINK_MILLIS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void r2) {
            super.onPostExecute(r2);
            COLORSCREENACTIVITY.this.torchTask = new TorchBlinkTask();
            COLORSCREENACTIVITY.this.torchTask.execute();
        }
    }
}
