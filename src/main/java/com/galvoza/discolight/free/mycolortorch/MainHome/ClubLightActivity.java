/*
 * Runs a full-screen party-light screen in which a CountDownTimer repaints a layout with a random
 * colour from a resource array at a fixed interval. Public View handlers switch gradient
 * backgrounds, start or stop a flash timer, open a music dialog and turn the whole effect on or
 * off. When the speed seek bar is released, the colour timer is cancelled and rebuilt with the new
 * interval; the power handler also cancels or restarts it. The click handlers and onDestroy share
 * flashState and powerState, and read them to decide which timers and torch state to clear. A
 * pager of fourteen fragments is paired with tabs whose custom views play looping Lottie
 * animations.
 */
package com.galvoza.discolight.free.mycolortorch.MainHome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.galvoza.discolight.free.R;
import com.google.android.material.tabs.TabLayout;

import permissions.PermissionUtils;
import fragments.ColorTabFragment;
import timers.FlashlightTimer;
import dialogs.MusicDialog;
import services.TorchService;
import ads.AdManager;

import java.util.ArrayList;
import java.util.Random;

public class ClubLightActivity extends AppCompatActivity {
    // Memeriksa flash akan bekerja
    public int flashState = 0;

    /**
     * Holds one page per ColorTabFragment, in the order the pages are added in onCreate.
     */
    public ViewPager viewPager;
    public TabLayout tabs;

    /**
     * Assigned only when the flash is switched on, so it stays null until the flash button is
     * first pressed. Any code that cancels it must either check flashState or guard the call.
     */
    public CountDownTimer flashTimer;

    /**
     * Receives one of the three gradient drawables from the theme handlers.
     */
    public ConstraintLayout gradientLayout;

    public RelativeLayout colorLayout;


    /**
     * Theme picker panel, shown by funtheme and hidden again by each gradient handler once a
     * choice is made.
     */
    public LinearLayout themeLayout;

    /**
     * Replaced rather than reset: each speed change or power-on cancels the current instance and
     * assigns a new one, so only the field's latest timer keeps painting.
     */
    public CountDownTimer colorTimer;

    /**
     * When the user lifts a finger, its progress is read as a tick interval in milliseconds.
     */
    public SeekBar speedSeekBar;

    /**
     * Static, so all instances share one field, and it holds the view found by the most recent
     * onCreate.
     */
    public static ImageView muteIcon;
    /**
     * Shows the flash on or off icon, kept in step with flashState by funflashlight and
     * funshutdown.
     */
    public ImageView flashImage;

    // Periksa apakah mesin dihidupkan
    public int powerState = 1;

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Mengatur FLAG_FULLSCREEN, FLAG_KEEP_SCREEN_ON
        super.onCreate(savedInstanceState);
        // The title feature has to be dropped before setContentView, or the platform throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mainhome);
        // Keeps the display lit while this window is visible, so the screen timeout does not cut
        // off the light effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Inisialisasi Iklan dan Muat Iklan Asli
        AdManager.init(this);
        FrameLayout nativeAdContainer = findViewById(R.id.nativeAdPlaceHolder);
        AdManager.loadNativeAd(ClubLightActivity.this , nativeAdContainer);

        // Mengambil referensi ID layout, id gambar
        colorLayout = findViewById(R.id.main);
        flashImage = findViewById(R.id.imgflash);
        gradientLayout = findViewById(R.id.mainlyt);
        muteIcon = findViewById(R.id.imgmute);
        themeLayout = findViewById(R.id.themelyt);

