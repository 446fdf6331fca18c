/*
 * Mode-picker screen that shows seven light modes in a two-column grid under a native ad slot. On
 * creation it asks for any missing camera and phone-state permissions, loads the ad into its
 * placeholder and passes the name and icon lists to ModeAdapter. The permission result handler
 * ends every case without acting on the outcome.
 */
package com.galvoza.discolight.free;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ModeAdapter;
import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassicActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Names and icons line up by position, seven entries each, and both lists go to the adapter
     * together.
     */
    public ArrayList<String> screenNames = new ArrayList<>(Arrays.asList("Musical Screen","Shake Screen","Sos Light","Flash Torch Light","Police Horn","Color Screen","Candle Light"));
    public ArrayList<Integer> screenIcons = new ArrayList<>(Arrays.asList(R.drawable.disco_club,
            R.drawable.disco_must,R.drawable.ic_strob,R.drawable.torch_light,R.drawable.policelight,R.drawable.ic_color,R.drawable.ic
                    ));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clasic);
        // Runs before the ad and the grid are set up. The permission request is asynchronous, so
        // the layout is built whether or not the user grants anything.
        ensurePermissions();

        FrameLayout frameLayout = findViewById(R.id.nativeAdPlaceHolder);
        AdManager.loadNativeAd(this, frameLayout);

        recyclerView =  findViewById(R.id.recycler_main);
        // The layout manager gets the application context, not the activity, and a span count of 2
        // columns.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        ModeAdapter modeAdapter = new ModeAdapter(this, screenNames, screenIcons ,this);
        recyclerView.setAdapter(modeAdapter);

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one ensurePermissions sends. Only grantResults[0] is checked, and granted
        // and denied paths both just return.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                return;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Collects only the camera and phone-state permissions not yet granted. If none are missing it
     * returns true. Otherwise it requests the missing ones with code 1 and returns false before
     * the user answers. Example: camera granted and phone state denied gives a one-element request
     * for READ_PHONE_STATE and false.
     */
    public boolean ensurePermissions() {
        int hasCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int hasPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        List<String> permissions = new ArrayList<>();
        if (hasCamera != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if ((hasPhoneState != PackageManager.PERMISSION_GRANTED)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!permissions.isEmpty()) {
            // toArray fills the presized array and returns that same array.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        } else {
            return true;
        }
    }
}
