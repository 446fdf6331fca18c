/*
 * Builds a list dialog from TRACK_NAMES. Picking entry which starts TorchService with the raw
 * resource TRACKS[which] as an extra, shows ClubLightActivity's static mute icon and closes the
 * dialog. Each pick sends a new start command, and the service replaces whatever is playing. The
 * dialog appears only when show is called.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galvoza.discolight.free.R;
import com.galvoza.discolight.free.mycolortorch.MainHome.ClubLightActivity;

import services.TorchService;

/**
 * Lists the tracks the app holds. Choosing one plays it in TorchService and shows the mute icon.
 */
public class MusicDialog {
    /**
     * Paired by index with TRACK_NAMES: entry 1, Police siren, plays police_soundafapps.
     */
    public static final int[] TRACKS = {R.raw.dhikchikafapps, R.raw.police_soundafapps};
    public static final String[] TRACK_NAMES = {"Disco beat", "Police siren"};

    public final AlertDialog dialog;

    public MusicDialog(final ClubLightActivity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Choose a track")
                .setItems(TRACK_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(activity, TorchService.class);
                        intent.putExtra(TorchService.EXTRA_TRACK, TRACKS[which]);
                        activity.startService(intent);
                        // muteIcon is a static field on ClubLightActivity, so that activity must
                        // have set it before a track is picked.
                        ClubLightActivity.muteIcon.setVisibility(View.VISIBLE);
                        dialogInterface.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
