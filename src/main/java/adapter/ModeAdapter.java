/*
 * Fills a RecyclerView grid from two lists that are paired by index, names and icons, and on a tap
 * goes through AdManager.showInterstitial before it starts the activity at the same index in
 * SCREENS. onCreateViewHolder inflates item_mode, and ModeHolder looks up the icon and name views
 * once for each cell. onBindViewHolder fills those views and attaches the click handler.
 * getItemCount follows names, so icons must have at least as many entries and SCREENS must have
 * enough entries for every tappable position.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoza.discolight.free.Discolight.COLORSCREENACTIVITY;
import com.galvoza.discolight.free.Discolight.DanceActivityTorch;
import com.galvoza.discolight.free.Discolight.DiscoMainActivity;
import com.galvoza.discolight.free.Discolight.PoliceLightActivityTorch;
import com.galvoza.discolight.free.Discolight.StrobeLightActivityTorch;
import com.galvoza.discolight.free.Discolight.TorchActivityTorch;
import com.galvoza.discolight.free.R;

import java.util.ArrayList;

import ads.AdManager;

/**
 * The disco grid: one cell for each mode name, with the icon of the same index. A tap opens the
 * screen of that index after the interstitial step.
 */
public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeHolder> {
    /**
     * Paired by index with ClassicActivity.screenNames. No candle screen exists, so Candle Light
     * opens the colour screen.
     */
    public static final Class<?>[] SCREENS = {DiscoMainActivity.class, DanceActivityTorch.class,
            StrobeLightActivityTorch.class, TorchActivityTorch.class, PoliceLightActivityTorch.class,
            COLORSCREENACTIVITY.class, COLORSCREENACTIVITY.class};

    /**
     * context is used only to inflate cells. activity is the one the ad step runs on and the one
     * that starts the chosen screen.
     */
    public final Context context;
    /**
     * names sets the item count. icons is read at the same position, so a shorter icons list makes
     * onBindViewHolder throw IndexOutOfBoundsException.
     */
    public final ArrayList<String> names;
    public final ArrayList<Integer> icons;
    public final Activity activity;

    public ModeAdapter(Context context, ArrayList<String> names, ArrayList<Integer> icons, Activity activity) {
        this.context = context;
        this.names = names;
        this.icons = icons;
        this.activity = activity;
    }

    @Override
    public ModeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false applies item_mode's layout params but leaves adding the
        // view to the RecyclerView.
        return new ModeHolder(LayoutInflater.from(context).inflate(R.layout.item_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(final ModeHolder holder, int position) {
        holder.name.setText(names.get(position));
        holder.icon.setImageResource(icons.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens rather than captured
                // at bind time, so it reflects the cell's current place. It indexes SCREENS, which
                // has seven entries, so the list must not exceed seven items.
                final Class<?> screen = SCREENS[holder.getAdapterPosition()];
                AdManager.showInterstitial(activity, new AdManager.AdCallback() {
                    @Override
                    public void onContinue() {
                        // The screen opens only when the ad step calls back onContinue; if that
                        // never happens, nothing opens.
                        activity.startActivity(new Intent(activity, screen));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class ModeHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ModeHolder(View itemView) {
            super(itemView);
            // The lookups run once for each holder, so rebinding a recycled cell costs no
            // findViewById calls.
            icon = itemView.findViewById(R.id.mode_icon);
            name = itemView.findViewById(R.id.mode_name);
        }
    }
}
