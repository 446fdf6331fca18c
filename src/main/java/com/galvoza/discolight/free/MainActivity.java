/*
 * Home screen with three cards that open the classic mode list, the club light screen and the
 * torch screen. On creation it initializes AdManager, loads a native ad into the placeholder, then
 * asks for any missing camera and phone-state permissions. Each card click goes through
 * AdManager.showInterstitial, and the target activity is started only from the callback's
 * onContinue, so navigation waits on the ad flow.
 */
package com.galvoza.discolight.free;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.galvoza.discolight.free.Discolight.TorchActivityTorch;
import com.galvoza.discolight.free.mycolortorch.MainHome.ClubLightActivity;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public CardView discoCard,clubCard, flashlightCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called before any other AdManager use on this screen, including the native ad load just
        // below.
        AdManager.initialize(this);
        FrameLayout frameLayout = findViewById(R.id.nativeAdPlaceHolder);
        AdManager.loadNativeAd(this, frameLayout);
        // The request is asynchronous, so the cards are wired up at once whatever the user later
        // decides.
        ensurePermissions();

        discoCard = findViewById(R.id.card_disco);
        clubCard = findViewById(R.id.card_club);
        flashlightCard = findViewById(R.id.card_flashlight);


        discoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started only in onContinue, so if the callback never fires, the
                // click opens nothing.
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(MainActivity.this, ClassicActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        clubCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(MainActivity.this, ClubLightActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        flashlightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(MainActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(MainActivity.this, TorchActivityTorch.class);
                        startActivity(intent);
                    }
                });
            }
        });

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same handling as the mode-picker screen: code 1 comes from ensurePermissions, only the
        // first result is looked at, and every path simply returns.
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
     * Example: with both permissions denied it requests CAMERA and READ_PHONE_STATE in that order
     * and returns false. With both granted it returns true and shows no dialog.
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
            // Request code 1 is the second case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        } else {
            return true;
        }
    }
}
