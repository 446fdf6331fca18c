/*
 * Flashlight screen driven by CameraManager.setTorchMode on the first id in the camera list.
 * onCreate lights the torch, the button flips it by using torchOn, and onStop turns it off before
 * the activity stops. setTorch updates torchOn only after the system call returns, so the flag
 * follows the last state that was accepted.
 */
package com.galvoza.discolight.free.Discolight;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galvoza.discolight.free.R;

import ads.AdManager;

/**
 * Flashlight screen: the torch of the first camera goes on when it opens, the button switches it
 * off and on, and it goes off when the screen stops.
 */
public class TorchActivityTorch extends Activity {
    public CameraManager cameraManager;
    public String cameraId;
    public boolean torchOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torch_activity);

        FrameLayout frameLayout = findViewById(R.id.nativeAdPlaceHolder);
        AdManager.loadNativeAd(this, frameLayout);

        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            // If the list can't be read, cameraId stays null and each later setTorch call fails
            // inside its own catch.
            cameraId = cameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_torch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTorch(!torchOn);
            }
        });
        setTorch(true);
    }

    @Override
    public void onStop() {
        setTorch(false);
        super.onStop();
    }

    public void setTorch(boolean on) {
        try {
            cameraManager.setTorchMode(cameraId, on);
            // This runs only after success, so a failed call leaves the button toggling from the
            // previous state.
            torchOn = on;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