        PermissionUtils.checkPermission(ClubLightActivity.this, Manifest.permission.CAMERA);
        // Meminta izin
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23 (M); on older versions the camera
            // permission is granted at install time.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 233);
        }

        viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Pages are added in a fixed order. Each tab index below must use the animation file whose
        // name matches the fragment argument at the same index, so any insertion must be made in
        // both places.
        adapter.addFragment(new ColorTabFragment("d"));
        adapter.addFragment(new ColorTabFragment("b"));
        adapter.addFragment(new ColorTabFragment("c"));
        adapter.addFragment(new ColorTabFragment("dddd"));
        adapter.addFragment(new ColorTabFragment("a"));
        adapter.addFragment(new ColorTabFragment("bb"));
        adapter.addFragment(new ColorTabFragment("cc"));
        adapter.addFragment(new ColorTabFragment("dd"));
        adapter.addFragment(new ColorTabFragment("aaa"));
        adapter.addFragment(new ColorTabFragment("bbb"));
        adapter.addFragment(new ColorTabFragment("ccc"));
        adapter.addFragment(new ColorTabFragment("aa"));
        adapter.addFragment(new ColorTabFragment("aaaa"));
        adapter.addFragment(new ColorTabFragment("bbbb"));

        viewPager.setAdapter(adapter);
        tabs = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, fourteen here, which is what lets
        // getTabAt(0) through getTabAt(13) below return non-null tabs.
        tabs.setupWithViewPager(viewPager);

        // Each tab gets its own inflated copy of the item layout, because a view can have only one
        // parent and the copies cannot be shared.
        View item1 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv1 = item1.findViewById(R.id.tv_number);
        tv1.setAnimation("d.json");
        // INFINITE keeps the tab icon looping for as long as the view exists.
        tv1.setRepeatCount(LottieDrawable.INFINITE);
        tv1.playAnimation();
        tabs.getTabAt(0).setCustomView(item1);


        View item2 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv2 = item2.findViewById(R.id.tv_number);
        tv2.setAnimation("b.json");
        tv2.setRepeatCount(LottieDrawable.INFINITE);
        tv2.playAnimation();
        tabs.getTabAt(1).setCustomView(item2);


        View item3 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv3 = item3.findViewById(R.id.tv_number);
        tv3.setAnimation("c.json");
        tv3.setRepeatCount(LottieDrawable.INFINITE);
        tv3.playAnimation();
        tabs.getTabAt(2).setCustomView(item3);

        View item4 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv4 = item4.findViewById(R.id.tv_number);
        tv4.setAnimation("dddd.json");
        tv4.setRepeatCount(LottieDrawable.INFINITE);
        tv4.playAnimation();
        tabs.getTabAt(3).setCustomView(item4);


        View item5 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv5 = item5.findViewById(R.id.tv_number);
        tv5.setAnimation("a.json");
        tv5.setRepeatCount(LottieDrawable.INFINITE);
        tv5.playAnimation();
        tabs.getTabAt(4).setCustomView(item5);

        View item6 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv6 = item6.findViewById(R.id.tv_number);
        tv6.setAnimation("bb.json");
        tv6.setRepeatCount(LottieDrawable.INFINITE);
        tv6.playAnimation();

        tabs.getTabAt(5).setCustomView(item6);

        View item7 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv7 = item7.findViewById(R.id.tv_number);
        tv7.setAnimation("cc.json");
        tv7.setRepeatCount(LottieDrawable.INFINITE);
        tv7.playAnimation();
        tabs.getTabAt(6).setCustomView(item7);


        View item8 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv8 = item8.findViewById(R.id.tv_number);
        tv8.setAnimation("dd.json");
        tv8.setRepeatCount(LottieDrawable.INFINITE);
        tv8.playAnimation();
        tabs.getTabAt(7).setCustomView(item8);


        View item9 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv9 = item9.findViewById(R.id.tv_number);
        tv9.setAnimation("aaa.json");
        tv9.setRepeatCount(LottieDrawable.INFINITE);
        tv9.playAnimation();
        tabs.getTabAt(8).setCustomView(item9);

        View item10 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv10 = item10.findViewById(R.id.tv_number);
        tv10.setAnimation("bbb.json");
        tv10.setRepeatCount(LottieDrawable.INFINITE);
        tv10.playAnimation();
        tabs.getTabAt(9).setCustomView(item10);

        View item11 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv11 = item11.findViewById(R.id.tv_number);
        tv11.setAnimation("ccc.json");
        tv11.setRepeatCount(LottieDrawable.INFINITE);
        tv11.playAnimation();
        tabs.getTabAt(10).setCustomView(item11);

        View item12 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv12 = item12.findViewById(R.id.tv_number);
        tv12.setAnimation("aa.json");
        tv12.setRepeatCount(LottieDrawable.INFINITE);
        tv12.playAnimation();
        tabs.getTabAt(11).setCustomView(item12);


        View item13 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv13 = item13.findViewById(R.id.tv_number);
        tv13.setAnimation("aaaa.json");
        tv13.setRepeatCount(LottieDrawable.INFINITE);
        tv13.playAnimation();
        tabs.getTabAt(12).setCustomView(item13);

        View item14 = getLayoutInflater().inflate(R.layout.itemlayout, null);
        LottieAnimationView tv14 = item14.findViewById(R.id.tv_number);
        tv14.setAnimation("bbbb.json");
        tv14.setRepeatCount(LottieDrawable.INFINITE);
        tv14.playAnimation();
        tabs.getTabAt(13).setCustomView(item14);


        // 900,000,000 ms is 250 hours, so onFinish is reached only if the timer is left running
        // that long. The 100 ms interval gives ten colour changes per second until the speed bar
        // sets another.
        colorTimer = new CountDownTimer(900000000, 100) {

            public void onTick(long millisUntilFinished) {

                // The array is read from resources on every tick. nextInt needs at least one entry
                // and picks an index from 0 to length minus one.
                final int[] androidcolors = getResources().getIntArray(R.array.androidcolors);

                final int NUMBER_COLOR = androidcolors[new Random().nextInt(androidcolors.length)];

                colorLayout.setBackgroundColor(Color.BLACK);
                // The random colour is the last one set, so the layout shows it until the next
                // tick.
                colorLayout.setBackgroundColor(NUMBER_COLOR);
            }

            public void onFinish() {
                colorLayout.setBackgroundColor(Color.WHITE);
            }
        };
        colorTimer.start();
        // End of Colour change code
        //SeekBar
        speedSeekBar = findViewById(R.id.seekBar);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at the bar's value, for a touch that does not move it.
            int progress = speedSeekBar.getProgress();

            // Only records the value; the timer is left alone until the drag ends, so moving the
            // thumb does not recreate it on every step.
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Runs once per drag, on release. It applies the chosen interval and hides the bar
            // again until funspeddo shows it.
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The old timer is cancelled first so that two timers never paint the layout at
                // the same time.
                colorTimer.cancel();

                // The seek bar value becomes the colour change interval. A zero interval would
                // never let the timer wait, so it is at least 1 ms.
                colorTimer = new CountDownTimer(900000000, Math.max(progress, 1)) {

                    // Same colour pick as in onCreate, at the new interval; a progress of 250, for
                    // example, changes the colour four times a second.
                    public void onTick(long millisUntilFinished) {

                        final int[] androidcolors = getResources().getIntArray(R.array.androidcolors);

                        final int NUMBER_COLOR = androidcolors[new Random().nextInt(androidcolors.length)];

                        colorLayout.setBackgroundColor(Color.BLACK);
                        colorLayout.setBackgroundColor(NUMBER_COLOR);
                    }

                    public void onFinish() {
                        colorLayout.setBackgroundColor(Color.WHITE);
                    }
                };
                colorTimer.start();
                // End of Colour change code
                speedSeekBar.setVisibility(View.INVISIBLE);
            }
        });
        //End of SeekBar onCreate
    }

    /**
     * Switches on the torch of the first camera id the system lists. Below API 23 setTorchMode
     * does not exist, so nothing happens, and a CameraAccessException is swallowed, leaving the
     * torch as it was.
     */
    public static void turnOnTorch(ClubLightActivity clubLightActivity, Context context) {
        int buildVersion = Build.VERSION.SDK_INT;
        CameraManager camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            String cameraId = camManager.getCameraIdList()[0];
            if (buildVersion >= Build.VERSION_CODES.M) {
                camManager.setTorchMode(cameraId, true);
            }
        } catch (CameraAccessException e) {
        }

    }

    /**
     * Counterpart of turnOnTorch with the same camera choice and version check, switching the
     * torch off; access failures are ignored.
     */
    public void turnOffTorch(Context context) {
        int buildVersion = Build.VERSION.SDK_INT;
        CameraManager camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            String cameraId = camManager.getCameraIdList()[0];
            if (buildVersion >= Build.VERSION_CODES.M) {
                camManager.setTorchMode(cameraId, false);
            }
        } catch (CameraAccessException e) {
        }
    }

    // Di bawah ini adalah semua fungsi diklik untuk tombol yang berbeda
    public void fun1(View view) {
        // Each gradient handler sets one drawable and hides the theme panel opened by funtheme.
        gradientLayout.setBackgroundResource(R.drawable.gradienthorzontal);
        themeLayout.setVisibility(View.INVISIBLE);
    }

    public void fun2(View view) {
        gradientLayout.setBackgroundResource(R.drawable.gradientcercle);
        themeLayout.setVisibility(View.INVISIBLE);
    }

    public void fun3(View view) {
        gradientLayout.setBackgroundResource(R.drawable.gradientvertical);
        themeLayout.setVisibility(View.INVISIBLE);
    }

    public void funmusic(View view) {
        // A new dialog is built on every press, with this activity as its context.
        MusicDialog musicDialog = new MusicDialog(ClubLightActivity.this);
        musicDialog.show();
    }

    public void funflashlight(View view) {
        // flashState 0 means off. A press in that state starts a FlashlightTimer and keeps the
        // CountDownTimer that start() returns, so the next press can cancel it.
        if (flashState == 0) {
            flashState = 1;
            flashTimer = new FlashlightTimer(ClubLightActivity.this).start();
            flashImage.setImageResource(R.drawable.flashlighton);
        } else {
            // flashTimer is non-null here, because flashState becomes 1 only in the branch above,
            // after the timer is assigned.
            flashTimer.cancel();
            flashState = 0;
            turnOffTorch(ClubLightActivity.this);
            flashImage.setImageResource(R.drawable.flashlightoff);
        }
    }

    public void funshutdown(View view) {
        // powerState 0 means off. A press in that state restarts the colour timer at the default
        // 100 ms, not at the last seek bar speed.
        if (powerState == 0) {
            powerState = 1;
            // A speed change while the power was off started a timer, which this one replaces.
            colorTimer.cancel();
            colorTimer = new CountDownTimer(900000000, 100) {

                public void onTick(long millisUntilFinished) {

                    final int[] androidcolors = getResources().getIntArray(R.array.androidcolors);

                    final int NUMBER_COLOR = androidcolors[new Random().nextInt(androidcolors.length)];

                    colorLayout.setBackgroundColor(Color.BLACK);
                    colorLayout.setBackgroundColor(NUMBER_COLOR);
                }

                public void onFinish() {
                    colorLayout.setBackgroundColor(Color.WHITE);
                }
            };
            colorTimer.start();
            // End of Colour change code
        } else {
            // Powering off stops the colour timer, the flash timer and the torch, resets
            // flashState, and leaves the layout white.
            colorTimer.cancel();
            flashImage.setImageResource(R.drawable.flashlightoff);
            flashState = 0;
            try {
                // flashTimer is null if the flash was never switched on; the catch absorbs the
                // exception that cancel would then raise.
                flashTimer.cancel();
            } catch (Exception e) {
            }
            turnOffTorch(ClubLightActivity.this);
            powerState = 0;
            colorLayout.setBackgroundColor(Color.WHITE);
            try {
                // Hides the mute icon and stops the service, as mutesound does; any exception is
                // ignored so that power-off still completes.
                muteIcon.setVisibility(View.INVISIBLE);
                stopService(new Intent(this, TorchService.class));
            } catch (Exception e) {
            }

        }
    }

    public void funspeddo(View view) {
        // Only shows the bar; the new speed is applied when the drag on it ends.
        speedSeekBar.setVisibility(View.VISIBLE);
    }

    public void funtheme(View view) {
        themeLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the mute icon and stops TorchService; exceptions from either step are ignored.
     */
    public void mutesound(View view) {

        try {
            muteIcon.setVisibility(View.INVISIBLE);
            stopService(new Intent(this, TorchService.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The service is stopped before the activity finishes, so a back press does not leave it
        // running.
        stopService(new Intent(this, TorchService.class));
        finish();

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Both timers would otherwise run on for days after the screen is gone, and the flash
        // timer would keep switching the torch.
        colorTimer.cancel();
        // flashState 1 guarantees that flashTimer was assigned, so cancel here cannot hit null.
        if (flashState == 1) {
            flashTimer.cancel();
            turnOffTorch(ClubLightActivity.this);
        }
        super.onDestroy();
    }


    /**
     * Inner, non-static adapter that serves fragments from a list in insertion order; getItem and
     * getCount both read that list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * Kept the same length as fragments: addFragment appends one empty title for each page.
         */
        public final ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager passes positions from 0 to getCount minus one, so get stays inside the
            // list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Pages must be added before the adapter is set on the pager, as onCreate does; adding
         * them later would need notifyDataSetChanged.
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            titles.add("");
        }


    }
}
