/*
 * A started service that holds at most one MediaPlayer. Each start command releases the current
 * player, then creates a looping one for the raw resource in EXTRA_TRACK, falling back to
 * dhikchikafapps if the extra is missing. onDestroy releases the player. START_NOT_STICKY stops
 * the system from recreating the service after killing it.
 */
package services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.galvoza.discolight.free.R;

/**
 * Plays the track chosen in the music dialog in a loop until the service is stopped.
 */
public class TorchService extends Service {
    public static final String EXTRA_TRACK = "track";

    public MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new choice replaces the track that is playing.
        stopPlayer();
        mediaPlayer = MediaPlayer.create(this, intent.getIntExtra(EXTRA_TRACK, R.raw.dhikchikafapps));
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Nulling the field after release lets this run twice, from a new start command and then from
     * onDestroy, without touching a released player.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
